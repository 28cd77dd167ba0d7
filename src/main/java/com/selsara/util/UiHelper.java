/*
 * Static UI helpers: they build thumbnail URLs by appending a fixed image query, show a network
 * image full screen in a dialog that closes on tap, and open a link in an external viewer.
 */
package com.selsara.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.selsara.AppController;
import com.selsara.R;
import com.selsara.bean.Image;
import com.selsara.bean.SocialImage;

import java.util.List;

public class UiHelper {

	/**
	 * 商家图片的缩略图地址
	 */
	public static String getMerchantThumbUrl(String url) {
		// Appends the query as is, e.g. "a.jpg" becomes "a.jpg?imageView2/1/w/200/h/200".
		return url + "?imageView2/1/w/200/h/200";
	}

	/**
	 * 房间、套餐图片的缩略图地址
	 */
	public static String getRoomThumbUrl(String url) {
		return url + "?imageView2/1/w/300/h/200";
	}

	/**
	 * 全屏查看图片，点击关闭
	 */
	public static void toBrowseImage(Context context, String url) {
		// A null or empty url opens nothing.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView image = new ImageView(context);
		// The placeholder shows at once, and the image listener keeps it if loading fails.
		image.setImageResource(R.drawable.ic_noimage);
		AppController.getInstance().getImageLoader()
				.get(url, ImageLoader.getImageListener(image, R.drawable.ic_noimage, R.drawable.ic_noimage));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(image);
		dialog.show();
	}

	public static void toBrowseImageList(Context context, List<Image> images, int index) {
		// A null list, or an index at or past the end of the list, shows nothing; the chosen
		// item's url is used here and its path in the SocialImage form below.
		if (images != null && index < images.size()) {
			toBrowseImage(context, images.get(index).url);
		}
	}

	public static void toBrowseSocialImageList(Context context, List<SocialImage> images, int index) {
		if (images != null && index < images.size()) {
			toBrowseImage(context, images.get(index).path);
		}
	}

	public static void toOpenWeb(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
