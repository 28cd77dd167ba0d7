/*
 * Parses a server reply into its status, msg and raw data value. Callers check isSuccess and then
 * read data as a JSONObject, as a string, or as a Gson-mapped type.
 */
package com.selsara.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 服务器返回：{"status":"success","data":…} 或 {"status":"fail","msg":"…"}
 */
public class BaseResponse {

	public String status;
	public String msg;
	/**
	 * Marked transient, so Gson skips it when this object itself is serialized or deserialized.
	 */
	private transient Object data;

	public static BaseResponse parse(String body) throws JSONException {
		// Throws JSONException on malformed text, and ClassCastException when the top-level value
		// is not an object.
		JSONObject json = (JSONObject) new JSONTokener(body).nextValue();
		BaseResponse response = new BaseResponse();
		response.status = json.optString("status");
		response.msg = json.optString("msg");
		response.data = json.opt("data");
		return response;
	}

	public boolean isSuccess() {
		return "success".equals(status);
	}

	public JSONObject getData() {
		return data instanceof JSONObject ? (JSONObject) data : null;
	}

	public String getSimpleDataStr() {
		// JSON null counts as missing, so the Gson helpers return null instead of parsing.
		return data == null || data == JSONObject.NULL ? null : data.toString();
	}

	public <T> T getListResponse(TypeToken<T> typeToken) {
		return getListResponse(getSimpleDataStr(), typeToken);
	}

	public <T> T getListResponse(String json, TypeToken<T> typeToken) {
		return json == null ? null : new Gson().<T>fromJson(json, typeToken.getType());
	}

	public <T> T getResponse(TypeToken<T> typeToken) {
		return getListResponse(typeToken);
	}
}
