/*
 * Checks the privilege screen. It loads the member's six-character code and share letter, showing
 * a dialog only until they are cached. Four share buttons log a composed share and the fifth sends
 * an SMS intent. Binding a friend's code credits the wallet once, while unknown or own codes are
 * refused, and the invite screen shows the server's rebate or 50.
 */
package com.selsara.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.selsara.AppTest;
import com.selsara.MainActivity;
import com.selsara.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class PrivilegeActivityTest extends AppTest {

	private static final String PIC = "http://203.0.113.10:18080/static/images/ttylogo.png";

	/** The text of the newest dialog, read from its views even once it has closed itself. */
	private String prompt() {
		// The dialog may already have closed, so its content view is read instead of what is
		// showing.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString();
	}

	private void bind(String code) {
		host.type("请输入好友的优惠码", code);
		host.tap("绑定");
	}

	@Test
	public void loadsOwnCodeAndLetterSilentlyOnceCached() {
		login("13900400101");
		int dialogs = ShadowDialog.getShownDialogs().size();
		host.start(PrivilegeActivity.class);
		// The first opening shows one dialog while loading.
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		String code = text(R.id.tv_privilege);
		assertEquals(6, code.length());
		assertTrue(text(R.id.tv_privilege_strategy), text(R.id.tv_privilege_strategy).contains("把优惠码 " + code + " 分享给好友"));

		host.back();
		dialogs = ShadowDialog.getShownDialogs().size();
		host.start(PrivilegeActivity.class);
		// Once the code is cached, reopening shows no dialog and the same code.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals(code, text(R.id.tv_privilege));
	}

	@Test
	public void shareButtonsHandTheComposedShareOn() {
		login("13900400102");
		host.start(PrivilegeActivity.class);
		String code = text(R.id.tv_privilege);
		// The share title and text built from the member's own code, expected for every target.
		String title = "送你20有币", text = "绑定我的优惠码" + code + "，立得20有币。";
		String url = "http://127.0.0.1:18765/share?code=" + code;
		for (int id : new int[] { R.id.iv_wechat, R.id.iv_wechat_timeline, R.id.iv_sina_weibo, R.id.iv_qzone, R.id.iv_sms }) {
			host.top().findViewById(id).performClick();
			host.settle();
		}
		// Only the four share targets log under this tag; the SMS button sends an intent instead.
		List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareSDK");
		String webpage = ": title=" + title + ", text=" + text + ", url=" + url + ", titleUrl=null, imageUrl=" + PIC;
		assertEquals("share to Wechat" + webpage, shared.get(0).msg);
		assertEquals("share to WechatMoments" + webpage, shared.get(1).msg);
		// This target has no title or link field, so the title, the text, a separator label and
		// the link are all joined into its text.
		assertEquals("share to SinaWeibo: title=null, text=" + title + text + "使用地址：" + url
				+ ", url=null, titleUrl=null, imageUrl=" + PIC, shared.get(2).msg);
		// This target carries the link as titleUrl rather than url.
		assertEquals("share to QZone: title=" + title + ", text=" + text + ", url=null, titleUrl=" + url
				+ ", imageUrl=" + PIC, shared.get(3).msg);
		assertEquals(4, shared.size());

		Intent sms = host.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertEquals(title + text + "使用地址：" + url, sms.getStringExtra("sms_body"));
	}

	@Test
	public void bindingAFriendsCodeCreditsTheWalletOnce() {
		login("13900400103");
		host.start(PrivilegeActivity.class);
		String friendsCode = text(R.id.tv_privilege);
		// A second member logs in and binds the first member's code.
		login("13900400104");
		host.start(PrivilegeActivity.class);

		bind(friendsCode);
		assertEquals("获得赠送20有币", prompt());
		// A successful bind clears the code box, and binding again is refused.
		assertEquals("", text(R.id.et_privilege));
		bind(friendsCode);
		assertEquals("您已绑定过优惠码", prompt());

		host.start(WalletActivity.class);
		// The single credit of 20 shows in the wallet.
		assertEquals("¥20.00", text(R.id.tv_money));
	}

	@Test
	public void unknownOrOwnCodeIsRefusedAndAnEmptyBoxSendsNothing() {
		login("13900400105");
		host.start(PrivilegeActivity.class);
		String ownCode = text(R.id.tv_privilege);

		bind("000000");
		assertEquals("优惠码不存在", prompt());
		bind(ownCode);
		assertEquals("不能绑定自己的优惠码", prompt());
		// A refused code stays in the box.
		assertEquals(ownCode, text(R.id.et_privilege));

		int dialogs = ShadowDialog.getShownDialogs().size();
		bind("");
		// An empty box sends nothing, so no new dialog appears.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void inviteMerchantShowsTheServersRebateOr50() {
		host.start(InviteMerchantActivity.class);
		// Without login, the invite text falls back to 50.
		assertEquals("邀请商家入驻，每成功邀请一家商家，您可获得50有币的佣金奖励。", text(R.id.tv_invite_merchant));

		login("13900400109");
		host.start(MainActivity.class);
		host.tap("邀请商家");
		// A logged-in member sees the server's rebate instead.
		assertEquals("邀请商家入驻，每成功邀请一家商家，您可获得30有币的佣金奖励。", text(R.id.tv_invite_merchant));
	}
}
