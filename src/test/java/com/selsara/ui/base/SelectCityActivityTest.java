/*
 * Opens the city picker on the five seeded cities and checks that search filters by substring and
 * that a tapped row comes back as the activity result. It then shows that a second opening reads
 * the cities the first one saved to the local database.
 */
package com.selsara.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selsara.AppTest;
import com.selsara.bean.CityEntity;
import com.selsara.db.CityDb;
import com.selsara.util.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class SelectCityActivityTest extends AppTest {

	/**
	 * The full list in display order; the trailing newline makes a match also fix where each name
	 * ends.
	 */
	private static final String ALL = "北京市\n上海市\n广州市\n深圳市\n乌鲁木齐市\n";

	@Test
	public void listsSeedCitiesFiltersBySearchAndReturnsTappedRow() {
		Activity screen = host.start(SelectCityActivity.class);
		// Settling lets the city load finish before the screen is read.
		host.settle();
		assertTrue(host.screen(), host.screen().contains("<搜索城市：>\n" + ALL));

		host.type("搜索城市", "州");
		// Of the five names, only one contains the searched character, so it is the only row
		// listed.
		assertTrue(host.screen(), host.screen().contains("<搜索城市：州>\n广州市\n选择城市"));

		// Clearing brings back the full list; a new user has no current city to show.
		host.type("搜索城市", "");
		assertTrue(host.screen(), host.screen().contains("<搜索城市：>\n" + ALL));
		assertFalse(host.screen().contains("当前城市"));

		host.tap("深圳市");
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		CityEntity city = (CityEntity) result.getSerializableExtra("city");
		// The result carries the whole city object under the city extra, with both its id and its
		// name.
		assertEquals(440300, city.cityId);
		assertEquals("深圳市", city.name);
	}

	@Test
	public void secondOpeningReadsTheCachedCities() {
		host.start(SelectCityActivity.class);
		host.settle();
		assertTrue(SpUtil.getInstance(RuntimeEnvironment.getApplication()).isCachedAllCitys());
		CityDb db = new CityDb(RuntimeEnvironment.getApplication());
		List<CityEntity> cached = db.findAllCitys();
		assertEquals(5, cached.size());
		host.back();

		// Only the cache can show this shortened list; the stand-in would answer all five cities.
		db.saveAll(cached.subList(0, 2));
		host.start(SelectCityActivity.class);
		host.settle();
		String screen = host.screen();
		assertTrue(screen, screen.contains("<搜索城市：>\n北京市\n上海市\n选择城市"));
	}
}
