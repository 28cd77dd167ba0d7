/*
 * Lists cities by name for a selection screen, one row per CityEntity. Recycled rows find their
 * name label through a holder kept in the view tag.
 */
package com.selsara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsara.R;
import com.selsara.bean.CityEntity;

import java.util.List;

/**
 * 城市列表，每项是一个CityEntity
 */
public class SelectCityAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Declared as List<Object>, but every element must be a CityEntity, since getItem casts it.
	 */
	private List<Object> mItems;

	public SelectCityAdapter(Context context, List<Object> items) {
		this.mInflater = LayoutInflater.from(context);
		this.mItems = items;
	}

	@Override
	public int getCount() {
		return mItems != null ? mItems.size() : 0;
	}

	@Override
	public CityEntity getItem(int position) {
		// Narrows the return type to CityEntity so callers need no cast; an element of another
		// type throws ClassCastException here.
		return (CityEntity) mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_city, parent, false);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Goes through getItem so the cast happens in one place.
		holder.tvName.setText(getItem(position).name);
		return convertView;
	}

	private static class ViewHolder {
		public TextView tvName;

		public ViewHolder(View convertView) {
			tvName = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(this);
		}
	}
}
