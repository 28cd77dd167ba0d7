/*
 * A vertical LinearLayout header whose constructor inflates the subclass layout into itself and
 * then binds five views by fixed ids; only the image is clickable, and its taps reach the
 * onImageClick hook through onClick.
 */
package com.selsara.ui.merchant;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsara.R;

/**
 * Header with an image, a title, a description, an address and a type title. Subclasses give the
 * layout, which must hold those views.
 */
public abstract class BaseHeader extends LinearLayout implements View.OnClickListener {

	protected ImageView mIvImage;
	protected TextView mTvMerchantTitle, mTvMerchantDesc, mTvMerchantAddr, mTvTypeTitle;

	public BaseHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// getLayoutId() runs from this constructor, before any subclass field initializers, so it
		// must return a constant and not depend on subclass state.
		LayoutInflater.from(context).inflate(getLayoutId(), this);
		init();
	}

	protected void init() {
		mIvImage = (ImageView) findViewById(R.id.iv_image);
		mTvMerchantTitle = (TextView) findViewById(R.id.tv_merchant_title);
		mTvMerchantDesc = (TextView) findViewById(R.id.tv_merchant_desc);
		mTvMerchantAddr = (TextView) findViewById(R.id.tv_merchant_addr);
		mTvTypeTitle = (TextView) findViewById(R.id.tv_type_title);

		// iv_image must exist in the layout; if findViewById found nothing, this call throws.
		mIvImage.setOnClickListener(this);
	}

	protected abstract int getLayoutId();

	/**
	 * Does nothing by default; subclasses override it to react to image taps.
	 */
	protected void onImageClick() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_image) {
			onImageClick();
		}
	}
}
