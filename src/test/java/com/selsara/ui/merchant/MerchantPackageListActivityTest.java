/*
 * Exercises the merchant package lists on the pull-to-refresh expandable list. The KTV list pages
 * on reaching its end and refreshes page 1 in place. Picture taps open a viewer only for rows that
 * have pictures. The book button accepts today to seven days on, and the food list's person popup
 * filters packages. Ids are read from the adapter's groups, and requests from the recorded forms.
 */
package com.selsara.ui.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.selsara.R;
import com.selsara.bean.Merchant;
import com.selsara.bean.Package;
import com.selsara.bean.RoomType;
import com.selsara.ui.order.BookKTVPackageActivity;
import com.selsara.ui.order.OrderAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MerchantPackageListActivityTest extends OrderAppTest {

	@Test
	public void ktvListShowsTheRoomTypesPackagesRefreshesAndAsksForTheNextPageAtTheEnd() {
		MerchantPackageListActivity list = (MerchantPackageListActivity) host.start(ktvList());
		String screen = host.screen();
		assertTrue(screen, screen.contains("您预定的房间信息\n适合2-4人欢唱，含点歌系统与基础音响\n选择套餐\n欢唱畅饮套餐A\n"));
		// The seven package ids the first page yields; every paging and refresh step below must
		// leave exactly this list.
		List<Long> small = Arrays.asList(3001L, 3002L, 3003L, 3004L, 3005L, 3006L, 3007L);
		assertEquals(small, packages());
		assertFalse(listView().isRefreshing());

		// Calls the end-of-list callback directly instead of scrolling.
		list.onLastItemVisible();
		host.settle();
		assertEquals("page 2 is empty: nothing is added or repeated", small, packages());

		list.onRefresh(listView());
		host.settle();
		assertEquals(small, packages());
		assertFalse(listView().isRefreshing());

		// A refresh and a next-page request go out together, and the list must still equal page 1
		// afterwards.
		list.onRefresh(listView());
		list.onLastItemVisible();
		host.settle();
		assertEquals("the end is reached while page 1 is out: page 1 still replaces the list", small, packages());

		// Swapping in an empty merchant gets the page 3 request refused; the original merchant is
		// then put back, so the retry goes through.
		Merchant merchant = list.mMerchant;
		list.mMerchant = new Merchant();
		list.onLastItemVisible();
		host.settle();
		list.mMerchant = merchant;
		list.onLastItemVisible();
		host.settle();
		// The two newest package-list requests are the refused one and its retry, and both ask for
		// page 3, so a refusal does not advance the page counter.
		List<Map<String, String>> asked = sent("tty.package.list.get");
		assertEquals("page 3 was refused, so it is asked for again", "3", asked.get(asked.size() - 2).get("pageNo"));
		assertEquals("3", asked.get(asked.size() - 1).get("pageNo"));
	}

	@Test
	public void imageTapsOpenOneViewerOfTheirOwnPicturesOnly() {
		host.start(intent(MerchantFoodPackageListActivity.class).putExtra("merchant", seed("merchantId", 1002, Merchant.class)));
		int viewers = ShadowDialog.getShownDialogs().size();
		listView().getRefreshableView().getChildAt(0).findViewById(R.id.iv_image).performClick();
		host.settle();
		assertEquals("the header's logo opens one viewer", viewers + 1, ShadowDialog.getShownDialogs().size());

		host.start(ktvList());
		ExpandableListView groups = listView().getRefreshableView();
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		// Asks the adapter for group 4's row while handing it group 0's row to reuse, as a
		// scrolling list would.
		View row = adapter.getGroupView(4, false, adapter.getGroupView(0, false, null, groups), groups);
		viewers = ShadowDialog.getShownDialogs().size();
		row.findViewById(R.id.iv_image).performClick();
		host.settle();
		assertEquals("package 3005 has no pictures, and its recycled row keeps none of 3001's", viewers,
				ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void packageButtonTakesOnlyTodayToSevenDaysAhead() {
		host.start(ktvList());
		// a tap never expands a group (onGroupClick consumes it); the button sits in its last child row:
		// expand package 3001 (two products) and scroll to that row
		ExpandableListView groups = listView().getRefreshableView();
		groups.expandGroup(0);
		host.settle();
		// Turns the packed position of group 0's second child into a flat index, so that
		// setSelection brings that last row into view.
		groups.setSelection(groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)));
		host.settle();

		host.tap("预订");
		// Yesterday and eight days ahead both get the seven-day toast, and the list screen stays
		// on top.
		pick(-1);
		assertTrue(host.screen().contains("(提示：仅可预定七日之内的日期)"));
		host.tap("预订");
		pick(8);
		assertTrue(host.screen().contains("(提示：仅可预定七日之内的日期)"));
		assertEquals(MerchantPackageListActivity.class, host.top().getClass());

		host.tap("预订");
		// Seven days ahead is the last allowed date; the booking screen receives it in the app's
		// date form, together with the tapped package.
		pick(7);
		assertEquals(BookKTVPackageActivity.class, host.top().getClass());
		assertEquals(ymd(7), host.top().getIntent().getStringExtra("date"));
		assertEquals(3001L, ((Package) host.top().getIntent().getSerializableExtra("package")).pkgId);
	}

	@Test
	public void foodPersonPopupFiltersThePackages() {
		host.start(intent(MerchantFoodPackageListActivity.class).putExtra("merchant", seed("merchantId", 1002, Merchant.class))
				.putExtra("industryId", "300000"));
		assertEquals(Arrays.asList(3101L, 3102L, 3103L, 3104L), packages());

		host.tap("全部套餐");
		// The popup dump lists the all option first, then one entry per person count.
		assertTrue(host.screen(), host.screen().contains("-- 弹出 --\n全部套餐\n2人餐\n4人餐\n"));
		host.tap("4人餐");
		assertFalse(host.screen(), host.screen().contains("-- 弹出 --"));
		assertEquals("4人餐", text(R.id.tv_package_title));
		assertEquals(Arrays.asList(3103L, 3104L), packages());

		// Reopens the popup through its title, which now shows the chosen option, and picks all to
		// bring the four packages back.
		host.tap("4人餐");
		host.tap("全部套餐");
		assertEquals(Arrays.asList(3101L, 3102L, 3103L, 3104L), packages());
	}

	private Intent ktvList() {
		return intent(MerchantPackageListActivity.class).putExtra("merchant", seed("merchantId", 1001, Merchant.class))
				.putExtra("roomType", seed("roomTypeId", 2101, RoomType.class)).putExtra("industryId", "200000");
	}

	private PullToRefreshExpandableListView listView() {
		return (PullToRefreshExpandableListView) host.top().findViewById(R.id.pull_refresh_list);
	}

	/**
	 * Collects every group's pkgId in adapter order, so both wrong order and duplicates show up in
	 * the comparison.
	 */
	private List<Long> packages() {
		ExpandableListAdapter adapter = listView().getRefreshableView().getExpandableListAdapter();
		List<Long> ids = new ArrayList<Long>();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			ids.add(((Package) adapter.getGroup(i)).pkgId);
		}
		return ids;
	}
}
