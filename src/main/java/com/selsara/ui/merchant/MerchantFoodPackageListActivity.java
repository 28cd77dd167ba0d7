/*
 * Shows a merchant's daily food packages in a pull-to-refresh expandable list headed by a
 * FoodPackageHeader, optionally filtered by a diner-count type. onLoad starts a refresh and later
 * loads the diner-count types silently. Tapping the header's package row either loads those types
 * with a progress message or opens a drop-down picker; picking a type stores it in mSelectedPerson
 * and refreshes. onLoadPackageList sends that type with a paged request and fills mGroupList, and
 * tapping a package opens BookFoodPackageActivity.
 */
package com.selsara.ui.merchant;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.selsara.R;
import com.selsara.adapter.FoodPackageAdapter;
import com.selsara.bean.Package;
import com.selsara.bean.ProductType;
import com.selsara.net.BaseResponse;
import com.selsara.net.NetRequest;
import com.selsara.ui.order.BookFoodPackageActivity;
import com.selsara.util.UiHelper;
import com.selsara.widget.SelectFoodPersonPopupWindow;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家详情(商家每日套餐列表页)
 * 
 */
public class MerchantFoodPackageListActivity extends MerchantPackageListActivity implements View.OnClickListener,
		PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ExpandableListView> {

	protected static final String TAG = MerchantFoodPackageListActivity.class.getSimpleName();

	private static final int REQUEST_CONFIRM_ORDER = 1000;
	/**
	 * Label of the synthetic first entry that onLoadPersonList puts at the head of every loaded
	 * type list.
	 */
	public static final String DEFAULT_PERSON = "全部套餐";
	private FoodPackageHeader mFoodHeader;

	private SelectFoodPersonPopupWindow mSelectFoodPersonDialog;

	private List<ProductType> mPersonItems = new ArrayList<ProductType>();
	/**
	 * Null until the user picks a type; while it is null, requests send productTypeId 0.
	 */
	protected ProductType mSelectedPerson; // which person is used to filter the packages

	@Override
	protected int getLayoutId() {
		return R.layout.activity_merchant_food_package_list;
	}

	@Override
	protected void onLoad() {

		// Two nested delays: 200 ms before the list refresh starts, then a further 1500 ms before
		// the type list is fetched in the background.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullRefreshListView.demo();
				mPullRefreshListView.setRefreshing(false);

				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// load food person list
						onLoadPersonList(true);
					}
				}, 1500); // delay the request
			}
		}, 200); // delay the request
	}

	@Override
	protected String buildTitle() {
		String title = null;
		if (mMerchant != null) {
			title = mMerchant.name;
		}
		if (TextUtils.isEmpty(title)) {
			title = "商家详情";
		}
		return title;
	}

	@Override
	protected BaseHeader getHeaderView() {
		mFoodHeader = new FoodPackageHeader(this, this);
		// Empty type title, since FoodPackageHeader hides that view.
		mFoodHeader.setMerchant(mMerchant, "");// 就餐人数
		return mFoodHeader;
	}

	@Override
	public void onInitViewData() {
		super.onInitViewData();
	}

	@Override
	protected void createAdapter() {
		mAdapter = new FoodPackageAdapter(this, 0, mGroupList, this);
	}
	
	@Override
	public void onBindListener() {
		super.onBindListener();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ll_package:// 选择套餐适用人数
			// With no types loaded yet, they are loaded visibly; the success path clicks this row
			// again, which lands here with a filled list and opens the picker.
			if (mPersonItems == null || mPersonItems.size() == 0) {
				onLoadPersonList(false);
				break;
			}
			showSelectFoodPersonDialog(v);
			break;

		default:
			break;
		}
	}

	private void showSelectFoodPersonDialog(View view) {
		// The popup is built once and bound to mPersonItems; later reloads refill that same list
		// object.
		if (mSelectFoodPersonDialog == null) {
			mSelectFoodPersonDialog = new SelectFoodPersonPopupWindow(this, new SelectFoodPersonPopupWindow.OnSelectListener() {

				@Override
				public void onSelectListener(ProductType bean) {
					mSelectFoodPersonDialog.dismiss();
					mSelectedPerson = bean;
					mFoodHeader.setPackageTitle(bean.name);

					autoRefresh();
				}
			});

			mSelectFoodPersonDialog.init(mPersonItems);
		}
		// Shown below the anchor row, offset vertically by the popup's own height.
		mSelectFoodPersonDialog.showAsDropDown(view, 0, mSelectFoodPersonDialog.getHeight());
	}

	protected void autoRefresh() {
		mPullRefreshListView.demo();
		mPullRefreshListView.setRefreshing(false);
	}

	private void onLoadPersonList(final boolean silent) {
		String tag = "tag_request_get_product_types" + "@newapi";
		NetRequest.getInstance(this).post(new com.selsara.net.Callback() {

			@Override
			public void onPreExecute() {
				if (!silent) {
					toShowProgressMsg("正在加载就餐人数列表...");
				}
			}

			@Override
			public void onFinished() {
				toCloseProgressMsg();
			}

			@Override
			public void onSuccess(BaseResponse response) {
				// Rebuilt on each success, with the default entry first and then the server types;
				// for example, two server types give a list of three.
				mPersonItems.clear();

				ProductType defaultPerson = new ProductType();
				defaultPerson.name = DEFAULT_PERSON;
				mPersonItems.add(defaultPerson);

				List<ProductType> _items = response.getListResponse(new TypeToken<List<ProductType>>() {
				});
				if (_items != null && _items.size() > 0) {
					mPersonItems.addAll(_items);
				}

				// mPersonItems always holds at least the default entry here, so a visible load
				// always ends by opening the picker through performClick.
				if (!silent && mPersonItems.size() > 0) { // means it does not request in background
					mFoodHeader.getPackageLayout().performClick();
				}
			}

			@Override
			public void onFailed(String reason) {

			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("method", "tty.ptype.list.get");
				params.put("merchantId", "" + mMerchant.merchantId);
				params.put("parentId", "0");
				params.put("industryId", mIndustryId);
				if (!TextUtils.isEmpty(mSpUtil.getToken())) {
					params.put("token", mSpUtil.getToken());
				}
				return params;
			}
		}, tag, silent);
	}

	@Override
	protected void onLoadPackageList() {
		String tag = "tag_request_get_package_list" + "@newapi";
		// The page is captured now, so the callback clears or rolls back the page that was
		// requested even if mIndex changes in the meantime.
		final int page = mIndex;
		NetRequest.getInstance(this).post(new com.selsara.net.Callback() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onFinished() {
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(BaseResponse response) {

				if (page == 1) {
					mGroupList.clear();
				}

				List<Package> _groupList = response
						.getListResponse(new TypeToken<List<Package>>() {
						});
				if (_groupList != null && _groupList.size() > 0) {
					mGroupList.addAll(_groupList);
				}

				mAdapter.notifyDataSetChanged();

				if (mGroupList != null && mGroupList.size() > 0) {
					mEmptyView.setVisibility(View.GONE);
				} else {
					mEmptyView.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onFailed(String reason) {
				// Rolls the counter back; for example, a failed page 3 leaves mIndex at 2.
				mIndex = page - 1;
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("method", "tty.package.list.get");
				params.put("merchantId", "" + mMerchant.merchantId);
				if (mSelectedPerson != null)
					params.put("productTypeId", Long.toString(mSelectedPerson.productTypeId));
				else
					params.put("productTypeId", "0");
				params.put("pageNo", Integer.toString(mIndex));
				params.put("pageSize", Integer.toString(20));
				if (!TextUtils.isEmpty(mSpUtil.getToken())) {
					params.put("token", mSpUtil.getToken());
				}
				return params;
			}
		}, tag);
	}

	@Override
	public void toConfirmPackageOrder(Package p) {
		Intent intent = new Intent();
		intent.setClass(this, BookFoodPackageActivity.class);
		intent.putExtra("roomType", mRoomType);
		intent.putExtra("room", mRoom);
		intent.putExtra("merchant", mMerchant);
		intent.putExtra("package", p);
		// totalPrice comes from the package's totalTtAmt, while the other extras pass on the
		// booking context held by the base screen.
		intent.putExtra("totalPrice", p.totalTtAmt);
		intent.putExtra("date", mDate);
		intent.putExtra("from", mFrom);
		intent.putExtra("parentOrderId", mOrderId);
		intent.putExtra("industryId", mIndustryId);
		startActivityForResult(intent, REQUEST_CONFIRM_ORDER);
	}

	protected void onImageClick() {
		if (mMerchant != null) {
			UiHelper.toBrowseImage(getActivity(), mMerchant.logoUrl);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A completed booking closes this screen as well and reports RESULT_OK to its own caller.
		if (REQUEST_CONFIRM_ORDER == requestCode && resultCode == RESULT_OK) {
			this.setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// skip the list header
		int realPosition = groupPosition + 1;

		// getAdapter returns the list's own adapter, where the header takes position 0, so group 0
		// is item 1; any row that is not a Package is ignored.
		Object obj = parent.getAdapter().getItem(realPosition);
		if (obj != null && obj instanceof Package) {
			Package group = (Package) obj;

			toConfirmPackageOrder(group);
		}
		// Returning true consumes the click, so groups never expand and a tap goes straight to
		// booking.
		return true;
	}
}
