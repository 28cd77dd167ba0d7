/*
 * Books one item of each kind end to end, through list, booking screen, date pick and
 * confirmation, and checks the items field of each order request. The KTV flow shows that
 * resubmitting brings back the payment dialog for the same order. The room flow prices stays by
 * day count, the pickers refuse dates outside their windows, and a confirmation without login is
 * refused.
 */
package com.selsara.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.selsara.R;
import com.selsara.bean.Merchant;
import com.selsara.bean.Package;
import com.selsara.bean.RoomType;
import com.selsara.ui.merchant.MerchantFoodPackageListActivity;
import com.selsara.ui.merchant.MerchantLeisurePackageListActivity;
import com.selsara.ui.merchant.MerchantPackageListActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A phone tall enough to show the confirmation screen's item list. */
@Config(qualifiers = "w360dp-h760dp")
public class BookingTest extends OrderAppTest {

	@Test
	public void ktvPackageIsBookedConfirmedAndPaymentAnswersUnpaid() {
		login("13800000101");
		host.start(intent(MerchantPackageListActivity.class).putExtra("merchant", seed("merchantId", 1001, Merchant.class))
				.putExtra("roomType", seed("roomTypeId", 2101, RoomType.class)).putExtra("industryId", "200000"));
		host.tap("欢唱畅饮套餐A");
		assertEquals(BookKTVPackageActivity.class, host.top().getClass());
		String screen = host.screen();
		// The offer price is shown with its unit, then the list price, which is checked below to
		// be struck through.
		assertTrue(screen, screen.contains("欢唱畅饮套餐A\n158.00\n元\n198.00元\n欢唱3小时，含啤酒半打\n"));
		assertTrue(screen, screen.contains("青岛啤酒\nX6\n爆米花\nX1\n"));
		assertTrue((((TextView) host.top().findViewById(R.id.tv_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// One picture page: the first dot shows and the second is hidden.
		assertTrue(shown(R.id.pager) && shown(R.id.iv_dot1) && !shown(R.id.iv_dot2));

		host.tap("提交");
		// Today is accepted for a package booking.
		pick(0);
		assertEquals("星光欢唱KTV(天河店) 小包 欢唱畅饮套餐A", text(R.id.tv_room));
		assertEquals("时间: " + ymd(0), text(R.id.tv_time));
		assertEquals("158.00元", text(R.id.tv_total_price));

		host.tap("提交订单");
		// Items are joined by semicolons, each as id^type^quantity^price; the KTV order sends the
		// room line along with the package line.
		assertEquals("2101^ROOM^1^98.0;3001^PKG^1^158.0", sent("tty.order.add").get(0).get("items"));
		Dialog payment = ShadowDialog.getLatestDialog();
		// Submitting opens the payment dialog, and its pay button appears in the screen dump.
		assertTrue(host.screen(), payment.isShowing() && host.screen().contains("[去支付]"));
		host.tap("去支付");
		screen = host.screen();
		// Paying is answered with an unpaid toast, while the confirmation stays on top.
		assertTrue(screen, screen.contains("(提示：订单未支付)"));
		assertEquals(ConfirmKTVOrderActivity.class, host.top().getClass());

		// Closing the dialog and submitting again reuses the order already made: the dialog shows
		// again, no second add request goes out, and both pay requests name the same order id.
		payment.onBackPressed();
		host.tap("提交订单");
		assertTrue(payment.isShowing());
		host.tap("去支付");
		assertEquals("no second order", 1, sent("tty.order.add").size());
		assertEquals(sent("tty.order.pay").get(0).get("orderId"), sent("tty.order.pay").get(1).get("orderId"));
	}

	@Test
	public void foodPackageIsBookedAndConfirmed() {
		login("13800000102");
		host.start(intent(MerchantFoodPackageListActivity.class).putExtra("merchant", seed("merchantId", 1002, Merchant.class))
				.putExtra("industryId", "300000"));
		host.tap("双人午市套餐");
		assertEquals(BookFoodPackageActivity.class, host.top().getClass());
		assertTrue(host.screen(), host.screen().contains("白切鸡\nX1\n蒜蓉菜心\nX1\n老火靓汤\nX1\n"));

		host.tap("提交");
		pick(1);
		assertEquals(ConfirmFoodOrderActivity.class, host.top().getClass());
		assertEquals("粤味轩酒家 双人午市套餐", text(R.id.tv_room));
		assertEquals("时间: " + ymd(1), text(R.id.tv_time));
		assertEquals("128.00元", text(R.id.tv_total_price));
		host.tap("提交订单");
		assertEquals("3101^PKG^1^128.0", sent("tty.order.add").get(0).get("items"));
		assertTrue(host.screen(), host.screen().contains("[去支付]"));
	}

	@Test
	public void leisureProductIsBookedAndConfirmed() {
		login("13800000103");
		host.start(intent(MerchantLeisurePackageListActivity.class).putExtra("merchant", seed("merchantId", 1003, Merchant.class))
				.putExtra("industryId", "400000"));
		String screen = host.screen();
		// Only two of the merchant's products are listed; the third is left out.
		assertTrue(screen, screen.contains("足疗60分钟") && screen.contains("采耳30分钟") && !screen.contains("修脚30分钟"));
		host.tap("预订");
		BookActivity left = (BookActivity) host.top();
		// An open booking screen has a carousel message waiting on its handler.
		assertTrue(left.mHandler.hasMessages(BookActivity.CAROUSEL));
		host.back();
		assertFalse("leaving the screen stops its picture carousel", left.mHandler.hasMessages(BookActivity.CAROUSEL));
		host.tap("预订");
		assertEquals(BookActivity.class, host.top().getClass());
		assertTrue(host.screen(), host.screen().contains("足疗60分钟\n98.00\n元\n128.00元\n含中药泡脚\n"));

		host.tap("提交");
		pick(7);
		assertEquals("悠然足道养生会所 足疗60分钟", text(R.id.tv_room));
		assertTrue(host.screen(), host.screen().contains("足疗60分钟\nX1\n98.00元\n"));
		host.tap("提交订单");
		// A leisure product goes out as a single PRODUCT line.
		assertEquals("40101^PRODUCT^1^98.0", sent("tty.order.add").get(0).get("items"));
		assertTrue(host.screen(), host.screen().contains("[去支付]"));
	}

	@Test
	public void roomIsBookedForTheChosenDaysAndConfirmed() {
		login("13800000104");
		host.start(room());
		// The room screen starts with check-in today and check-out tomorrow.
		assertEquals(ymd(0), text(R.id.tv_start_date));
		assertEquals(ymd(1), text(R.id.tv_end_date));
		assertEquals("共1天，合计：239.00元", text(R.id.tv_total_price));
		// The day count and the stay total are the two orange parts of the total line.
		assertEquals("1", orange(0));
		assertEquals("239.00", orange(1));

		host.tap(ymd(1));
		// Tapping the check-out date opens its picker; three days ahead prices 3 × 239.00 =
		// 717.00.
		pick(3);
		assertEquals("共3天，合计：717.00元", text(R.id.tv_total_price));
		host.tap("提交");
		assertEquals(ConfirmHotelOrderActivity.class, host.top().getClass());
		assertEquals("城市之星酒店 标准间", text(R.id.tv_room));
		assertEquals("时间: " + ymd(0) + "~" + ymd(3) + "(3天)", text(R.id.tv_time));
		assertEquals("717.00元", text(R.id.tv_total_price));
		host.tap("提交订单");
		// The room goes out as one line with quantity 3 at the day price.
		assertEquals("1101^ROOM^3^239.0", sent("tty.order.add").get(0).get("items"));
		assertTrue(host.screen(), host.screen().contains("[去支付]"));
	}

	@Test
	public void roomDatePickersKeepTheirRules() {
		host.start(room());
		host.tap(ymd(1));
		// A check-out before check-in and one eight days ahead are both refused; exactly seven
		// days ahead then prices 7 × 239.00 = 1673.00.
		pick(-1);
		assertTrue(host.screen().contains("(提示：只能选择入住日期以后的日期)"));
		host.tap(ymd(1));
		pick(8);
		assertTrue(host.screen().contains("(提示：最多能预定7天的房间)"));
		host.tap(ymd(1));
		pick(7);
		assertEquals("共7天，合计：1673.00元", text(R.id.tv_total_price));

		// A check-in beyond seven days is refused, and the start date stays as it was.
		host.tap(ymd(0));
		pick(8);
		assertTrue(host.screen().contains("(提示：仅可预定七日之内的日期)"));
		assertEquals(ymd(0), text(R.id.tv_start_date));
	}

	@Test
	public void orderWithoutLoginShowsTheRefusal() {
		// Opens the confirmation directly, with no member logged in.
		host.start(intent(ConfirmFoodOrderActivity.class).putExtra("merchant", seed("merchantId", 1002, Merchant.class))
				.putExtra("package", seed("pkgId", 3101, Package.class)).putExtra("date", ymd(1)).putExtra("industryId", "300000"));
		host.type("请输入手机号码", "13800000105");
		// The order is refused with a login toast, and no payment dialog appears.
		host.tap("提交订单");
		String screen = host.screen();
		assertTrue(screen, screen.contains("(提示：请先登录)"));
		assertFalse(screen, screen.contains("[去支付]"));
		assertEquals(ConfirmFoodOrderActivity.class, host.top().getClass());
	}

	private android.content.Intent room() {
		return intent(BookRoomActivity.class).putExtra("merchant", seed("merchantId", 1004, Merchant.class))
				.putExtra("roomType", seed("roomTypeId", 1101, RoomType.class)).putExtra("industryId", "100000");
	}

	/** The text of the i-th coloured part of the total, which must be orange. */
	private String orange(int i) {
		Spanned total = (Spanned) ((TextView) host.top().findViewById(R.id.tv_total_price)).getText();
		// Takes the i-th span that getSpans returns; on the one-day line the test expects span 0
		// to cover the 1 and span 1 to cover the 239.00.
		ForegroundColorSpan span = total.getSpans(0, total.length(), ForegroundColorSpan.class)[i];
		assertEquals(host.top().getResources().getColor(R.color.orange), span.getForegroundColor());
		return total.subSequence(total.getSpanStart(span), total.getSpanEnd(span)).toString();
	}
}
