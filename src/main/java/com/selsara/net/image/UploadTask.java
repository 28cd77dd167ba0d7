/*
 * Uploads a local image in two stages: a token request to the app server through NetRequest, then
 * a background thread that compresses the file to JPEG bytes and passes them to UploadManager
 * under the caller's key. On success the public image URL is the bucket's domain followed by that
 * key. Progress text goes to UploadCallback.onProgressUpdate, and a null message means the
 * progress display should be cleared. Each getInstance call builds a new instance that holds only
 * the Context.
 */
package com.selsara.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.selsara.net.BaseResponse;
import com.selsara.net.Callback;
import com.selsara.net.NetRequest;
import com.selsara.util.ImageResizer;
import com.selsara.util.SpUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 图片上传管理类
 */
public class UploadTask {
	/**
	 * Used for the NetRequest and SpUtil lookups made while fetching the token.
	 */
	private Context context;

	private UploadTask(Context context) {
		this.context = context;
	}

	/**
	 * Returns a new object on each call; no instance is shared.
	 */
	public static UploadTask getInstance(Context context) {
		return new UploadTask(context);
	}

	// ========================token获取接口
	public void upload(final Uri uri, final String bucket, final String uploadId, final UploadCallback callback) {
		// The token request is posted under this tag; the real upload only starts from onSuccess
		// once a non-empty token has arrived.
		String tag = "tag_request_image_token_@newapi";
		NetRequest.getInstance(context).post(new Callback() {

			@Override
			public void onSuccess(BaseResponse response) {
				// The upload token is the response's simple data string; an empty one is reported
				// as a failure instead of uploading.
				String token = response.getSimpleDataStr();
				if (TextUtils.isEmpty(token) && callback != null) {
					callback.onFailed("连接服务器失败，原因：token is null");
				} else {
					// The Uri's path component is read as a filesystem path for decoding.
					String filePath = uri.getPath().toString();
					// uploadId becomes the storage key, the same value sent as "key" when the
					// token was requested.
					String key = uploadId;

					if (callback != null) {
						callback.onProgressUpdate("正在上传...");
					}
					// Decoding, compression and upload run on this new thread rather than on the
					// thread that delivers the callback.
					new UploadThread(filePath, key, token, bucket, callback).start();
				}

			}

			@Override
			public void onPreExecute() {
				// Shown while the token request is in flight; onFinished clears it by passing
				// null.
				callback.onProgressUpdate("上传连接中...");
			}

			@Override
			public void onFinished() {
				callback.onProgressUpdate(null);
			}

			@Override
			public void onFailed(String msg) {
				// The progress display is cleared before the failure message is reported.
				callback.onProgressUpdate(null);
				callback.onFailed(msg);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// The server method name, target bucket, storage key and the signed-in user's
				// token from SpUtil make up the request.
				params.put("method", "tty.upload.token.get");
				params.put("bucket", bucket);
				params.put("key", uploadId);
				params.put("token", SpUtil.getInstance(context).getToken());
				return params;
			}
		}, tag);
	}

	// 上传线程
	private class UploadThread extends Thread {
		/**
		 * Each thread keeps its own copy of the values for one upload.
		 */
		private String filename;
		private String key;
		private String token;
		private UploadCallback callback;
		private String bucket;

		public UploadThread(String filename, String key, String token, String bucket, UploadCallback callback) {
			this.filename = filename;
			this.key = key;
			this.token = token;
			this.bucket = bucket;
			this.callback = callback;
		}

		@Override
		public void run() {
			// compress returns null for an empty path or when decoding fails.
			byte[] data = compress(filename);

			UploadManager uploadManager = new UploadManager();
			// The trailing null passes no extra upload options.
			uploadManager.put(data, key, token, new UpCompletionHandler() {
				@Override
				public void complete(String key, ResponseInfo info, JSONObject response) {
					// Progress is cleared before either the success or the failure path runs.
					callback.onProgressUpdate(null);
					// For example, bucket "good" and key "abc.jpg" give the good-bucket domain
					// with "abc.jpg" appended.
					if (info != null && info.isOK()) {
						// 获取到了图片的url地址
						String url = getBucketDomain(bucket) + key;
						if (callback != null) {
							callback.onSuccess(url);
						}
					} else {

						String errMsg = null;
						if (info != null) {
							// The error text comes from ResponseInfo; it stays null when no info
							// was returned.
							errMsg = info.error;
						}
						if (callback != null) {
							callback.onFailed(errMsg);
						}
					}
				}

			}, null);
		}
	}

	/**
	 * 压缩图片
	 */
	private byte[] compress(String filePath) {
		if (filePath == null || TextUtils.isEmpty(filePath))
			return null;

		try {
			// 240 and 320 are passed as the target size, so the decoded bitmap is downsampled
			// before it is encoded.
			Bitmap bm = ImageResizer.decodeSampledBitmapFromFile(filePath, 240, 320);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Encoded as JPEG at quality 100, which is the highest setting.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			return baos.toByteArray();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// 图片的地址
	public static final String BUCKET_USER = "user";
	public static final String BUCKET_MERCHANT = "merchant";
	public static final String BUCKET_GOOD = "good";
	public static final String BUCKET_CONSULTANT = "consultant";
	public static final String BUCKET_CONSULTANT_ALBUM = "consultant-album";
	public static final String BUCKET_CONSULTANT_VIDEO = "consultant-video";

	/**
	 * Each domain ends in a slash, so the key is appended directly with no separator.
	 */
	public static final String BUCKET_USER_DOMAIN = "http://user-img.example/";
	public static final String BUCKET_MERCHANT_DOMAIN = "http://merchant-img.example/";
	public static final String BUCKET_GOOD_DOMAIN = "http://good-img.example/";
	public static final String BUCKET_CONSULTANT_DOMAIN = "http://consultant-img.example/";
	public static final String BUCKET_CONSULTANT_ALBUM_DOMAIN = "http://consultant-album-img.example/";
	public static final String BUCKET_CONSULTANT_VIDEO_DOMAIN = "http://consultant-video-img.example/";

	/**
	 * Calling equals on the constant also handles a null bucket; a null or unknown bucket falls
	 * back to the user domain.
	 */
	private String getBucketDomain(String bucket) {
		String domain;
		if (BUCKET_USER.equals(bucket)) {
			domain = BUCKET_USER_DOMAIN;
		} else if (BUCKET_MERCHANT.equals(bucket)) {
			domain = BUCKET_MERCHANT_DOMAIN;
		} else if (BUCKET_GOOD.equals(bucket)) {
			domain = BUCKET_GOOD_DOMAIN;
		} else if (BUCKET_CONSULTANT.equals(bucket)) {
			domain = BUCKET_CONSULTANT_DOMAIN;
		} else if (BUCKET_CONSULTANT_ALBUM.equals(bucket)) {
			domain = BUCKET_CONSULTANT_ALBUM_DOMAIN;
		} else if (BUCKET_CONSULTANT_VIDEO.equals(bucket)) {
			domain = BUCKET_CONSULTANT_VIDEO_DOMAIN;
		} else {
			domain = BUCKET_USER_DOMAIN;
		}
		return domain;

	}

	/**
	 * 上传结果回调接口
	 */
	public interface UploadCallback {

		/**
		 * 上传成功回调
		 */
		void onSuccess(String imgUrl);

		/**
		 * 上传失败回调
		 */
		void onFailed(String errorMsg);

		/**
		 * 上传结束回调
		 */
		void onFinish();

		/**
		 * 正在上传回调
		 */
		void onProgressUpdate(String msg);
	}

}
