/*
 * Wraps the private SharedPreferences file "selsara" with typed getters and setters for login
 * data, the cached member, the city choice, and coupon and share texts. Each getInstance call
 * makes a new wrapper, but all wrappers read and write the same file, so a value set through one
 * is seen by the others. Writes use apply(), which updates memory at once and saves to disk in the
 * background. logout removes only the login-related keys and keeps the city and cache settings.
 */
package com.selsara.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selsara.bean.Member;

/**
 * 本地保存的登录信息、城市和优惠信息
 */
public class SpUtil {

	/**
	 * Keys cleared by logout; city, cityId, area, cachedAllCitys, cityCachedVersion and
	 * showWelcome are not listed and survive it, and a new per-member key must be added here to be
	 * cleared.
	 */
	private static final String[] MEMBER_KEYS = { "token", "loginId", "memberId", "belongObjId", "mobile", "status",
			"member", "coupon", "couponLetter", "shareUrl", "shareTitle", "shareText" };

	private SharedPreferences mSp;

	private SpUtil(Context context) {
		mSp = context.getSharedPreferences("selsara", Context.MODE_PRIVATE);
	}

	public static SpUtil getInstance(Context context) {
		return new SpUtil(context);
	}

	private String get(String key) {
		// A missing key reads as null, not an empty string.
		return mSp.getString(key, null);
	}

	private void put(String key, String value) {
		mSp.edit().putString(key, value).apply();
	}

	public String getToken() {
		return get("token");
	}

	public void setToken(String token) {
		put("token", token);
	}

	public String getLoginId() {
		return get("loginId");
	}

	public void setLoginId(String loginId) {
		put("loginId", loginId);
	}

	public long getMemberId() {
		return mSp.getLong("memberId", 0);
	}

	public void setMemberId(long memberId) {
		mSp.edit().putLong("memberId", memberId).apply();
	}

	public long getBelongObjId() {
		return mSp.getLong("belongObjId", 0);
	}

	/**
	 * Gives "0" when no id has been stored.
	 */
	public String getBelongObjIdStr() {
		return Long.toString(getBelongObjId());
	}

	public void setBelongObjId(long belongObjId) {
		mSp.edit().putLong("belongObjId", belongObjId).apply();
	}

	public void setMobile(String mobile) {
		put("mobile", mobile);
	}

	public void setStatus(String status) {
		put("status", status);
	}

	public Member getMember() {
		String json = get("member");
		// The member is stored as Gson JSON; with nothing stored this returns null, and getName
		// and getAvatar then return null too.
		return json == null ? null : new Gson().fromJson(json, Member.class);
	}

	public void setMember(Member member) {
		put("member", new Gson().toJson(member));
	}

	public String getName() {
		Member member = getMember();
		return member != null ? member.name : null;
	}

	public String getAvatar() {
		Member member = getMember();
		return member != null ? member.logoUrl : null;
	}

	public boolean isLogin() {
		// Login is judged only by a non-empty token, so after logout, which removes "token", this
		// is false.
		return !TextUtils.isEmpty(getToken());
	}

	public void logout() {
		SharedPreferences.Editor editor = mSp.edit();
		for (String key : MEMBER_KEYS) {
			editor.remove(key);
		}
		editor.apply();
	}

	public String getCity() {
		return get("city");
	}

	public void setCity(String city) {
		put("city", city);
	}

	public int getCityId() {
		return getCityId(0);
	}

	public int getCityId(int def) {
		// def is returned only when "cityId" has never been written; the no-argument form uses 0.
		return mSp.getInt("cityId", def);
	}

	public void setCityId(int cityId) {
		mSp.edit().putInt("cityId", cityId).apply();
	}

	public void setArea(String area) {
		put("area", area);
	}

	public boolean isCachedAllCitys() {
		return mSp.getBoolean("cachedAllCitys", false);
	}

	public void setCachedAllCitys(boolean cached) {
		mSp.edit().putBoolean("cachedAllCitys", cached).apply();
	}

	/**
	 * 记录区域缓存的更新时间
	 */
	public void updateCityCachedVersion() {
		// Stores the current time in millis as the version stamp.
		mSp.edit().putLong("cityCachedVersion", System.currentTimeMillis()).apply();
	}

	public void setShowWelcome(boolean show) {
		mSp.edit().putBoolean("showWelcome", show).apply();
	}

	public String getCoupon() {
		return get("coupon");
	}

	public void setCoupon(String coupon) {
		put("coupon", coupon);
	}

	public String getCouponLetter() {
		return get("couponLetter");
	}

	public void setCouponLetter(String couponLetter) {
		put("couponLetter", couponLetter);
	}

	public String getShareUrl() {
		return get("shareUrl");
	}

	public void setShareUrl(String shareUrl) {
		put("shareUrl", shareUrl);
	}

	public String getShareTitle() {
		return get("shareTitle");
	}

	public void setShareTitle(String shareTitle) {
		put("shareTitle", shareTitle);
	}

	public String getShareText() {
		return get("shareText");
	}

	public void setShareText(String shareText) {
		put("shareText", shareText);
	}
}
