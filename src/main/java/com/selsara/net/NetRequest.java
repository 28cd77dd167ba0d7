/*
 * Sends one request to the url in R.string.server_url through the shared Volley queue; the
 * callback supplies the parameters and receives the outcome. Null parameter values are dropped;
 * GET puts the rest in the query string, and POST sends them as form parameters through getParams.
 * A reply whose status is success goes to onSuccess. A bad body, a fail status or a network error
 * goes to fail, which shows a toast unless silent. onFinished runs after either path.
 */
package com.selsara.net;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.selsara.AppController;
import com.selsara.R;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求：把回调的参数发到服务器（R.string.server_url），结果在主线程交给回调
 */
public class NetRequest {

	private Context mContext;

	private NetRequest(Context context) {
		mContext = context;
	}

	/**
	 * Builds a new instance on every call.
	 */
	public static NetRequest getInstance(Context context) {
		return new NetRequest(context);
	}

	public void post(Callback callback, String tag) {
		// The two-argument post is never silent.
		post(callback, tag, false);
	}

	public void post(Callback callback, String tag, boolean silent) {
		request(Request.Method.POST, callback, tag, silent);
	}

	public void get(Callback callback, String tag, boolean silent) {
		request(Request.Method.GET, callback, tag, silent);
	}

	private void request(int method, final Callback callback, String tag, final boolean silent) {
		// 空值不发送，例如未登录时的 token
		final Map<String, String> params = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : callback.getParams().entrySet()) {
			if (entry.getValue() != null) {
				params.put(entry.getKey(), entry.getValue());
			}
		}
		String url = mContext.getString(R.string.server_url);
		if (method == Request.Method.GET) {
			Uri.Builder builder = Uri.parse(url).buildUpon();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.appendQueryParameter(entry.getKey(), entry.getValue());
			}
			url = builder.build().toString();
		}

		// Runs on the caller's thread before the request is queued, so it comes before onFinished.
		callback.onPreExecute();
		StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String body) {
				BaseResponse response = null;
				try {
					response = BaseResponse.parse(body);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Null means parse threw, for example on a non-object body; the user then sees
				// "服务器错误".
				if (response == null) {
					fail(callback, "服务器错误", silent);
				} else if (response.isSuccess()) {
					callback.onSuccess(response);
				} else {
					fail(callback, response.msg, silent);
				}
				callback.onFinished();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				fail(callback, "网络连接失败，请稍后重试", silent);
				callback.onFinished();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// The body is decoded as UTF-8 whatever charset the headers give.
				return Response.success(new String(response.data, StandardCharsets.UTF_8),
						HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		// Requests can be cancelled as a group by this tag on the shared queue.
		request.setTag(tag);
		request.setShouldCache(false);
		// 不重发，避免重复下单
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
		AppController.getInstance().getRequestQueue().add(request);
	}

	private void fail(Callback callback, String msg, boolean silent) {
		if (!silent) {
			// The failure text is shown as a toast only when not silent; onFailed is called either
			// way.
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
		callback.onFailed(msg);
	}
}
