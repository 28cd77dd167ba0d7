/*
 * Dialog that collects three ratings (price, service, environment) and hands them to a
 * caller-supplied listener when the commit button is pressed. BaseDialog receives the layout id,
 * centre gravity and a 0.8 width factor through the overridden hooks. initDialogViews finds the
 * rating bars and wires the button.
 */
package com.selsara.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import com.selsara.R;

public class CommentOrderDialog extends BaseDialog {

    private OnCommitCommentListener mListener;

    private RatingBar rbPrice, rbService, rbEnvironment;
    private Button btnCommit;

    public CommentOrderDialog(Context context, OnCommitCommentListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected float getWidthFactor() {
        return 0.8f;
    }

    @Override
    protected void afterDialogViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_comment_order;
    }

    @Override
    protected void initDialogViews() {
        rbPrice = (RatingBar) findViewById(R.id.rb_price);
        rbService = (RatingBar) findViewById(R.id.rb_service);
        rbEnvironment = (RatingBar) findViewById(R.id.rb_environment);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        // Ratings are read at the moment of the click. The dialog does not dismiss itself here, so
        // closing it after a commit is up to the listener.
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float p = rbPrice.getRating();
                float s = rbService.getRating();
                float e = rbEnvironment.getRating();
                // With a null listener the button does nothing.
                if (mListener != null) {
                    mListener.comment(p, s, e);
                }
            }
        });
    }

    /**
     * The callback receives the three ratings in price, service, environment order.
     */
    public interface OnCommitCommentListener {
        public void comment(float pricePoint, float servicePoint, float environmentPoint);
    }
}
