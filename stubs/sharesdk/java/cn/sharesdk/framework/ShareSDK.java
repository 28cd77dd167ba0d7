/*
 * Stand-in for ShareSDK (not served by any registry): hands out the platforms below, which log what
 * they are asked to share and reach no network.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * Each getPlatform call builds a new stub platform, and unknown names give null; initSDK and
 * setPlatformDevInfo have empty bodies here, unlike ShareSDK, where they set up the SDK and
 * register app keys.
 */
public final class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
	}

	/** The named platform, or null for a name it does not know. */
	public static Platform getPlatform(String name) {
		if (Wechat.NAME.equals(name)) return new Wechat();
		if (WechatMoments.NAME.equals(name)) return new WechatMoments();
		if (SinaWeibo.NAME.equals(name)) return new SinaWeibo();
		if (QQ.NAME.equals(name)) return new QQ();
		if (QZone.NAME.equals(name)) return new QZone();
		return null;
	}
}
