/*
 * Shows one merchant room type's packages in a pull-to-refresh expandable list below a room-type
 * header, and starts booking for a chosen package. The room type, room, merchant, date, source
 * code, parent order id and industry id arrive as intent extras in onInit. Pages of 20 packages
 * are fetched into mGroupList, and mIndex tracks the page across refresh, scroll-to-end and
 * failure. Tapping a group books it straight away, while the adapter's confirm callback first asks
 * for a date within the next seven days. A successful booking closes this screen with RESULT_OK.
 */
package com.selsara.ui.merchant;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.selsara.AppController;
import com.selsara.R;
import com.selsara.adapter.PackageAdapter;
import com.selsara.bean.Merchant;
import com.selsara.bean.Package;
import com.selsara.bean.Room;
import com.selsara.bean.RoomType;
import com.selsara.net.BaseResponse;
import com.selsara.net.Callback;
import com.selsara.net.NetRequest;
import com.selsara.ui.base.BaseActivity;
import com.selsara.ui.order.BookKTVPackageActivity;
import com.selsara.util.Utils;
import com.selsara.widget.MyDatePickerDialog;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 套餐列表.
 */
public class MerchantPackageListActivity extends BaseActivity implements
		View.OnClickListener,
		PullToRefreshBase.OnLastItemVisibleListener,
		PackageAdapter.OnToConfirmOrderClickListener,
		PullToRefreshBase.OnRefreshListener<ExpandableListView>,
		ExpandableListView.OnGroupClickListener {

	protected static final String TAG = MerchantPackageListActivity.class
			.getSimpleName();
	protected static final int REQUEST_CONFIRM_ORDER = 1000;
	protected Handler mHandler = new Handler();
	protected BaseExpandableListAdapter mAdapter;
	protected PullToRefreshExpandableListView mPullRefreshListView;
	protected ExpandableListView mListView;
	protected LinearLayout mEmptyView;
	protected LayoutInflater mInflater;
	protected List<Package> mGroupList = new ArrayList<Package>();
	/**
	 * One-based page number for the next request; onRefresh resets it, onLastItemVisible advances
	 * it and onFailed steps it back.
	 */
	protected int mIndex = 1;
	protected RoomType mRoomType;
	protected Room mRoom;
	protected Merchant mMerchant;

	// 预约日期
	protected String mDate;
	/**
	 * Source code passed on to the header and the booking screen; 1001 when the extra is missing.
	 */
	protected int mFrom;
	protected long mOrderId;
	protected String mIndustryId;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		// 清除购物车
		AppController.getInstance().clearShoppingCart();

		// After 200 ms the list is put into its refreshing state, which reaches onRefresh and so
		// loads page 1.
		onLoad();
	}

	protected int getLayoutId() {
		return R.layout.activity_merchant_package_list;
	}

	@Override
	public void onInit() {
		mInflater = LayoutInflater.from(this);

		Intent intent = getIntent();
		if (intent != null) {
			mRoomType = (RoomType) intent.getSerializableExtra("roomType");
			mRoom = (Room) intent.getSerializableExtra("room");
			mMerchant = (Merchant) intent.getSerializableExtra("merchant");
			mDate = intent.getStringExtra("date");
			mFrom = intent.getIntExtra("from", 1001);
			mOrderId = intent.getLongExtra("orderId", 0);
			mIndustryId = intent.getStringExtra("industryId");
		}
		String title = buildTitle();
		setTitle(title);

		setUp();
	}

	protected String buildTitle() {
		String title = null;
		if (mRoomType != null) {
			title = mRoomType.name;
		}
		// Falls back to a fixed title when there is no room type or its name is empty.
		if (TextUtils.isEmpty(title)) {
			title = "房间详情";
		}

		return title;
	}

	@Override
	public void onFindViews() {
		mPullRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.pull_refresh_list);
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setGroupIndicator(null);
		mListView.setChildDivider(getResources().getDrawable(R.color.gray));

		mEmptyView = (LinearLayout) findViewById(R.id.ll_no_data);
		mEmptyView.setVisibility(View.GONE);

		// Add Header
		View header = getHeaderView();
		if (header != null) {
			mListView.addHeaderView(header);
		}
	}

	/**
	 * Subclasses may return null here, and onFindViews then adds no header.
	 */
	protected BaseHeader getHeaderView() {
		RoomTypeHeader header = new RoomTypeHeader(this);
		header.setRoomType(mRoomType, mFrom, "选择套餐");
		return header;
	}

	@Override
	public void onInitViewData() {
		createAdapter();
		mListView.setAdapter(mAdapter);
	}

	/**
	 * onLoadPackageList fills mGroupList and then calls notifyDataSetChanged on this adapter.
	 */
	protected void createAdapter() {
		mAdapter = new PackageAdapter(this, 0,
				mGroupList, this);
	}

	/**
	 * Only industries 200000 and 300000 get their leading digit put in front of type: with
	 * industry "300000" and type "12" the id is 312, while other industries parse type alone; a
	 * non-numeric result makes parseLong throw NumberFormatException.
	 */
	protected long getIndustryProductTypeId(String type) {
		String id;
		if ("200000".equals(mIndustryId) || "300000".equals(mIndustryId)) {
			id = mIndustryId.substring(0, 1) + type;
		} else {
			id = type;
		}

		return Long.parseLong(id);
	}

	@Override
	public void onBindListener() {
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setOnLastItemVisibleListener(this);
		mListView.setOnGroupClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	protected void onLoad() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullRefreshListView.demo();
				mPullRefreshListView.setRefreshing(false);
			}
		}, 200);
	}

	protected void onLoadPackageList() {
		String tag_json_obj = "tag_request_get_package_list_@newapi";
		// The page this request asks for; mIndex may move on before it answers.
		final int page = mIndex;
		NetRequest.getInstance(MerchantPackageListActivity.this).post(
				new Callback() {

					@Override
					public void onSuccess(BaseResponse response) {
						// Page 1 replaces the list, and any later page is appended to it.
						if (page == 1)
							mGroupList.clear();

						List<Package> list = response
								.getListResponse(new TypeToken<List<Package>>() {

								});

						if (list != null && list.size() > 0) {
							mGroupList.addAll(list);
						}

						mAdapter.notifyDataSetChanged();

						if (mGroupList.size() > 0) {
							// Whenever any package is present, the first one goes to the
							// toViewProductList hook, which is empty in this class.
							toViewProductList(mGroupList.get(0));

							mEmptyView.setVisibility(View.GONE);

						} else {
							mEmptyView.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onPreExecute() {

					}

					@Override
					public void onFinished() {
						// Ends the pull-to-refresh indicator started by onRefresh or by onLoad.
						mPullRefreshListView.onRefreshComplete();
					}

					@Override
					public void onFailed(String msg) {
						// The failed page is asked for again when the last item shows next.
						mIndex = page - 1;
					}

					@Override
					public Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("method", "tty.package.list.get");
						params.put("merchantId", "" + mMerchant.merchantId);
						params.put("roomTypeId",
									 Long.toString(mRoomType.roomTypeId));
						params.put("pageNo",
								Integer.toString(mIndex));
						params.put("pageSize",
								Integer.toString(20));

						// The token is sent only when one is stored.
						if (!TextUtils.isEmpty(mSpUtil.getToken())) {
							params.put("token", mSpUtil.getToken());
						}
						return params;
					}
				}, tag_json_obj);

	}

	protected void toViewProductList(Package p) {

	}

	@Override
	public void toConfirmOrder(Package p) {
		showSelectBookingDateDialog(p);
	}

	public void showSelectBookingDateDialog(final Package p) {
		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Today's date in the same unpadded year-month-day form as the picked date, so both parse
		// with one pattern.
		final String curDate = year + "-" + (month + 1) + "-" + day;

		MyDatePickerDialog dialog = new MyDatePickerDialog(
				MerchantPackageListActivity.this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker dp, int year, int month,
							int dayOfMonth) {
						// A second set within the fast-click window is dropped, so the booking
						// screen is not opened twice.
						if (Utils.isFastDoubleClick()) {
							return;
						}
						String dateStr = year + "-" + (month + 1) + "-"
								+ dayOfMonth;

						Date cur = Utils
								.formatDate(curDate, "yyyy-MM-dd");
						Date date = Utils
								.formatDate(dateStr, "yyyy-MM-dd");

						// Whole days between the two midnights: picking three days ahead gives 3
						// and is accepted, and yesterday gives -1 and is refused.
						long offset = (date.getTime() - cur.getTime())
								/ 1000 / 60 / 60 / 24;

						// Only today through seven days ahead is accepted; both other branches
						// show the same toast.
						if (offset >= 0 && offset <= 7) {
							mDate = dateStr;

							toConfirmPackageOrder(p);
						} else if (offset < 0) {
							MerchantPackageListActivity.this
									.showToast("仅可预定七日之内的日期");
						} else if (offset > 7) {
							MerchantPackageListActivity.this
									.showToast("仅可预定七日之内的日期");
						}
					}

				}, year, month, day);
		dialog.show();

	}

	public void toConfirmPackageOrder(Package p) {
		Intent intent = new Intent();
		intent.setClass(MerchantPackageListActivity.this,
				BookKTVPackageActivity.class);

		intent.putExtra("roomType", mRoomType);
		intent.putExtra("room", mRoom);
		intent.putExtra("merchant", mMerchant);
		intent.putExtra("package", p);
		intent.putExtra("totalPrice", p.totalTtAmt);
		intent.putExtra("date", mDate);
		intent.putExtra("from", mFrom);
		// mOrderId (0 when absent) is passed as the parent order of the new booking.
		intent.putExtra("parentOrderId", mOrderId);
		intent.putExtra("industryId", mIndustryId);
		startActivityForResult(intent, REQUEST_CONFIRM_ORDER);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A confirmed booking is passed back to this screen's caller, and the screen closes.
		if (REQUEST_CONFIRM_ORDER == requestCode) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		mIndex = 1;
		onLoadPackageList();
	}

	@Override
	public void onLastItemVisible() {
		mIndex++;
		onLoadPackageList();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// The wrapped adapter counts the header added in onFindViews as position 0, so group n is
		// read at n + 1.
		Object obj = parent.getAdapter().getItem(groupPosition + 1);
		if (obj != null && obj instanceof Package) {
			Package p = (Package) obj;

			toConfirmPackageOrder(p);
		}

		// Returning true consumes the click, so groups never expand.
		return true;
	}
}
