/*
 * Holds process-wide networking state: one Volley request queue and an image loader built on that
 * queue, both created lazily on first use. It also holds a product list that clearShoppingCart
 * empties. Other code reaches all of this through the static instance set when the application
 * starts.
 */
package com.selsara;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.selsara.bean.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：Volley 请求队列、图片加载器和购物车
 */
public class AppController extends Application {

	/**
	 * Assigned in onCreate; getInstance returns null before the application object has been
	 * created.
	 */
	private static AppController mInstance;

	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;
	private List<Product> mShoppingCart = new ArrayList<Product>();

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
				// There is no sizeOf override, so the limit counts entries: at most 20 bitmaps
				// stay cached, and the least recently used one is dropped first.
				private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(20);

				@Override
				public Bitmap getBitmap(String url) {
					return mCache.get(url);
				}

				@Override
				public void putBitmap(String url, Bitmap bitmap) {
					mCache.put(url, bitmap);
				}
			});
		}
		return mImageLoader;
	}

	/**
	 * 清除购物车
	 */
	public void clearShoppingCart() {
		mShoppingCart.clear();
	}
}
