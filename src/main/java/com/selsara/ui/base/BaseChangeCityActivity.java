/*
 * Base activity that adds a city picker to the title bar and a region drop-down for subclasses. On
 * window attach it shows the saved city on tv_action and opens SelectCityActivity when tapped; the
 * picked city returns through onActivityResult to doChangeCity, which saves it, resets the region
 * popup, reloads regions and calls onLoad(true). toSelectRegion opens the region popup from CityDb
 * data, fetching the city's regions from the server first when none are cached. Subclasses supply
 * getFilterView, autoRefresh and onLoad; the region handlers and doChangeCity call setText on
 * getFilterView's result.
 */
package com.selsara.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selsara.R;
import com.selsara.bean.CityEntity;
import com.selsara.db.CityDb;
import com.selsara.net.BaseResponse;
import com.selsara.net.NetRequest;
import com.selsara.util.SpUtil;
import com.selsara.widget.SelectRegionPopupWindow;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseChangeCityActivity extends BaseActivity {

	protected static final String TAG = BaseChangeCityActivity.class
			.getSimpleName();

	/**
	 * Built lazily on first show and set to null on a city change, so the next show rebuilds it
	 * for the new city.
	 */
	protected SelectRegionPopupWindow mSelectRegionDialog = null;

	
	/**
	 * Starts as the saved city id and is later overwritten by the cityId of the area picked in the
	 * region popup.
	 */
	protected int mCityId = 0;
	/**
	 * The chosen area name and street stay empty until a region is picked.
	 */
	protected String mArea = "";
	protected String mRegion = "";

	protected TextView btnSelectCity;

	public static final int REQUEST_SELECT_CITY = 1001;

	@Override
	public void onInit() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public void onFindViews() {

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Title views are looked up by id here, once the window is attached, rather than in
		// onCreate.
		initSelectCity();
	}

	private void initSelectCity() {
		mCityId = mSpUtil.getCityId();

		btnSelectCity = (TextView) findViewById(R.id.tv_action);
		// The generic action button is hidden and tv_action takes its place as the city selector,
		// with a down arrow.
		findViewById(R.id.btn_action).setVisibility(View.GONE);
		String city = mSpUtil.getCity();
		setCityTitle(city);
		btnSelectCity.setVisibility(View.VISIBLE);
		btnSelectCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
		btnSelectCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toSelectCity();
			}
		});
	}

	private void toSelectCity() {
		Intent intent = new Intent();
		intent.setClass(this, SelectCityActivity.class);
		this.startActivityForResult(intent, REQUEST_SELECT_CITY);
	}

	private void setCityTitle(String city) {
		String title = city;
		// A three-character city name shows only its first two characters; null or shorter names
		// are shown as they are.
		if (title != null && title.length() > 2) {
			title = title.substring(0, 2);
		}
		btnSelectCity.setText(title);
	}

	@Override
	public void onInitViewData() {

	}

	@Override
	public void onBindListener() {

	}


	protected void toSelectRegion() {
		CityDb cityDb = new CityDb(this);

		int cityId = SpUtil.getInstance(this).getCityId();
		// With no cached regions for the saved city, regions are fetched with autoOpen true, so
		// the popup opens once they are saved.
		int count = cityDb.getCount(cityId);
		if (count <= 0) {
			onLoadRegionInfo(true);
		} else {
			showRegionPopupWindow();
		}
	}

	protected void showRegionPopupWindow() {
		if (mSelectRegionDialog == null) {
			// The listener dismisses the popup, stores the picked area id, name and street, shows
			// the title on the filter view and triggers autoRefresh.
			mSelectRegionDialog = new SelectRegionPopupWindow(this,
					new SelectRegionPopupWindow.OnSelectListener() {
						@Override
						public void onSelectListener(String title,
								CityEntity area, String region) {
							mSelectRegionDialog.dismiss();

							mCityId = area.cityId; // 区域id
							mArea = area.name;
							mRegion = region; // 街道
							getFilterView().setText(title); // 显示商圈名称且刷新
							autoRefresh();
						}
					});
			mSelectRegionDialog.init();
		}
		// Drops below the filter view, offset vertically by the popup's own height.
		mSelectRegionDialog.showAsDropDown(getFilterView(), 0,
				mSelectRegionDialog.getHeight());
	}

	protected TextView getFilterView() {
		return null;
	}

	protected void autoRefresh() {

	}

	public void onLoad(boolean up) {
	}

	/**
	 * 加载城市信息(包含最新的版本更新)
	 */
	public void onLoadRegionInfo(final boolean autoOpen) {
		// Captured at call time, so the fetched regions are saved under the city that was
		// requested.
		final int cityId = mSpUtil.getCityId();
		String tag = "tag_request_city_@newapi";

		// Activity itself implements Window.Callback, so the app callback is fully qualified
		NetRequest.getInstance(this).post(new com.selsara.net.Callback() {

			@Override
			public void onSuccess(BaseResponse response) {
				// A null or empty list saves nothing and only shows a toast.
				List<CityEntity> areaList = response.getListResponse(new TypeToken<List<CityEntity>>() {
				});
				if (areaList != null && areaList.size() > 0) {
					CityDb db = new CityDb(getActivity());
					db.saveCityRegionInfo(cityId, areaList);
					// The cached version is marked updated only after the regions are stored.
					mSpUtil.updateCityCachedVersion();

					if (autoOpen) {
						showRegionPopupWindow();
					}
				} else {
					showToast("该城市暂无区域信息");
				}

			}

			@Override
			public void onPreExecute() {
				toShowProgressMsg("正在加载区域");
			}

			@Override
			public void onFinished() {
				toCloseProgressMsg();
			}

			// Failures add nothing here; onFinished still closes the progress message.
			@Override
			public void onFailed(String msg) {

			}

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("method", "tty.city.list.get");
				// The current city id is sent as parentId, so its sub-regions are returned.
				params.put("parentId", Integer.toString(cityId));
				return params;
			}
		}, tag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_SELECT_CITY:
			// 返回选择的城市
			if (resultCode == RESULT_OK && data != null) {
				// SelectCityActivity returns the chosen CityEntity as the serializable extra
				// "city".
				CityEntity city = (CityEntity) data.getSerializableExtra("city");
				if (city != null) {
					doChangeCity(city);
				}
			}
			break;

		default:
			break;
		}
	}

	public void doChangeCity(CityEntity changedCity) {
		// Re-selecting the city that is already saved does nothing.
		int cityId = mSpUtil.getCityId(0);
		if (cityId != changedCity.cityId) {

			showToast("已切换城市到：" + changedCity.name);

			mCityId = changedCity.cityId;
			mSpUtil.setCityId(changedCity.cityId);
			mSpUtil.setCity(changedCity.name);
			// The stored area is cleared because it belonged to the previous city.
			mSpUtil.setArea(null);

			if (mSelectRegionDialog != null && mSelectRegionDialog.isShowing()) {
				mSelectRegionDialog.dismiss();
			}
			mSelectRegionDialog = null;
			// Regions for the new city are reloaded without opening the popup.
			onLoadRegionInfo(false);
			setCityTitle(changedCity.name);
			getFilterView().setText("选择区域");
			onLoad(true);
		}

	}
}
