/*
 * Two-list region picker: init loads the current city's areas from CityDb into the left list,
 * tapping an area fills the right list with its streets, and tapping a street reports it to the
 * listener. The adapters wrap the fields' own lists, so the code changes those lists and then
 * calls notifyDataSetChanged. An area with no streets is reported as soon as it is tapped. Nothing
 * here dismisses the popup.
 */
package com.selsara.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selsara.R;
import com.selsara.bean.CityEntity;
import com.selsara.db.CityDb;
import com.selsara.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Region picker: the current city's areas on the left, the picked area's streets on the right.
 */
public class SelectRegionPopupWindow extends BasePopupWindow {

	private ListView lvArea, lvRegion;
	private List<CityEntity> mAreas = new ArrayList<CityEntity>();
	private List<String> mAreaNames = new ArrayList<String>();
	private List<String> mRegionNames = new ArrayList<String>();
	private ArrayAdapter<String> mAreaAdapter, mRegionAdapter;
	/**
	 * The last tapped area, passed along with a chosen street; null until an area is tapped.
	 */
	private CityEntity mArea;
	private OnSelectListener mOnSelectListener;

	public SelectRegionPopupWindow(Context context, OnSelectListener onSelectListener) {
		super(context, R.layout.dialog_select_region);
		mOnSelectListener = onSelectListener;
	}

	/**
	 * Loads the areas of the city in SpUtil from CityDb. Must be called before show.
	 */
	public void init() {
		lvArea = (ListView) contentView.findViewById(R.id.lv_area);
		lvRegion = (ListView) contentView.findViewById(R.id.lv_region);

		// Clearing first lets init be called again before each show without duplicating rows.
		mAreas.clear();
		mAreaNames.clear();
		mRegionNames.clear();
		mArea = null;
		// With no stored city, getCityId gives 0.
		int cityId = SpUtil.getInstance(context).getCityId();
		mAreas.addAll(new CityDb(context).findAreas(cityId));
		for (CityEntity area : mAreas) {
			mAreaNames.add(area.name);
		}

		mAreaAdapter = new ArrayAdapter<String>(context, R.layout.item_dialog_list_view, R.id.tv_name, mAreaNames);
		mRegionAdapter = new ArrayAdapter<String>(context, R.layout.item_dialog_list_view, R.id.tv_name,
				mRegionNames);
		lvArea.setAdapter(mAreaAdapter);
		lvRegion.setAdapter(mRegionAdapter);

		lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onAreaClick(mAreas.get(position));
			}
		});
		lvRegion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String region = mRegionNames.get(position);
				if (mOnSelectListener != null) {
					// The street name is passed as both title and region, together with the area
					// it belongs to.
					mOnSelectListener.onSelectListener(region, mArea, region);
				}
			}
		});
	}

	private void onAreaClick(CityEntity area) {
		mArea = area;
		mRegionNames.clear();
		// The right list is emptied and refreshed first so no streets of an earlier area stay
		// shown.
		if (area.cityChilds == null || area.cityChilds.isEmpty()) {
			mRegionAdapter.notifyDataSetChanged();
			// An area without streets is the choice itself.
			if (mOnSelectListener != null) {
				// Here the title is the area name and region is an empty string.
				mOnSelectListener.onSelectListener(area.name, area, "");
			}
			return;
		}
		for (CityEntity street : area.cityChilds) {
			mRegionNames.add(street.name);
		}
		mRegionAdapter.notifyDataSetChanged();
	}

	public interface OnSelectListener {
		void onSelectListener(String title, CityEntity area, String region);
	}
}
