/*
 * Logs a member in with a phone number and a six-character SMS code, and then has them set a
 * password if needed. A send-code request, allowed only after phone validation, starts a 60-second
 * countdown that disables the send button. The login request stores the returned member
 * identifiers and token. If the server reports no password, the same screen switches into
 * set-password mode, which changes what the commit button and the back key do. Every completion
 * path loads the member detail, then finishes in a way chosen by the "from" extra.
 */
package com.selsara.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selsara.MainActivity;
import com.selsara.R;
import com.selsara.bean.Member;
import com.selsara.net.BaseResponse;
import com.selsara.net.NetRequest;
import com.selsara.ui.user.EditProfileActivity;
import com.selsara.util.Md5Utils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码登录界面
 */
public class SmsCodeLoginActivity extends BaseActivity implements View.OnClickListener {
	protected static final String TAG = SmsCodeLoginActivity.class.getSimpleName();

	protected String mCheckKey;
	private View llSmsCodeLogin;
	private EditText etPhone;
	private EditText etCode;
	private Button btnCommit;
	private TextView btnGetCode;

	private View llSetPwd;
	private EditText etPwd;

	/**
	 * False until login reports that no password is set; it then routes the commit button to
	 * password setting and makes back finish the login instead of leaving.
	 */
	protected boolean mNeedSetPwdRequired;
	/**
	 * Destination key read from the launching intent; dispatchResult branches on it.
	 */
	protected String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_code_login);
	}

	@Override
	public void onInit() {
		setTitle("验证码登录");
		setUp();
	}

	@Override
	public void onFindViews() {
		llSmsCodeLogin = findViewById(R.id.ll_sms_code_login);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etCode = (EditText) findViewById(R.id.et_code);
		btnCommit = (Button) findViewById(R.id.btn_commit);
		btnGetCode = (TextView) findViewById(R.id.btn_get_code);

		llSetPwd = findViewById(R.id.ll_set_pwd);
		etPwd = (EditText) findViewById(R.id.et_pwd);
	}

	@Override
	public void onInitViewData() {
		Intent intent = getIntent();
		if (intent != null) {
			String phone = intent.getStringExtra("phone");
			etPhone.setText(phone);
			from = intent.getStringExtra("from");
		}
	}

	@Override
	public void onBindListener() {
		btnCommit.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
	}

	/**
	 * 开始倒计时
	 */
	private void startCountDown() {
		// Counts down from 60000 ms in 1000 ms ticks; the label shows the remaining whole seconds,
		// for example 59400 ms shows 59. onFinish re-enables the button and restores its text and
		// colour.
		btnGetCode.setEnabled(false);
		btnGetCode.setText("重新获取(60)");
		btnGetCode.setTextColor(getResources().getColor(R.color.deep_gray));
		new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				btnGetCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
			}

			@Override
			public void onFinish() {
				btnGetCode.setEnabled(true);
				btnGetCode.setText("发送验证码");
				btnGetCode.setTextColor(getResources().getColor(R.color.orange));
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// The same button validates and submits different fields depending on the mode.
			if (!mNeedSetPwdRequired) {
				if (checkPhone() && checkCode()) {
					requestLogin();
				}
			} else {
				if (checkPwd()) {
					requestSetPwd();
				}
			}
			break;

		case R.id.btn_get_code:
			if (checkPhone()) {
				// Clears any earlier code and focuses its field before the new request goes out.
				etCode.setText("");
				etCode.requestFocus();
				requestCode();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 请求发送验证码
	 */
	private void requestCode() {
		final String phone = getPhone();
		String tag = "tag_request_code";
		NetRequest.getInstance(this).post(new com.selsara.net.Callback() {
			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mtd", "com.guocui.tty.api.web.PhoneChkNumControllor.createPhoneChkNum");
				params.put("loginId", phone);
				return params;
			}

			@Override
			public void onPreExecute() {
				toShowProgressMsg("正在获取验证码...");
			}

			@Override
			public void onSuccess(BaseResponse response) {
				JSONObject data = response.getData();
				mCheckKey = data.optString("key");
				Toast.makeText(SmsCodeLoginActivity.this, "验证码已发送到您的手机", Toast.LENGTH_SHORT).show();

				// The countdown starts only on success, so a failed request leaves the send button
				// enabled.
				startCountDown();
			}

			@Override
			public void onFailed(String error) {

			}

			@Override
			public void onFinished() {
				toCloseProgressMsg();
			}
		}, tag);
	}

	/**
	 * 检测手机号码是否有效
	 */
	private boolean checkPhone() {
		// Checks run in order and only the first failure is shown: empty, then any space, then a
		// length other than 11.
		String phone = getPhone();
		boolean check = false;
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号码");
		} else if (phone.contains(" ")) {
			showToast("手机号码不能包含空格");
		} else if (phone.length() != 11) {
			showToast("手机号码长度不对");
		} else {
			check = true;
		}
		return check;
	}

	public String getPhone() {
		return etPhone.getText().toString();
	}

	/**
	 * 检测验证码是否有效
	 */
	private boolean checkCode() {
		// Rejects an empty value, any space, or a length other than 6.
		String code = getCode();
		boolean check = false;
		if (TextUtils.isEmpty(code)) {
			showToast("请输入验证码");
		} else if (code.contains(" ")) {
			showToast("验证码不能包含空格");
		} else if (code.length() != 6) {
			showToast("验证码由6位数字组成");
		} else {
			check = true;
		}
		return check;
	}

	public String getCode() {
		return etCode.getText().toString();
	}

	/**
	 * 请求登录
	 */
	private void requestLogin() {
		final String phone = getPhone();
		final String code = getCode();
		String tag = "tag_request_login_@newapi";
		NetRequest.getInstance(this).post(new com.selsara.net.Callback() {
			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("method", "tty.member.login");
				params.put("loginId", phone);
				params.put("code", code);
				return params;
			}

			@Override
			public void onPreExecute() {
				toShowProgressMsg("正在登录...");
			}

			@Override
			public void onSuccess(BaseResponse response) {
				JSONObject data = response.getData();
				try {
					// Required fields are read with getLong or getString, which throw when a field
					// is missing. Values stored before the missing one stay saved until the catch
					// calls mSpUtil.logout and shows a server error.
					mSpUtil.setMobile(phone);
					mSpUtil.setMemberId(data.getLong("memberId"));
					mSpUtil.setBelongObjId(data.getLong("belongObjId"));
					mSpUtil.setLoginId(data.getString("loginId"));
					mSpUtil.setStatus(data.optString("status"));
					mSpUtil.setToken(data.getString("token"));

					String flagType = data.optString("flagType");
					// With no password set, the activity stays open: the code views are hidden,
					// the password field is shown and the button becomes "完成".
					if ("nopwd".equals(flagType)) {// 未设置密码
						mNeedSetPwdRequired = true;
						setTitle("设置密码");
						btnCommit.setText("完成");
						llSmsCodeLogin.setVisibility(View.GONE);
						llSetPwd.setVisibility(View.VISIBLE);
					} else {
						showToast("登录成功");

						onLoadMyInfo();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mSpUtil.logout();
					showToast("服务器错误");
				}
			}

			@Override
			public void onFailed(String error) {

			}

			@Override
			public void onFinished() {
				toCloseProgressMsg();
			}
		}, tag);
	}

	/**
	 * 检测密码是否有效
	 */
	private boolean checkPwd() {
		String pwd = getPwd();
		boolean check = false;
		// Any non-empty password passes.
		if (TextUtils.isEmpty(pwd)) {
			showToast("请输入密码");
		} else {
			check = true;
		}
		return check;
	}

	public String getPwd() {
		return etPwd.getText().toString();
	}

	private void requestSetPwd() {
		final String pwd = getPwd();
		String tag = "tag_request_login_@newapi";
		NetRequest.getInstance(this).post(new com.selsara.net.Callback() {
			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("method", "tty.member.setpassword");
				// Uses the login id stored during login, and the password is passed through
				// Md5Utils.encryptMD5 before it is sent.
				params.put("loginId", mSpUtil.getLoginId());
				params.put("password", Md5Utils.encryptMD5(pwd));
				return params;
			}

			@Override
			public void onPreExecute() {
				toShowProgressMsg("正在提交...");
			}

			@Override
			public void onSuccess(BaseResponse response) {
				showToast("设置密码成功");
				onLoadMyInfo();
			}

			@Override
			public void onFailed(String error) {

			}

			@Override
			public void onFinished() {
				toCloseProgressMsg();
			}
		}, tag);
	}

	@Override
	public void onBackPressed() {
		// In set-password mode the session is already stored, so backing out still completes login
		// by loading the profile instead of closing.
		if (mNeedSetPwdRequired) {
			showToast("您取消设置密码了");
			onLoadMyInfo();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 请求更新用户信息
	 */
	private void onLoadMyInfo() {
		String tag = "tag_request_get_member_detail";
		NetRequest.getInstance(this).post(new com.selsara.net.Callback() {
			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mtd", "com.guocui.tty.api.web.MemberControllor.getMemberDetail");
				params.put("belongObjId", mSpUtil.getBelongObjIdStr());
				return params;
			}

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onSuccess(BaseResponse response) {
				// Success stores the member and broadcasts a refresh so other screens can reload
				// member data; onSuccess and onFailed both end in dispatchResult, so login
				// finishes either way.
				Member result = response.getResponse(new TypeToken<Member>() {
				});
				if (result != null) {
					mSpUtil.setMember(result);

					sendBroadcast(new Intent("com.selsara.REFRESH_MEMBER_DETAIL"));
				}
				dispatchResult();
			}

			@Override
			public void onFailed(String error) {
				dispatchResult();
			}

			@Override
			public void onFinished() {
			}
		}, tag);
	}

	/**
	 * "confirmOrder" returns RESULT_OK to the caller. "logout" or "welcome" starts MainActivity in
	 * a new task. "LOGIN" with both name and avatar empty opens EditProfileActivity first.
	 * Anything else, such as "LOGIN" with a name set, just returns RESULT_OK.
	 */
	private void dispatchResult() {
		if ("confirmOrder".equals(from)) {
			setResult(RESULT_OK);
			finish();
		} else if ("logout".equals(from) || "welcome".equals(from)) {
			Intent mainIntent = new Intent(getActivity(), MainActivity.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(mainIntent);
			finish();
		} else if ("LOGIN".equals(from) && TextUtils.isEmpty(mSpUtil.getName())
				&& TextUtils.isEmpty(mSpUtil.getAvatar())) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), EditProfileActivity.class);
			startActivity(intent);

			setResult(RESULT_OK);
			finish();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}
}
