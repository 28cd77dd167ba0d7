/*
 * Checks both faces of the welcome screen. Signed out, it offers login and register, and login
 * opens the SMS code screen marked as coming from welcome. Signed in, it offers only a start
 * button, and that button leads to the main screen.
 */
package com.selsara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selsara.ui.base.SmsCodeLoginActivity;

import org.junit.Test;

public class WelcomeActivityTest extends AppTest {

	@Test
	public void welcomeShowsLoginAndRegisterAndLoginOpensSmsCodeLogin() {
		host.start(WelcomeActivity.class);
		// The screen dump is expected to list buttons in square brackets, one per line, so this
		// also pins login directly above register.
		assertTrue(host.screen(), host.screen().contains("[登录]\n[注册]"));

		host.tap("登录");
		assertEquals(SmsCodeLoginActivity.class, host.top().getClass());
		assertEquals("welcome", host.top().getIntent().getStringExtra("from"));
	}

	@Test
	public void loggedInUserStartsUsingStraightToMain() {
		login("13700000103");
		host.start(WelcomeActivity.class);
		assertTrue(host.screen(), host.screen().contains("[开始使用]"));
		assertFalse(host.screen(), host.screen().contains("[注册]"));

		host.tap("开始使用");
		assertEquals(MainActivity.class, host.top().getClass());
	}
}
