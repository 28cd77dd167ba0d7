/*
 * Drives MainActivity through Host: switching city, choosing an area and a street from the region
 * popup with and without cached areas, a city with no areas, and the entries that open other
 * screens. Settings are checked through SpUtil on the application context, which shares the
 * preference file the app writes.
 */
package com.selsara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selsara.db.CityDb;
import com.selsara.ui.base.SelectCityActivity;
import com.selsara.ui.consultant.ConsultantPriceActivity;
import com.selsara.ui.user.EditProfileActivity;
import com.selsara.ui.user.InviteMerchantActivity;
import com.selsara.ui.user.PrivilegeActivity;
import com.selsara.ui.user.WalletActivity;
import com.selsara.util.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTest {

	private SpUtil sp() {
		// A new SpUtil each time is enough, since every instance reads the same preference file.
		return SpUtil.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Writing the city before host.start lets a test begin in that city without going through the
	 * city screen.
	 */
	private void storeCity(int cityId, String name) {
		sp().setCityId(cityId);
		sp().setCity(name);
	}

	@Test
	public void newUserChangesCityAndPickingItAgainDoesNothing() {
		host.start(MainActivity.class);
		host.tap("选择城市");
		assertEquals(SelectCityActivity.class, host.top().getClass());

		host.tap("广州市");
		assertEquals(MainActivity.class, host.top().getClass());
		String screen = host.screen();
		assertTrue(screen, screen.contains("(提示：已切换城市到：广州市)"));
		// The header shows the first two characters of the city name, as here and in the 深圳 and 乌鲁
		// cases below.
		assertEquals("广州", text(R.id.tv_action));
		// Index 2 of getCompoundDrawables is the right-hand drawable.
		assertNotNull(((TextView) host.top().findViewById(R.id.tv_action)).getCompoundDrawables()[2]);
		assertEquals("选择区域", text(R.id.tv_filter));
		assertEquals(440100, sp().getCityId());
		assertEquals("广州市", sp().getCity());
		// Switching city leaves three of its areas cached in CityDb.
		assertEquals(3, new CityDb(host.top()).getCount(440100));

		// The current city, picked again from the header of the city screen, changes nothing.
		host.tap("广州");
		host.tap("广州市");
		assertEquals(MainActivity.class, host.top().getClass());
		screen = host.screen();
		assertFalse(screen, screen.contains("提示"));
		assertEquals("广州", text(R.id.tv_action));
	}

	@Test
	public void regionWithoutCacheLoadsFromServerThenPicksAreaAndStreet() {
		storeCity(440300, "深圳市");
		host.start(MainActivity.class);
		assertEquals("深圳", text(R.id.tv_action));
		// Nothing is cached yet, so opening the popup must fetch the areas; the count rising to 2
		// below shows they were stored.
		assertEquals(0, new CityDb(host.top()).getCount(440300));

		host.tap("选择区域");
		String screen = host.screen();
		assertTrue(screen, screen.contains("-- 弹出 --\n福田区\n南山区\n"));
		assertEquals(2, new CityDb(host.top()).getCount(440300));

		host.tap("南山区");
		assertTrue(host.screen(), host.screen().contains("南山区\n南头街道\n粤海街道\n"));
		host.tap("粤海街道");
		assertEquals("粤海街道", text(R.id.tv_filter));
		// Picking a street closes the popup.
		assertFalse(host.screen().contains("-- 弹出 --"));
	}

	@Test
	public void cityWithoutAreasShowsNoRegionPopup() {
		storeCity(650100, "乌鲁木齐市");
		host.start(MainActivity.class);
		assertEquals("乌鲁", text(R.id.tv_action));

		host.tap("选择区域");
		String screen = host.screen();
		assertTrue(screen, screen.contains("(提示：该城市暂无区域信息)"));
		// With no areas the app shows a hint instead of the popup, and the filter keeps its label.
		assertFalse(screen, screen.contains("-- 弹出 --"));
		assertEquals("选择区域", text(R.id.tv_filter));
	}

	@Test
	public void entriesOpenTheirScreens() {
		String[] labels = { "有币钱包", "优惠", "邀请商家", "商务秘书服务价目表", "个人资料" };
		Class<?>[] screens = { WalletActivity.class, PrivilegeActivity.class, InviteMerchantActivity.class,
				ConsultantPriceActivity.class, EditProfileActivity.class };
		host.start(MainActivity.class);
		for (int i = 0; i < labels.length; i++) {
			host.tap(labels[i]);
			// labels and screens pair by index; the label is the failure message, naming the entry
			// that opened the wrong screen.
			assertEquals(labels[i], screens[i], host.top().getClass());
			host.back();
			assertEquals(MainActivity.class, host.top().getClass());
		}
	}
}
