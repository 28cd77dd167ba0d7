/*
 * Turns the product booking screen into a package one: it sets its own title, takes carousel
 * images from mPackage instead of mProduct, shows the package's total list and sale prices, and
 * lists the package's items under the description.
 */
package com.selsara.ui.order;

import android.graphics.Paint;
import android.view.View;

import com.selsara.adapter.BookPackageAdapter;
import com.selsara.bean.Image;
import com.selsara.util.Utils;

import java.util.List;

/**
 * 套餐预定
 */
public class BookPackageActivity extends BookActivity implements
		View.OnClickListener {

	protected static final String TAG = BookPackageActivity.class
			.getSimpleName();

	@Override
	protected String buildTitle() {
		return "套餐信息";
	}

	@Override
	protected List<Image> getProductImages() {
		// Returning null hides the carousel in onLoadAd.
		return mPackage != null ? mPackage.imgs : null;
	}

	@Override
	protected void onRefreshBaseInfo() {
		// Without a package the screen closes, matching the base class's check for a missing
		// product.
		if (mPackage == null) {
			finish();
		} else {
			tvName.setText(mPackage.name);
			tvDesc.setText(mPackage.getDesc());
			tvPrice.setText(Utils.formatTwoFractionDigits(mPackage.totalAmt)
					+ "元");
			tvPrice.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			tvSalePrice.setText(Utils.formatTwoFractionDigits(mPackage.totalTtAmt));
			llBookingDate.setVisibility(View.GONE);

			// The item list is shown only when the package has items; otherwise the ListView keeps
			// the visibility set by the layout.
			if (mPackage.items != null && mPackage.items.size() > 0) {
				mListView.setVisibility(View.VISIBLE);
				BookPackageAdapter adapter = new BookPackageAdapter(getActivity(), mPackage.items);
				mListView.setAdapter(adapter);
			}
		}
	}

}
