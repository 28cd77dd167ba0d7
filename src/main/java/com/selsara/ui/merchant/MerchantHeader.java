/*
 * Header view for merchant list screens. It shows the merchant's logo thumbnail, introduction and
 * address, three rating bars with their numeric values, and a type title line. setMerchant fills
 * these views and keeps the merchant so that a tap on the image can open the full logo.
 */
package com.selsara.ui.merchant;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.selsara.AppController;
import com.selsara.R;
import com.selsara.bean.Merchant;
import com.selsara.util.UiHelper;
import com.selsara.util.Utils;

public class MerchantHeader extends BaseHeader {

	private RatingBar rbPrice, rbService, rbEnvironment;
	private TextView tvPrice, tvService, tvEnvironment;
	/**
	 * Kept for onImageClick; null until setMerchant receives a merchant.
	 */
	private Merchant mMerchant;

	public MerchantHeader(Context context) {
		this(context, null);
	}

	public MerchantHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init() {
		super.init();
		rbPrice = (RatingBar) findViewById(R.id.rb_merchant_comment_1);
		rbService = (RatingBar) findViewById(R.id.rb_merchant_comment_2);
		rbEnvironment = (RatingBar) findViewById(R.id.rb_merchant_comment_3);

		tvPrice = (TextView) findViewById(R.id.tv_merchant_comment_1);
		tvService = (TextView) findViewById(R.id.tv_merchant_comment_2);
		tvEnvironment = (TextView) findViewById(R.id.tv_merchant_comment_3);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_merchant_header;
	}

	public void setMerchant(Merchant merchant, String typeTitle) {
		this.mMerchant = merchant;
		if (merchant != null) {
			String url = merchant.logoUrl;
			if (!TextUtils.isEmpty(url)) {
				// Loads a thumbnail URL rather than the raw logo, with ic_noimage shown both while
				// loading and on error.
				url = UiHelper.getMerchantThumbUrl(url);
				AppController.getInstance()
							.getImageLoader()
							.get(url,
									ImageLoader.getImageListener(mIvImage, R.drawable.ic_noimage, R.drawable.ic_noimage));
			}
			mTvMerchantDesc.setText(merchant.getIntroduction());
			mTvMerchantAddr.setText(merchant.addr);

			// The same three scores drive both the bars and the labels below.
			rbPrice.setRating(merchant.listedprice);
			rbService.setRating(merchant.quality);
			rbEnvironment.setRating(merchant.environment);

			// Each label shows its score in parentheses with one fraction digit, as formatted by
			// Utils.formatFractionDigits.
			tvPrice.setText("(" + Utils.formatFractionDigits(merchant.listedprice, 1) + ")");
			tvService.setText("(" + Utils.formatFractionDigits(merchant.quality, 1) + ")");
			tvEnvironment.setText("(" + Utils.formatFractionDigits(merchant.environment, 1) + ")");
		}
		// Applied even when merchant is null, so the title is still set.
		mTvTypeTitle.setText(typeTitle);
	}

	@Override
	protected void onImageClick() {
		if (mMerchant != null) {
			// Opens the original logo URL, not the thumbnail shown in the header.
			UiHelper.toBrowseImage(getContext(), mMerchant.logoUrl);
		}
	}
}
