/*
 * Walks the SMS code login for a new number. The number requests a code, sees the send button
 * disabled and counting down, logs in with the code StubServer reports and must set a password
 * before reaching main; after that, the same number goes straight to main. The second test feeds
 * malformed numbers and codes, and each is refused with its own toast and no login.
 */
package com.selsara.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selsara.AppTest;
import com.selsara.MainActivity;
import com.selsara.R;
import com.selsara.WelcomeActivity;
import com.selsara.util.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class SmsCodeLoginActivityTest extends AppTest {

	@Test
	public void newNumberLogsInWithCodeSetsPasswordAndLaterSkipsIt() {
		String phone = "13700000101";
		host.start(WelcomeActivity.class);
		host.tap("注册");
		assertEquals(SmsCodeLoginActivity.class, host.top().getClass());

		host.type("请输入手机号码", phone);
		host.tap("发送验证码");
		assertToast("验证码已发送到您的手机");
		assertFalse(host.top().findViewById(R.id.btn_get_code).isEnabled());
		// The label shows the seconds left; accepting 51 to 60 allows for a little time passing
		// before the first read.
		int left = secondsLeft();
		assertTrue(text(R.id.btn_get_code), left > 50 && left <= 60);
		host.settle();
		// Settling advances the clock, so a running countdown must now show fewer seconds.
		assertTrue(text(R.id.btn_get_code), secondsLeft() < left);

		host.type("请输入验证码", StubServer.start(0).smsCode(phone));
		host.tap("登录");
		assertEquals("设置密码", host.top().getTitle().toString());
		assertTrue(host.screen(), host.screen().contains("<请设置密码：>\n[完成]"));
		// The code form is hidden while the password is being asked for.
		assertFalse(shown(R.id.ll_sms_code_login));

		host.type("请设置密码", "secret");
		host.tap("完成");
		assertEquals(MainActivity.class, host.top().getClass());
		SpUtil sp = SpUtil.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(sp.isLogin());
		assertNotNull(sp.getMember());
		assertEquals(phone, sp.getMember().mobile);

		// A second login of the same number goes straight on: the password is stored.
		host.start(intent(SmsCodeLoginActivity.class).putExtra("from", "welcome"));
		host.type("请输入手机号码", phone);
		host.tap("发送验证码");
		host.type("请输入验证码", StubServer.start(0).smsCode(phone));
		host.tap("登录");
		assertEquals(MainActivity.class, host.top().getClass());
	}

	@Test
	public void badPhoneOrCodeIsRefusedWithoutLogin() {
		String phone = "13700000102";
		host.start(SmsCodeLoginActivity.class);
		host.tap("发送验证码");
		assertToast("请输入手机号码");
		host.type("请输入手机号码", "1370000 102");
		host.tap("发送验证码");
		assertToast("手机号码不能包含空格");
		host.type("请输入手机号码", "1370000010");
		host.tap("发送验证码");
		assertToast("手机号码长度不对");
		// None of the refused numbers started a countdown, so the button keeps its original label.
		assertEquals("发送验证码", text(R.id.btn_get_code));

		host.type("请输入手机号码", phone);
		host.tap("发送验证码");
		String code = StubServer.start(0).smsCode(phone);
		// Dropping the first character leaves five digits, which trips the six-digit rule rather
		// than the wrong-code check.
		host.type("请输入验证码", code.substring(1));
		host.tap("登录");
		assertToast("验证码由6位数字组成");

		// Replaces the first digit with one that surely differs: 9, or 0 if it already was 9. So
		// 912345 becomes 012345 and 312345 becomes 912345.
		host.type("请输入验证码", (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
		host.tap("登录");
		assertToast("验证码错误");
		assertEquals(SmsCodeLoginActivity.class, host.top().getClass());
		assertTrue(shown(R.id.ll_sms_code_login));
		assertFalse(SpUtil.getInstance(RuntimeEnvironment.getApplication()).isLogin());
	}

	private int secondsLeft() {
		String label = text(R.id.btn_get_code);
		// A label of 重新获取(57) yields 57; any other label fails the test instead of being parsed.
		assertTrue(label, label.matches("重新获取\\(\\d+\\)"));
		return Integer.parseInt(label.replaceAll("\\D", ""));
	}

	private void assertToast(String msg) {
		String screen = host.screen();
		assertTrue(screen, screen.contains("(提示：" + msg + ")"));
	}
}
