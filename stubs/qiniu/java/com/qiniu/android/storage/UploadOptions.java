/*
 * Stand-in for Qiniu's UploadOptions; the app passes null, so it holds nothing.
 */
package com.qiniu.android.storage;

public final class UploadOptions {
}
