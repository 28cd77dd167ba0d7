/*
 * Lists income and expense records, one row per Record, showing a signed amount and its creation
 * time formatted to the minute. Rows reuse recycled views through a ViewHolder kept in the view
 * tag.
 */
package com.selsara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsara.R;
import com.selsara.bean.Record;
import com.selsara.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 收支记录：金额（收入"+"，支出"-"）和时间
 */
public class RecordAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Record> mItems;
	/**
	 * One formatter per adapter, created with the device's default locale; the pattern drops
	 * seconds.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

	public RecordAdapter(Context context, List<Record> items) {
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
			convertView = mInflater.inflate(R.layout.item_record, parent, false);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Record record = mItems.get(position);
		// Only the exact string "ADD" counts as income; any other incomeType, including null, is
		// shown with a minus sign.
		String sign = "ADD".equals(record.incomeType) ? "+" : "-";
		// The sign is prefixed to the formatted amount, so amount 12 with type "ADD" shows "+"
		// followed by the formatted 12.
		holder.tvMoney.setText(sign + Utils.formatTwoFractionDigits(record.amount));
		holder.tvTime.setText(mDateFormat.format(new Date(record.createDate)));
		return convertView;
	}

	private static class ViewHolder {
		public TextView tvMoney;
		public TextView tvTime;

		public ViewHolder(View convertView) {
			tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
			tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(this);
		}
	}
}
