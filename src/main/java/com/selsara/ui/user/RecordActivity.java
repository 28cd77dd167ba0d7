/*
 * Lists the member's income and expense records from ttypay.member.myaccount.get, 20 per page, in
 * a pull-to-refresh list. A pull resets mIndex to 1 and reloads, and reaching the last row
 * advances mIndex and appends the next page. onLoad's callback owns mItems: page 1 replaces them
 * and later pages add to them before the adapter redraws.
 */
package com.selsara.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selsara.R;
import com.selsara.adapter.RecordAdapter;
import com.selsara.bean.Record;
import com.selsara.net.BaseResponse;
import com.selsara.net.Callback;
import com.selsara.net.NetRequest;
import com.selsara.ui.base.BaseActivity;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 收支记录
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {
	private LinearLayout emptyView;
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	private RecordAdapter mAdapter;
	private List<Record> mItems = new ArrayList<Record>();
	private int mIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		// This relies on mListView being set by the time setContentView returns. After 50 ms the
		// list enters its refreshing state, which through the listener set in onFindViews calls
		// onRefresh and loads page 1.
		mListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullRefreshListView.demo();
				mPullRefreshListView.setRefreshing(false);
			}
		}, 50);
	}

	@Override
	public void onInit() {
		setTitle("收支记录");
		setUp();
	}

	@Override
	public void onFindViews() {
		emptyView = (LinearLayout) findViewById(R.id.ll_no_data);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setOnLastItemVisibleListener(this);
		mListView = mPullRefreshListView.getRefreshableView();
	}

	@Override
	public void onInitViewData() {
		mAdapter = new RecordAdapter(this, mItems);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onBindListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_item:
			break;
		}
	}

	/**
	 * 分页加载收支记录，第一页时清空已有数据
	 */
	private void onLoad() {
		String tag = "tag_request_get_myaccount_@newapi";
		// The page this request asks for; mIndex may move on before it answers.
		final int page = mIndex;
		NetRequest.getInstance(this).post(new Callback() {

			@Override
			public void onSuccess(BaseResponse response) {
				// Clearing only on success keeps the old rows if a refresh fails.
				if (page == 1)
					mItems.clear();
				List<Record> list = null;
				try {
					// A missing or non-array items field throws JSONException and leaves list
					// null, so the empty view is shown. An empty array adds nothing.
					list = response.getListResponse(response.getData().getJSONArray("items").toString(), new TypeToken<List<Record>>() {
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (list != null)
					mItems.addAll(list);
				else
					mListView.setEmptyView(emptyView);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onFinished() {
				// Ends the pull-to-refresh animation once the request finishes.
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailed(String msg) {
				// If page 3 fails, mIndex becomes 2 and the next last-row event asks for 3 again.
				// A failed page 1 sets it to 0, which the next increment turns back to 1.
				super.onFailed(msg);
				// The failed page is asked for again when the last row shows next.
				mIndex = page - 1;
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("method", "ttypay.member.myaccount.get");
				params.put("token", mSpUtil.getToken());
				params.put("pageNo", mIndex + "");
				params.put("pageSize", "20");
				return params;
			}
		}, tag);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		mIndex = 1;
		onLoad();
	}

	@Override
	public void onLastItemVisible() {
		// Asks for the next page each time the last row shows, even while an earlier request is
		// still running.
		mIndex++;
		onLoad();
	}
}
