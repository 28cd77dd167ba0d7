/*
 * Extends the merchant header with a tappable package row that shows the current package title,
 * and hides the inherited type title. Clicks on that row are forwarded to the listener given at
 * construction, which lets the hosting list screen open its own picker.
 */
package com.selsara.ui.merchant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsara.R;

public class FoodPackageHeader extends MerchantHeader {

	private LinearLayout llPackage;
	private TextView tvPackageTitle;
	private ImageView ivPackageExpand;

	private OnClickListener listener;

	public FoodPackageHeader(Context context, OnClickListener listener) {
		super(context, null);
		this.listener = listener;
	}

	public FoodPackageHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init() {
		super.init();
		mTvTypeTitle.setVisibility(View.GONE);

		llPackage = (LinearLayout) findViewById(R.id.ll_package);
		tvPackageTitle = (TextView) findViewById(R.id.tv_package_title);
		ivPackageExpand = (ImageView) findViewById(R.id.iv_package_expand);

		// Registers this header, not the outer listener; onClick then forwards ll_package clicks.
		llPackage.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_food_package_header;
	}

	@Override
	public void onClick(View v) {
		// Parent handling runs first, so any click MerchantHeader reacts to is handled before
		// forwarding.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_package:
			// Null when the header is built through the AttributeSet constructor; package clicks
			// then do nothing here.
			if (listener != null) {
				listener.onClick(v);
			}
			break;

		default:
			break;
		}
	}
	
	public void setPackageTitle(String name) {
		tvPackageTitle.setText(name);
	}
	
	public View getPackageLayout() {
		return llPackage;
	}
}
