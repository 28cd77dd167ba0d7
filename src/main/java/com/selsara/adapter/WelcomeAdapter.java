/*
 * Pager adapter for the welcome screens: each page is a caller-supplied view whose iv_image gets
 * the drawable resource at the same index.
 */
package com.selsara.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selsara.R;

import java.util.List;

/**
 * 欢迎页：第i页是views.get(i)，显示drawables.get(i)
 */
public class WelcomeAdapter extends PagerAdapter {

	private List<View> mViews;
	private List<Integer> mDrawables;

	public WelcomeAdapter(Context context, List<View> views, List<Integer> drawables) {
		this.mViews = views;
		this.mDrawables = drawables;
	}

	@Override
	public int getCount() {
		// Counts pages by views, so drawables must have at least as many entries.
		return mViews != null ? mViews.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
		imageView.setImageResource(mDrawables.get(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view lets the same object be added again when its page comes back.
		container.removeView((View) object);
	}
}
