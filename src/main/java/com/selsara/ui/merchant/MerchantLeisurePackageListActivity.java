/*
 * Shows a merchant's leisure products in the shared pull-to-refresh list screen, under a plain
 * MerchantHeader titled for choosing a leisure item. onLoadPackageList requests one page of
 * products with a fixed product type and fills mGroupList, which LeisureProductAdapter renders.
 * The adapter calls back toConfirmOrder, which opens BookActivity with the booking context. A
 * successful booking then finishes this screen with RESULT_OK.
 */
package com.selsara.ui.merchant;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.selsara.adapter.LeisureProductAdapter;
import com.selsara.bean.Product;
import com.selsara.net.BaseResponse;
import com.selsara.net.NetRequest;
import com.selsara.ui.order.BookActivity;
import com.selsara.util.UiHelper;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家详情(商家休闲套餐列表页)
 * 
 */
public class MerchantLeisurePackageListActivity extends MerchantPackageListActivity implements View.OnClickListener,
		PullToRefreshBase.OnLastItemVisibleListener, LeisureProductAdapter.OnToConfirmOrderClickListener,
		PullToRefreshBase.OnRefreshListener<ExpandableListView> {

	protected static final String TAG = MerchantLeisurePackageListActivity.class.getSimpleName();

	private static final int REQUEST_CONFIRM_ORDER = 1000;

	/**
	 * Holds the Product rows for LeisureProductAdapter; the adapter is built over this list, and
	 * the loader changes it in place.
	 */
	private List<Product> mGroupList = new ArrayList<Product>();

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
	public void onInitViewData() {
		super.onInitViewData();
	}

	@Override
	protected BaseHeader getHeaderView() {
		MerchantHeader header = new MerchantHeader(this);
		header.setMerchant(mMerchant, "选择休闲项目");// 休闲项目
		return header;
	}

	@Override
	protected void createAdapter() {
		// Passes this as the confirm-order listener, so the adapter calls toConfirmOrder.
		mAdapter = new LeisureProductAdapter(this, 0, mGroupList, this);
	}

	@Override
	protected void onLoadPackageList() {
		String tag = "tag_request_get_package_list" + "@newapi";
		// The page is captured so the callback clears or rolls back the page that was actually
		// requested.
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

				// Page 1 replaces the list, while later pages append to it.
				if (page == 1) {
					mGroupList.clear();
				}

				List<Product> _groupList = response.getListResponse(new TypeToken<List<Product>>() {
				});
				if (_groupList != null && _groupList.size() > 0) {
					mGroupList.addAll(_groupList);
				}

				mAdapter.notifyDataSetChanged();
				
				// The empty view follows the merged list, so an empty later page keeps the earlier
				// rows visible.
				if (mGroupList.size() > 0) {
					mEmptyView.setVisibility(View.GONE);
				} else {
					mEmptyView.setVisibility(View.VISIBLE);
				}
				
			}

			@Override
			public void onFailed(String reason) {
				// Rolls the counter back; for example, a failed page 2 leaves mIndex at 1.
				mIndex = page - 1;
			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("method", "tty.product.list.get");
				params.put("merchantId", "" + mMerchant.merchantId);
				// The same product type is sent on every request, unlike the food screen, which
				// sends the chosen type.
				params.put("productTypeId", "40100");
				params.put("status", "UP");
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
	public void toConfirmOrder(Product product) {
		Intent intent = new Intent();
		intent.setClass(this, BookActivity.class);
		intent.putExtra("roomType", mRoomType);
		intent.putExtra("product", product);
		intent.putExtra("room", mRoom);
		intent.putExtra("merchant", mMerchant);
		intent.putExtra("date", mDate);
		intent.putExtra("from", mFrom);
		intent.putExtra("parentOrderId", mOrderId);
		intent.putExtra("industryId", mIndustryId);
		// Launched for a result; onActivityResult below finishes this screen when the booking
		// returns RESULT_OK.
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
		// Passes a completed booking on to this screen's caller.
		if (REQUEST_CONFIRM_ORDER == requestCode && resultCode == RESULT_OK) {
			this.setResult(RESULT_OK);
			finish();
		}
	}

}
