/*
 * Stand-in for ShareSDK's Platform: share() reaches no network; it logs (tag "ShareSDK") the platform
 * and what it was handed, then reports onComplete to the listener.
 */
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;

/**
 * Unlike ShareSDK, whose share is asynchronous and may end in onError or onCancel, share here
 * calls onComplete synchronously before returning, with an empty result map, and never calls the
 * other two.
 */
public abstract class Platform {
	public static final int SHARE_WEBPAGE = 4;
	private static final int ACTION_SHARE = 9;

	private final String mName;
	private PlatformActionListener mListener;

	protected Platform(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	public void share(ShareParams sp) {
		Log.i("ShareSDK", "share to " + mName + ": title=" + sp.title + ", text=" + sp.text + ", url=" + sp.url
				+ ", titleUrl=" + sp.titleUrl + ", imageUrl=" + sp.imageUrl);
		if (mListener != null) {
			mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	public static class ShareParams {
		int shareType;
		String title, url, text, imageUrl, titleUrl, site, siteUrl;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}
	}
}
