/*
 * Header view showing a room type's thumbnail, description and a section title above the package
 * list. setRoomType fills the text views and starts the image load, and it keeps the room type so
 * that a tap on the image browses the room type's images starting at the first one.
 */
package com.selsara.ui.merchant;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.selsara.AppController;
import com.selsara.R;
import com.selsara.bean.RoomType;
import com.selsara.util.UiHelper;

public class RoomTypeHeader extends BaseHeader {

	private RoomType mRoomType;

	public RoomTypeHeader(Context context) {
		this(context, null);
	}

	public RoomTypeHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_base_header;
	}

	@Override
	protected void onImageClick() {
		if (mRoomType != null) {
			UiHelper.toBrowseImageList(getContext(), mRoomType.imgs, 0);
		}
	}

	/**
	 * With from equal to 10003 a fixed title and description replace the room type's own;
	 * otherwise the description is useDesc, or null without a room type, and the address line is
	 * always cleared.
	 */
	public void setRoomType(RoomType roomType, int from, String typeTitle) {
		this.mRoomType = roomType;

		String desc = null;
		if (roomType != null) {
			desc = roomType.useDesc;
			String imageUrl = roomType.getLogoUrl();
			if (!TextUtils.isEmpty(imageUrl)) {
				String url = UiHelper.getMerchantThumbUrl(imageUrl);
				// The thumbnail URL is loaded through the shared Volley ImageLoader, showing the
				// no-image drawable both while loading and on error.
				AppController.getInstance().getImageLoader().get(
                        url, ImageLoader
                        .getImageListener(
                                mIvImage,
                                R.drawable.ic_noimage,
                                R.drawable.ic_noimage));
			}
		}

		String title;
		if (from == 10003) {
			title = "您预定的赠送服务信息";
			desc = "您预定的赠送服务，商家将即时完成！祝您生活愉快！";
		} else {
			title = "您预定的房间信息";
		}

		mTvMerchantTitle.setText(title);
		mTvMerchantDesc.setText(desc);
		mTvMerchantAddr.setText(null);
		mTvTypeTitle.setText(typeTitle);
	}

}
