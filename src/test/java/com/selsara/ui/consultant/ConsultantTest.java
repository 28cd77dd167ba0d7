/*
 * Covers two consultant screens. The price list's button hands a view intent to the outside. One
 * consultant's social circle lists posts newest first, leaves out drafts and delisted posts, lays
 * pictures out in rows, opens a viewer per tapped picture and puts a published post on top.
 */
package com.selsara.ui.consultant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selsara.AppTest;
import com.selsara.R;
import com.selsara.adapter.SocialCircleAdapter;
import com.selsara.bean.Consultant;
import com.selsara.bean.SocialCircle;
import com.selsara.bean.SocialImage;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.TimeZone;

public class ConsultantTest extends AppTest {

	/**
	 * Captured when the test instance is built, before any test changes the default zone.
	 */
	private final TimeZone mZone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(mZone);
	}

	/**
	 * For views that have no text label to tap by; settling lets the click's work finish before
	 * the next assertion.
	 */
	private void tap(View view) {
		view.performClick();
		host.settle();
	}

	@Test
	public void priceListButtonOpensTheConsultantAppPage() {
		host.start(ConsultantPriceActivity.class);
		host.tap("成为商务秘书");
		Intent web = host.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.selsara.consultant", web.getDataString());
	}

	@Test
	@Config(qualifiers = "h1200dp")
	public void socialCircleListsUpPostsNewestFirstAndBrowsesTheirImages() {
		// Fixed so that the posts' times print the same on any machine.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		host.start(intent(SocialCircleActivity.class).putExtra("consultant", seed("counselorId", 5001, Consultant.class)));
		assertEquals("小美顾问", host.top().getTitle());
		String screen = host.screen();
		assertTrue(screen, screen.contains("朋友圈\n7\n6月\n粤味轩新推出双人晚市套餐，烧鹅很正。\n8:00\n"
				+ "3\n6月\n城市之星酒店实拍，房间干净明亮。\n8:00\n1\n6月\n本周天河区KTV下午场全线八折，想订的朋友找我。\n8:00\n"));
		assertFalse(screen, screen.contains("草稿") || screen.contains("已下架"));

		ListView list = (ListView) host.top().findViewById(R.id.list);
		// Child 0 is the list header; the next three rows are the posts with one picture, several
		// pictures and none.
		View single = list.getChildAt(1), multi = list.getChildAt(2), none = list.getChildAt(3);
		ViewGroup images = (ViewGroup) multi.findViewById(R.id.ll_images);
		assertEquals(View.VISIBLE, images.getChildAt(2).getVisibility());
		assertEquals(View.GONE, images.getChildAt(3).getVisibility());
		// The second picture row is only partly filled: the used slot shows, the unused one is
		// INVISIBLE so it still holds its width, and the row after it is GONE.
		ViewGroup secondRow = (ViewGroup) images.getChildAt(2);
		assertEquals(View.VISIBLE, secondRow.getChildAt(1).getVisibility());
		assertEquals(View.INVISIBLE, secondRow.getChildAt(2).getVisibility());

		tap(single.findViewById(R.id.iv_image));
		Dialog browsed = ShadowDialog.getLatestDialog();
		assertTrue(browsed.isShowing());
		browsed.dismiss();
		tap(secondRow.getChildAt(1));
		// A picture in another post opens a new viewer rather than reusing the first dialog.
		assertNotSame(browsed, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		browsed = ShadowDialog.getLatestDialog();
		browsed.dismiss();
		tap(none.findViewById(R.id.iv_image));
		// A post without pictures opens no viewer, so the latest dialog is unchanged.
		assertSame(browsed, ShadowDialog.getLatestDialog());

		SocialCircle published = new SocialCircle();
		published.content = "刚发布的动态";
		published.items = new ArrayList<SocialImage>();
		for (int i = 0; i < 3; i++) {
			published.items.add(new SocialImage());
		}
		// Delivers a successful result for the publish request code, carrying the new post under
		// newItem.
		shadowOf(host.top()).callOnActivityResult(SocialCircleAdapter.REQUEST_PUBLISH, Activity.RESULT_OK,
				new Intent().putExtra("newItem", published));
		host.settle();
		// Position 1 is the first post under the header.
		assertSame("a published post goes on top", published, list.getItemAtPosition(1));
		images = (ViewGroup) list.getChildAt(1).findViewById(R.id.ll_images);
		assertEquals(View.VISIBLE, images.getChildAt(1).getVisibility());
		assertEquals("three pictures fill one row and no empty row follows", View.GONE, images.getChildAt(2).getVisibility());
	}
}
