package com.selsara.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsara.AppController;
import com.selsara.AppTest;
import com.selsara.R;
import com.selsara.ui.base.RegisterRulesActivity;
import com.selsara.util.SpUtil;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class WalletActivityTest extends AppTest {

	/** pageNo of each records request the app has had answered. */
	private final List<String> mPages = new ArrayList<String>();

	private void watchRecordPages() {
		AppController.getInstance().getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
			@Override
			public void onRequestFinished(Request<Object> request) {
				try {
					Uri sent = Uri.parse("?" + new String(request.getBody(), "UTF-8"));
					if ("ttypay.member.myaccount.get".equals(sent.getQueryParameter("method"))) {
						mPages.add(sent.getQueryParameter("pageNo"));
					}
				} catch (Exception e) {
					// a GET request has no body: not a records request
				}
			}
		});
	}

	private PullToRefreshListView records() {
		return (PullToRefreshListView) host.top().findViewById(R.id.pull_refresh_list);
	}

	/** A finger pulls the list down from its top and lets go. */
	private void pullDown() {
		PullToRefreshListView list = records();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int y = 40; y <= 420; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 420, 0));
		host.settle();
	}

	private int rows(String text) {
		return host.screen().split("\n" + text.replace("+", "\\+") + "\n", -1).length - 1;
	}

	@Test
	public void newMemberSeesNoMoneyNoRecordsAndTheIntro() {
		login("13900400201");
		host.start(WalletActivity.class);
		assertEquals("¥0.00", text(R.id.tv_money));

		host.tap("有币说明");
		assertEquals(RegisterRulesActivity.class, host.top().getClass());
		assertEquals("有币说明", host.top().getTitle());
		assertEquals(host.top().getString(R.string.ttb_intro), text(R.id.tv_register_rules));

		host.back();
		host.tap("收支记录");
		assertEquals(RecordActivity.class, host.top().getClass());
		assertTrue(host.screen(), shown(R.id.ll_no_data));
	}

	@Test
	public void recordsAskTheNextPageAtTheEndAndAPullReloadsPageOne() {
		login("13900400202");
		host.start(PrivilegeActivity.class);
		String friendsCode = text(R.id.tv_privilege);
		login("13900400203");
		host.start(PrivilegeActivity.class);
		host.type("请输入好友的优惠码", friendsCode);
		host.tap("绑定");
		watchRecordPages();

		host.start(RecordActivity.class);
		assertEquals(Arrays.asList("1"), mPages);
		String screen = host.screen();
		assertTrue(screen, screen.contains(new SimpleDateFormat("yyyy-MM-dd ").format(new Date())));
		assertEquals(screen, 1, rows("+20.00"));

		ListView list = records().getRefreshableView();
		records().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		host.settle();
		assertEquals(Arrays.asList("1", "2"), mPages);
		assertEquals(1, rows("+20.00"));

		pullDown();
		assertEquals(Arrays.asList("1", "2", "1"), mPages);
		assertEquals(1, rows("+20.00"));

		SpUtil sp = SpUtil.getInstance(host.top());
		String token = sp.getToken();
		sp.setToken("expired");
		records().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		host.settle();
		assertTrue(host.screen().contains("(提示：请先登录)"));
		sp.setToken(token);
		records().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		host.settle();
		assertEquals("the refused page 2 is asked for again", Arrays.asList("1", "2", "1", "2", "2"), mPages);
	}
}
