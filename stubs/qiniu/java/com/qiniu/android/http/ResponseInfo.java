/*
 * Stand-in for Qiniu's ResponseInfo (the real SDK talks only to Qiniu's public hosts, unreachable
 * here): the outcome of one upload to the stub server's storage.
 */
package com.qiniu.android.http;

public final class ResponseInfo {
	/** The HTTP status, or a negative value when no answer came (network error, no data). */
	public final int statusCode;
	/** Why the upload failed; null when it succeeded. */
	public final String error;

	public ResponseInfo(int statusCode, String error) {
		this.statusCode = statusCode;
		this.error = error;
	}

	public boolean isOK() {
		return statusCode == 200 && error == null;
	}
}
