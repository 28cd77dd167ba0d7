/*
 * Pager adapter for an image carousel whose pages are prebuilt views supplied by the caller. Each
 * time a page is instantiated, it loads the matching url through the shared ImageLoader and makes
 * the picture open in the image browser when tapped.
 */
package com.selsara.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.toolbox.ImageLoader;
import com.selsara.AppController;
import com.selsara.R;
import com.selsara.util.UiHelper;

import java.util.List;

/**
 * 图片轮播：第i页是views.get(i)（item_ad，第一个子View是ImageView），加载urls.get(i)
 */
public class ImageAdapter extends PagerAdapter {

	private Context context;
	private List<String> mUrls;
	private List<View> mViews;

	public ImageAdapter(Context context, List<String> urls, List<View> views) {
		this.context = context;
		this.mUrls = urls;
		this.mViews = views;
	}

	@Override
	public int getCount() {
		// Page count comes from views, so urls needs at least as many entries.
		return mViews != null ? mViews.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// Each page must be a LinearLayout whose first child is an ImageView, or these casts
		// throw.
		ImageView imageView = (ImageView) ((LinearLayout) view).getChildAt(0);
		final String url = mUrls.get(position);
		ImageLoader imageLoader = AppController.getInstance().getImageLoader();
		imageLoader.get(url, ImageLoader.getImageListener(imageView, R.drawable.ic_noimage, R.drawable.ic_noimage));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiHelper.toBrowseImage(context, url);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The same View objects are added again when a page returns, so removing them here leaves
		// each one without a parent before the next addView.
		container.removeView((View) object);
	}
}
