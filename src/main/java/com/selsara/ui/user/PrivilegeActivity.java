/*
 * Shows the user's coupon code and its description, lets them bind a typed coupon code, and shares
 * an invite through WeChat, WeChat Moments, Sina Weibo, QZone or SMS. onLoad fetches the coupon
 * and share texts from the server and caches them through mSpUtil, while onInitViewData and the
 * share getters read only that cache. Every platform share passes through toShare, which reloads
 * instead of sharing while the cached share text is empty. Share results from the SDK come back to
 * the PlatformActionListener methods, which only log them.
 */
package com.selsara.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selsara.R;
import com.selsara.net.BaseResponse;
import com.selsara.net.Callback;
import com.selsara.net.NetRequest;
import com.selsara.ui.base.BaseActivity;
import com.selsara.widget.PromptDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 优惠
 */
public class PrivilegeActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
	private static final String TAG = PrivilegeActivity.class.getSimpleName();
	private EditText etPrivilege;
	private TextView tvPrivilege;
	private TextView tvPrivilegeStrategy;
	private Button btnCommit;
	private ImageView ivWechat;
	private ImageView ivWechatTimeline;
	private ImageView ivSinaWeibo;
	private ImageView ivQzone;
	private ImageView ivSms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privilege);
		// The request runs either way, so the cached values are refreshed each time the screen
		// opens.
		onLoad(!TextUtils.isEmpty(mSpUtil.getCoupon()));// 如果有缓存则隐藏对话框
	}

	@Override
	public void onInit() {
		setTitle("优惠");
		setUp();
		ShareSDK.initSDK(this);
		// The same map is registered for both WeChat platforms, setting BypassApproval to false
		// for each.
		HashMap<String,Object> hashMap = new HashMap<String,Object>();
        hashMap.put("BypassApproval",false);
        ShareSDK.setPlatformDevInfo("Wechat",hashMap);
        ShareSDK.setPlatformDevInfo("WechatMoments",hashMap);
	}

	@Override
	public void onFindViews() {
		findViewById(R.id.ll_input).requestFocus();
		findViewById(R.id.ll_input).requestFocusFromTouch();
		etPrivilege = (EditText) findViewById(R.id.et_privilege);
		tvPrivilege = (TextView) findViewById(R.id.tv_privilege);
		tvPrivilegeStrategy = (TextView) findViewById(R.id.tv_privilege_strategy);
		btnCommit = (Button) findViewById(R.id.btn_commit);
		ivWechat = (ImageView) findViewById(R.id.iv_wechat);
		ivWechatTimeline = (ImageView) findViewById(R.id.iv_wechat_timeline);
		ivSinaWeibo = (ImageView) findViewById(R.id.iv_sina_weibo);
		ivQzone = (ImageView) findViewById(R.id.iv_qzone);
		ivSms = (ImageView) findViewById(R.id.iv_sms);
	}

	@Override
	public void onInitViewData() {
		tvPrivilege.setText(mSpUtil.getCoupon());//优惠券码
		tvPrivilegeStrategy.setText(mSpUtil.getCouponLetter());//优惠券介绍
	}

	@Override
	public void onBindListener() {
		ivWechat.setOnClickListener(this);
		ivWechatTimeline.setOnClickListener(this);
		ivSinaWeibo.setOnClickListener(this);
		ivQzone.setOnClickListener(this);
		ivSms.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// An empty field sends nothing and shows no message.
			if (etPrivilege.getText().length() > 0) {
				String privilege = etPrivilege.getText().toString();
				requestBindPrivilege(privilege);
			}
			break;
		case R.id.iv_wechat:
			shareToWechat();
			break;
		case R.id.iv_wechat_timeline:
			shareToWechatTimeline();
			break;
		case R.id.iv_sina_weibo:
			shareToSina();
			break;
		case R.id.iv_qzone:
			shareToQzone();
			break;
		case R.id.iv_sms:
			shareToSms();
			break;
		}
	}

	/**
	 * Fetches the member's coupon data. When silent is true no progress message is shown, and the
	 * flag is also handed on to the request call.
	 */
	private void onLoad(final boolean silent) {
		String tag = "tag_request_mycoupon_@newapi";
		Callback getCouponCallback = new Callback() {

			@Override
			public void onSuccess(BaseResponse response) {
				// Each field overwrites the cache only when it is non-empty, so a blank or missing
				// value keeps what was stored before.
				String code = response.getData().optString("code");
				if (!TextUtils.isEmpty(code))
					mSpUtil.setCoupon(code);
				String letter = response.getData().optString("letter");
				if (!TextUtils.isEmpty(letter))
					mSpUtil.setCouponLetter(letter);
				String url = response.getData().optString("shareUrl");
				if (!TextUtils.isEmpty(url))
					mSpUtil.setShareUrl(url);
				String shareTitle = response.getData().optString("shareTitle");
				if (!TextUtils.isEmpty(shareTitle))
					mSpUtil.setShareTitle(shareTitle);
				String shareText = response.getData().optString("shareText");
				if (!TextUtils.isEmpty(shareText))
					mSpUtil.setShareText(shareText);
				// Redraws the coupon code and description from the cache just written.
				onInitViewData();
			}

			@Override
			public void onPreExecute() {
				if (!silent)
					toShowProgressMsg("正在加载");
			}

			@Override
			public void onFinished() {
				// Closes any progress message once the request ends.
				toCloseProgressMsg();
			}

			@Override
			public void onFailed(String msg) {
				showToast(msg);
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("method", "tty.member.mycoupon.get");
				params.put("token", mSpUtil.getToken());
				params.put("loginId", mSpUtil.getLoginId());
				return params;
			}
		};
		NetRequest.getInstance(this).get(getCouponCallback, tag, silent);
	}

	private void requestBindPrivilege(final String privilege) {
		String tag = "tag_request_city_@newapi";
		Callback bindCallback = new Callback() {

			@Override
			public void onSuccess(BaseResponse response) {
				// The reward amount comes from the amount field of the response data. The input is
				// cleared only after a successful bind, so a rejected code stays editable.
				PromptDialog.makeDelayed(getActivity(), R.drawable.ic_payment_yb, "获得赠送" + response.getData().optString("amount") + "有币").show();
				etPrivilege.setText("");// 清空输入框
			}

			@Override
			public void onPreExecute() {
				toShowProgressMsg("正在绑定");
			}

			@Override
			public void onFinished() {
				toCloseProgressMsg();
			}

			@Override
			public void onFailed(String msg) {
				// Drops everything up to and including the first ')', so "(E12)Code used" becomes
				// "Code used". With no ')' indexOf gives -1 and the whole message is kept.
				if (!TextUtils.isEmpty(msg)) msg = msg.substring(msg.indexOf(")") + 1);
				PromptDialog.makeDelayed(getActivity(), msg).show();
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("method", "tty.member.coupon.bind");
				params.put("token", mSpUtil.getToken());
				params.put("loginId", mSpUtil.getLoginId());
				params.put("code", privilege);
				return params;
			}
		};
		NetRequest.getInstance(this).post(bindCallback, tag, true);
	}

	/**
	 * 获取标题
	 */
	public String getShareTitle() {
		return mSpUtil.getShareTitle();
	}
	
	/**
	 * 获取分享地址
	 */
	public String getShareUrl() {
		String url=mSpUtil.getShareUrl();
		if(TextUtils.isEmpty(url)){//如果为空则取默认的分享地址
			url="http://a.app.qq.com/o/simple.jsp?pkgname=com.selsara";
		}
		// Never empty, because a blank cached URL is replaced by the default address above.
		return url;
	}

	/**
	 * 分享内容：标题、文本和分享地址
	 */
	public String getShareContent() {
		// No separator sits between title and text, so title "Gift" and text "Get 10" give
		// "GiftGet 10使用地址：" followed by the URL.
		return getShareTitle()+getShareText() + "使用地址：" + getShareUrl();
	}

	/**
	 * 获取显示图片
	 */
	public String getSharePicUrl() {
		// The same fixed image address is used by every platform share that takes a picture.
		return "http://203.0.113.10:18080/static/images/ttylogo.png";
	}

	/**
	 * 获取分享文本
	 */
	public String getShareText() {
		return mSpUtil.getShareText();
	}

	/**
	 * 分享到微信好友
	 */
	public void shareToWechat() {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		// WeChat friends and Moments are both sent as a web page card with title, link, text and
		// the fixed image.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(getShareTitle());
		sp.setUrl(getShareUrl());
		sp.setText(getShareText());
		sp.setImageUrl(getSharePicUrl());
		toShare(Wechat.NAME, sp, "wx");
	}

	/**
	 * 分享到朋友圈
	 */
	public void shareToWechatTimeline() {
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(getShareTitle());
		sp.setUrl(getShareUrl());
		sp.setText(getShareText());
		sp.setImageUrl(getSharePicUrl());
		toShare(WechatMoments.NAME, sp, "wx");
	}

	/**
	 * 分享到新浪
	 */
	public void shareToSina() {
		SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
		// Sina gets one combined text from getShareContent, with the link inside it rather than in
		// a separate field.
		sp.setText(getShareContent());
		sp.setImageUrl(getSharePicUrl());
		toShare(SinaWeibo.NAME, sp, "wb");
	}

	/**
	 * 分享到QQ
	 */
	public void shareToQQ() {
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setTitle(getShareTitle());
		// QQ and QZone take the link as the title's URL rather than as a page URL.
		sp.setTitleUrl(getShareUrl());
		sp.setText(getShareText());
		sp.setImageUrl(getSharePicUrl());
		toShare(QQ.NAME, sp, "qq");
	}

	/**
	 * 分享到QQ空间
	 */
	public void shareToQzone() {
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(getShareTitle());
		sp.setTitleUrl(getShareUrl()); // 标题的超链接
		sp.setText(getShareText());
		sp.setImageUrl(getSharePicUrl());
		sp.setSite(getResources().getString(R.string.app_name));// （※分享到QQ空间时必填）
		sp.setSiteUrl(getResources().getString(R.string.app_website));//（※分享到QQ空间时必填）
		toShare(QZone.NAME, sp, "qq");
	}
	
	/**
	 * 分享到短信
	 */
	private void shareToSms(){  
	        // An smsto: URI with no number opens the messaging app with the body filled in and
	        // leaves the recipient to the user.
	        Uri smsToUri = Uri.parse("smsto:");  
	        Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);  
	        sendIntent.putExtra("sms_body", getShareContent());//要发送的短信内容  
	        startActivityForResult(sendIntent, 1002);  
	}

	/**
	 * Shares sp on the named ShareSDK platform. Since getShareUrl never returns empty, the guard
	 * only trips when the cached share text is empty. In that case the data is reloaded with
	 * progress shown and nothing is shared, so the user has to tap again once the data arrives.
	 */
	public void toShare(String platName, Platform.ShareParams sp, String reportType) {
		String shareUrl=getShareUrl();
		if(TextUtils.isEmpty(shareUrl)||TextUtils.isEmpty(getShareText())){
			onLoad(false);
			return;
		}
		Platform plat = ShareSDK.getPlatform(platName);
		// Results of this share are delivered to this activity's onComplete, onError or onCancel.
		plat.setPlatformActionListener(this);
		plat.share(sp);
	}

	@Override
	public void onError(Platform plat, int action, Throwable err) {
		// Share outcomes are only logged, and the user gets no message from here.
		Log.i(TAG, "share onError " + plat.getName());
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		Log.i(TAG, "share onComplete " + plat.getName());
	}

	@Override
	public void onCancel(Platform plat, int action) {
		Log.i(TAG, "share onCancel " + plat.getName());
	}
}
