/*
 * Lists the products of an order being confirmed: the name, the booked count, and ttPrice
 * formatted by Utils.formatTwoFractionDigits with the 元 suffix. Recycled rows keep their
 * ViewHolder in the view tag, so findViewById runs once per inflated row.
 */
package com.selsara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsara.R;
import com.selsara.bean.Product;
import com.selsara.util.Utils;

import java.util.List;

/**
 * 确认订单中的项目：名称、数量和单价
 */
public class ConfirmOrderAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Product> mItems;

	public ConfirmOrderAdapter(Context context, List<Product> items) {
		this.mInflater = LayoutInflater.from(context);
		this.mItems = items;
	}

	@Override
	public int getCount() {
		return mItems != null ? mItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_confirm_order, parent, false);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Product product = mItems.get(position);
		holder.tvName.setText(product.name);
		// Uses count (the booked quantity) rather than totalCnt, so count 2 shows "X2".
		holder.tvCount.setText("X" + product.count);
		// The value shown is ttPrice as stored on the product, not price, and it is not multiplied
		// by count.
		holder.tvPrice.setText(Utils.formatTwoFractionDigits(product.ttPrice) + "元");
		return convertView;
	}

	private static class ViewHolder {
		public TextView tvName;
		public TextView tvCount;
		public TextView tvPrice;

		public ViewHolder(View convertView) {
			tvName = (TextView) convertView.findViewById(R.id.tv_name);
			tvCount = (TextView) convertView.findViewById(R.id.tv_count);
			tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			// Tagging here is what lets getView cast getTag back to a ViewHolder.
			convertView.setTag(this);
		}
	}
}
