/*
 * Lets the user pick a city and returns it to the calling screen as a result. The list header
 * holds a search box and, when a saved city exists, a tappable current-city row. Each resume posts
 * a delayed handler message that triggers loading. Loading reads cities from the local database if
 * they were cached before, and otherwise fetches them from the server, stores them and marks them
 * cached. Typing filters the loaded cities into a separate suggestion adapter, and clearing the
 * text switches back to the full adapter.
 */
package com.selsara.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsara.R;
import com.selsara.adapter.SelectCityAdapter;
import com.selsara.bean.CityEntity;
import com.selsara.db.CityDb;
import com.selsara.net.BaseResponse;
import com.selsara.net.NetRequest;
import com.selsara.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市列表选择界面。
 */
public class SelectCityActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener,
		AdapterView.OnItemClickListener, View.OnFocusChangeListener {
	protected static final String TAG = SelectCityActivity.class.getSimpleName();

	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	private LinearLayout emptyView;
	private SelectCityAdapter mAdapter;
	/**
	 * Backing list of the full adapter; every entry is cast to CityEntity when filtering, so only
	 * cities may be added.
	 */
	private ArrayList<Object> items = new ArrayList<Object>();

	private EditText etSearch;
	private ImageView ivClear;
	private LinearLayout llCityInfo;
	private TextView tvCity;
	private LayoutInflater mInflater;

	/**
	 * While true, afterTextChanged skips filtering, guarding against re-entry while the suggestion
	 * list is rebuilt.
	 */
	protected boolean searching = false;
	protected ArrayList<Object> mSuggestionList = new ArrayList<Object>();
	private SelectCityAdapter mSuggestionAdapter;
	private int mIndex = 1;
	private DelayHandler mHandler;

	/**
	 * Stays true until a non-empty city list has been appended to items; the delayed handler
	 * checks it so later resumes do not load and append the list again.
	 */
	private boolean mRefreshDataRequired = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
	}

	@Override
	public void onInit() {
		mHandler = new DelayHandler();

		mInflater = getLayoutInflater();
		setTitle("选择城市");
		setUp();// 返回--
	}

	@Override
	public void onFindViews() {
		emptyView = (LinearLayout) findViewById(R.id.ll_no_data);

		// Inflated without a parent and attached as a list header, so the search box and
		// current-city row scroll with the rows; older platform releases require addHeaderView
		// before setAdapter.
		View header = mInflater.inflate(R.layout.item_city_header, null);
		etSearch = (EditText) header.findViewById(R.id.et_search);
		ivClear = (ImageView) header.findViewById(R.id.iv_clear);
		llCityInfo = (LinearLayout) header.findViewById(R.id.ll_city_info);
		tvCity = (TextView) header.findViewById(R.id.tv_city);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView = mPullRefreshListView.getRefreshableView();

		mListView.addHeaderView(header);
	}

	@Override
	public void onInitViewData() {
		String city = mSpUtil.getCity();
		int cityId = mSpUtil.getCityId();
		// A city id of 0 counts as no saved city; tvCity then gets no tag, which later keeps the
		// row hidden when the search text is cleared.
		if (TextUtils.isEmpty(city) || cityId == 0) {
			llCityInfo.setVisibility(View.GONE);
		} else {
			llCityInfo.setVisibility(View.VISIBLE);
			tvCity.setText(mSpUtil.getCity());

			CityEntity entity = new CityEntity();
			entity.cityId = cityId;
			entity.name = city;
			// The tag carries the entity so a tap on the row can return it without rebuilding it.
			tvCity.setTag(entity);
		}

		// The adapter shares the items list, so appending to items only needs
		// notifyDataSetChanged.
		mAdapter = new SelectCityAdapter(getActivity(), items);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onBindListener() {
		etSearch.setOnFocusChangeListener(this);
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			/**
			 * Called to notify you that somewhere within s, the text has been
			 * changed.
			 */
			@Override
			public void afterTextChanged(Editable s) {
				ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
				if (!searching) {
					if (!TextUtils.isEmpty(s.toString())) {
						mIndex = 1;
						requestSearchSuggestion();
					} else {
						// Empty text restores the full list: the current-city row reappears only
						// if a saved city was tagged, and the original adapter is reattached.
						mSuggestionList.clear();
						llCityInfo.setVisibility(tvCity.getTag() != null ? View.VISIBLE : View.GONE);
						mListView.setAdapter(mAdapter);
						etSearch.requestFocus();
					}
				}
			}
		});

		ivClear.setOnClickListener(this);
		tvCity.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading is deferred to a 200 ms handler message rather than run inline.
		onRefreshData();
	}

	/**
	 * Called when the focus state of a view has changed.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			if (v instanceof EditText) {
				EditText editText = (EditText) v;
				// Places the cursor after the existing text whenever the search box gains focus.
				Selection.setSelection(editText.getEditableText(), editText.getEditableText().length());
			}
		}
	}

	public void onLoad() {
		// Uses the database only when the cached flag is set and the query returns at least one
		// city; an empty result falls through to the network request.
		if (mSpUtil.isCachedAllCitys()) {
			CityDb db = new CityDb(getActivity());
			List<CityEntity> list = db.findAllCitys();
			if (list != null && list.size() > 0) {
				mRefreshDataRequired = false;
				items.addAll(list);
				mAdapter.notifyDataSetChanged();
				return;
			}
		}

		String tag = "tag_request_city_@newapi";
		NetRequest.getInstance(this).post(new com.selsara.net.Callback() {
			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("method", "tty.city.list.get");
				params.put("levelType", "2");
				params.put("status", "1");
				return params;
			}

			@Override
			public void onSuccess(BaseResponse response) {
				List<CityEntity> list = response.getListResponse(new TypeToken<List<CityEntity>>() {
				});
				// An empty or missing response leaves mRefreshDataRequired true, so the next
				// resume tries again; a non-empty one is saved and flagged so later openings read
				// locally.
				if (list != null && list.size() > 0) {
					mRefreshDataRequired = false;
					CityDb db = new CityDb(getActivity());
					db.saveAll(list);
					mSpUtil.setCachedAllCitys(true);

					items.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
			}
		}, tag);
	}

	/**
	 * Filters by plain substring match on the name: with items 北京, 广州 and 杭州, typing 州 yields 广州
	 * and 杭州. Cities with a null name are skipped, and the full items list is left untouched.
	 */
	public void requestSearchSuggestion() {
		String searchKey = etSearch.getText().toString();
		searching = true;
		mSuggestionList.clear();
		for (Object item : items) {
			CityEntity city = (CityEntity) item;
			if (city.name != null && city.name.contains(searchKey)) {
				mSuggestionList.add(city);
			}
		}
		llCityInfo.setVisibility(View.GONE);
		// A fresh adapter over the suggestion list is attached on every call, replacing the
		// full-list adapter until the text is cleared.
		mSuggestionAdapter = new SelectCityAdapter(getActivity(), mSuggestionList);
		mListView.setAdapter(mSuggestionAdapter);
		etSearch.requestFocus();
		searching = false;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		mIndex = 1;
		onLoad();
	}

	@Override
	public void onLastItemVisible() {
		mIndex++;
		onLoad();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_clear:
			Utils.hideSoft(getActivity(), etSearch);
			etSearch.setText(null);
			break;

		case R.id.tv_city:
			CityEntity cityEntity = (CityEntity) v.getTag();
			backToHome(cityEntity);
			break;

		default:
			break;
		}
	}

	/**
	 * A null entity does nothing and the screen stays open.
	 */
	private void backToHome(CityEntity cityEntity) {
		if (cityEntity != null) {
			Intent data = new Intent();
			data.putExtra("city", cityEntity);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
		// Positions include the header; getItemAtPosition maps them through the header wrapper,
		// and the header row yields null, which backToHome ignores.
		CityEntity cityEntity = (CityEntity) parent.getItemAtPosition(position);
		backToHome(cityEntity);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Bound to the looper of the thread that creates it in onInit; it runs onLoad only while data
	 * is still required.
	 */
	private class DelayHandler extends Handler {
		public static final int DELAY_AUTO_REFRESH = 10001;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DELAY_AUTO_REFRESH:
				if (mRefreshDataRequired) {
					onLoad();
				}
				break;

			default:
				break;
			}
		}
	}

	private void onRefreshData() {
		mHandler.sendEmptyMessageDelayed(DelayHandler.DELAY_AUTO_REFRESH, 200);
	}
}
