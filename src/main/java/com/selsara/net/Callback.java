/*
 * Supplies request parameters and receives results; only getParams and onSuccess must be
 * implemented, and the other hooks default to doing nothing.
 */
package com.selsara.net;

import java.util.Map;

/**
 * 网络请求回调：参数、开始、成功、失败、结束
 */
public abstract class Callback {

	public abstract Map<String, String> getParams();

	public abstract void onSuccess(BaseResponse response);

	public void onPreExecute() {
	}

	public void onFinished() {
	}

	public void onFailed(String msg) {
	}
}
