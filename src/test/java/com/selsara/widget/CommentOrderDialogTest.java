package com.selsara.widget;

import static org.junit.Assert.assertArrayEquals;

import android.widget.RatingBar;

import com.selsara.AppTest;
import com.selsara.R;
import com.selsara.ui.consultant.ConsultantPriceActivity;

import org.junit.Test;

public class CommentOrderDialogTest extends AppTest {

	@Test
	public void commitHandsTheThreeRatingsToTheListener() {
		final float[] given = new float[3];
		CommentOrderDialog dialog = new CommentOrderDialog(host.start(ConsultantPriceActivity.class),
				new CommentOrderDialog.OnCommitCommentListener() {
					@Override
					public void comment(float pricePoint, float servicePoint, float environmentPoint) {
						given[0] = pricePoint;
						given[1] = servicePoint;
						given[2] = environmentPoint;
					}
				});
		dialog.show();
		((RatingBar) dialog.findViewById(R.id.rb_price)).setRating(4);
		((RatingBar) dialog.findViewById(R.id.rb_service)).setRating(2);
		((RatingBar) dialog.findViewById(R.id.rb_environment)).setRating(5);
		host.tap("提交评价");
		assertArrayEquals(new float[] { 4, 2, 5 }, given, 0f);
	}
}
