/*
 * Lists one consultant's social-circle posts under a fixed header row. The Consultant passed as
 * the "consultant" extra supplies both the screen title and the merchantId for the paged list
 * request started from onCreate. Results are appended to mItems, which SocialCircleAdapter
 * renders. Posts published elsewhere come back through onActivityResult and are inserted at the
 * top of the same list.
 */
package com.selsara.ui.consultant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selsara.R;
import com.selsara.adapter.SocialCircleAdapter;
import com.selsara.bean.Consultant;
import com.selsara.bean.SocialCircle;
import com.selsara.net.BaseResponse;
import com.selsara.net.NetRequest;
import com.selsara.ui.base.BaseActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 朋友圈列表
 * 
 */
public class SocialCircleActivity extends BaseActivity {

	private ListView mListView;
	private SocialCircleAdapter mAdapter;
	/**
	 * Shared by the adapter and the request callback; the callback changes this list in place and
	 * then notifies the adapter.
	 */
	private List<SocialCircle> mItems = new ArrayList<SocialCircle>();

	/**
	 * 1-based page number sent as pageNo; page 1 means a fresh load that first clears mItems.
	 */
	private int mIndex = 1;

	// user is a counselor
	private Consultant mConsultant;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_social_circle);

		// The request is asynchronous, and its onSuccess calls mAdapter, so the adapter must exist
		// by the time a response arrives.
		onLoad();
	}

	@Override
	public void onInit() {

		Intent intent = getIntent();
		if (intent != null) {
			mConsultant = (Consultant) intent.getSerializableExtra("consultant");
		}

		// Requires the "consultant" extra; mConsultant is read again later for the merchantId
		// request parameter.
		setTitle(mConsultant.nick);
		setUp();
	}

	@Override
	public void onFindViews() {
		mListView = (ListView) findViewById(R.id.list);

		View headerView = View.inflate(getActivity(), R.layout.item_social_circle_header, null);
		// The header occupies row 0 of the ListView, ahead of the mItems rows.
		mListView.addHeaderView(headerView);
	}

	@Override
	public void onInitViewData() {
		mAdapter = new SocialCircleAdapter(getActivity(), mItems);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onBindListener() {

	}

	private void onLoad() {
		String tag = "tag_request_get_social_circle_list" + "@newapi";
		NetRequest.getInstance(this).post(new com.selsara.net.Callback() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(BaseResponse response) {

				if (mIndex == 1) {
					mItems.clear();
				}

				// Null or empty results leave mItems as it was, apart from the page-1 clear above.
				List<SocialCircle> _items = response.getListResponse(new TypeToken<List<SocialCircle>>() {
				});
				if (_items != null && _items.size() > 0) {
					mItems.addAll(_items);
				}

				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailed(String reason) {
				toCloseProgressMsg();
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("method", "tty.wechat.list.get");
				// The consultant's counselorId goes out under the merchantId key, with 20 posts
				// per page.
				params.put("merchantId", "" + mConsultant.counselorId);
				params.put("status", "UP");
				params.put("pageNo", "" + mIndex);
				params.put("pageSize", "" + 20);
				return params;
			}
		}, tag);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// REQUEST_PUBLISH is expected to return the created SocialCircle as the "newItem" extra.
		if (requestCode == SocialCircleAdapter.REQUEST_PUBLISH && resultCode == RESULT_OK) {
			if (data != null) {
				// insert the new item at the top of the list
				SocialCircle newItem = (SocialCircle) data.getSerializableExtra("newItem");
				// The header is not in mItems, so index 0 is the first post below it.
				mItems.add(0, newItem);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
