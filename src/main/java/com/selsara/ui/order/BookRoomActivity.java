/*
 * Books a hotel room: it shows the room type, lets the user pick check-in and check-out dates from
 * two dialogs, and recomputes the night count and total price on each change. Each date is kept as
 * year, zero-based month and day fields and turned into milliseconds by getStartTime and
 * getEndTime. Commit goes straight to ConfirmHotelOrderActivity with both dates, the count and the
 * per-day price, skipping the base class's single-date dialog.
 */
package com.selsara.ui.order;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.DatePicker;

import com.selsara.R;
import com.selsara.bean.Image;
import com.selsara.util.Utils;
import com.selsara.widget.MyDatePickerDialog;

import java.util.Calendar;
import java.util.List;

public class BookRoomActivity extends BookActivity implements View.OnClickListener {

	protected static final String TAG = BookRoomActivity.class.getSimpleName();

	/**
	 * Months are zero-based, as Calendar returns them; one is added only when a date is formatted.
	 */
	private int startDateYear;
	private int startDateMonth;
	private int startDateDay;
	private int endDateYear;
	private int endDateMonth;
	private int endDateDay;

	@Override
	protected String buildTitle() {
		return "房间信息";
	}

	@Override
	protected List<Image> getProductImages() {
		return mRoomType != null ? mRoomType.imgs : null;
	}

	@Override
	protected void onRefreshBaseInfo() {
		// Unlike the base class there is no null check, so a room type must come in the Intent.
		tvName.setText(mRoomType.name);
		tvDesc.setText(mRoomType.getDesc());
		tvPrice.setText(Utils.formatTwoFractionDigits(mRoomType.amt) + "元");
		tvPrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		tvSalePrice.setText(Utils.formatTwoFractionDigits(mRoomType.ttAmt));
		llBookingDate.setVisibility(View.VISIBLE);

		llStartDate.setVisibility(View.VISIBLE);
		llEndDate.setVisibility(View.VISIBLE);
		// Defaults to check-in today and check-out tomorrow, giving a count of 1.
		Calendar c = Calendar.getInstance();
		startDateYear = c.get(Calendar.YEAR);
		startDateMonth = c.get(Calendar.MONTH);
		startDateDay = c.get(Calendar.DAY_OF_MONTH);

		// Adding a day lets Calendar roll over month and year ends.
		c.add(Calendar.DAY_OF_MONTH, 1);
		endDateYear = c.get(Calendar.YEAR);
		endDateMonth = c.get(Calendar.MONTH);
		endDateDay = c.get(Calendar.DAY_OF_MONTH);

		setStartDate();
		setEndDate();
	}

	@Override
	public void onBindListener() {
		llStartDate.setOnClickListener(this);
		llEndDate.setOnClickListener(this);

		btnCommit.setOnClickListener(this);
	}

	/**
	 * Night count worked out by setTotalPrice and sent as "day".
	 */
	private int day;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_start_date:
			showSelectStartDateDialog();
			break;
		case R.id.ll_end_date:
			showSelectEndDateDialog();
			break;
		case R.id.btn_commit:
			toConfirmOrder();
			break;
		}
	}

	private void showSelectStartDateDialog() {
		MyDatePickerDialog dialog = new MyDatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker dp, int year, int month,
							int dayOfMonth) {
						if (Utils.isFastDoubleClick()) {
							return;
						}

						Calendar c = Calendar.getInstance();
						c.set(year, month, dayOfMonth);
						long time = c.getTimeInMillis();
						// Measured from now and rounded to whole days, so picking today gives 0; 0
						// to 7 is accepted.
						long offset = Math.round((time - System.currentTimeMillis()) / (1000d * 60 * 60 * 24));
						if (offset >= 0 && offset <=7 ) {
							startDateYear = year;
							startDateMonth = month;
							startDateDay = dayOfMonth;
							setStartDate();

							// If the new check-in is after the current check-out, check-out moves
							// to the day after it: check-out on day 3 and check-in picked on day 5
							// gives check-out day 6.
							long end = getEndTime();
							if (time > end) {
								c.add(Calendar.DAY_OF_MONTH, 1);

								endDateYear = c.get(Calendar.YEAR);
								endDateMonth = c.get(Calendar.MONTH);
								endDateDay = c.get(Calendar.DAY_OF_MONTH);
								setEndDate();
							}
						}else {
							showToast("仅可预定七日之内的日期");
						}
					}
				}, startDateYear, startDateMonth, startDateDay);
		dialog.show();
	}

	private void showSelectEndDateDialog() {
		MyDatePickerDialog dialog = new MyDatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker dp, int year, int month,
							int dayOfMonth) {
						if (Utils.isFastDoubleClick()) {
							return;
						}

						Calendar c = Calendar.getInstance();
						c.set(year, month, dayOfMonth);
						long start = getStartTime();
						long time = c.getTimeInMillis();
						// Counted from check-in: earlier dates and more than 7 days are refused,
						// and a check-out on the check-in day gives 0 and is accepted.
						long offset = Math.round((time - start) / (1000d * 60 * 60 * 24));

						if (offset < 0) {
							showToast("只能选择入住日期以后的日期");
						} else if (offset > 7) {
							showToast("最多能预定7天的房间");
						} else {
							endDateYear = year;
							endDateMonth = month;
							endDateDay = dayOfMonth;
							setEndDate();
						}
					}
				}, endDateYear, endDateMonth, endDateDay);
		dialog.show();
	}

	@Override
	public void toConfirmOrder() {
		// The placeholder labels mean no date has been shown yet.
		if (tvStartDate.getText().toString().equals("入住日期")) {
			showToast("请选择入住日期");
			return;
		}

		if (tvEndDate.getText().toString().equals("离店日期")) {
			showToast("请选择离店日期");
			return;
		}

		String startDate = startDateYear + "-" + (startDateMonth + 1) + "-"
				+ startDateDay;
		String endDate = endDateYear + "-" + (endDateMonth + 1) + "-"
				+ endDateDay;

		Intent intent = new Intent();
		intent.setClass(this, ConfirmHotelOrderActivity.class);
		intent.putExtra("roomType", mRoomType);
		intent.putExtra("room", mRoom);
		intent.putExtra("merchant", mMerchant);
		// totalPrice carries the per-day price, not the total; the count goes separately in "day".
		intent.putExtra("totalPrice", mRoomType.ttAmt);
		// "date" and "startDate" both carry the check-in date.
		intent.putExtra("date", startDate);
		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);
		intent.putExtra("from", mFrom);
		intent.putExtra("day", day);
		intent.putExtra("parentOrderId", mOrderId);
		intent.putExtra("industryId", mIndustryId);
		startActivityForResult(intent, REQUEST_CONFIRM_ORDER);
	}

	protected void setStartDate() {
		String startDate = startDateYear + "-" + (startDateMonth + 1) + "-"
				+ startDateDay;
		tvStartDate.setText(startDate);
		setTotalPrice();
	}

	protected void setEndDate() {
		String endDate = endDateYear + "-" + (endDateMonth + 1) + "-"
				+ endDateDay;
		tvEndDate.setText(endDate);
		setTotalPrice();
	}

	protected void setTotalPrice() {
		long start = getStartTime();
		long end = getEndTime();
		// Integer division truncates; check-in on day 1 and check-out on day 4 gives 3.
		day = (int) ((end - start) / 1000 / 24 / 60 / 60);
		// With day 3 and a price of 100 the text reads "共3天，合计：300.00元", assuming the helper
		// prints two decimals.
		String title = "共" + day + "天，合计："
				+ Utils.formatTwoFractionDigits(mRoomType.ttAmt * day) + "元";
		SpannableStringBuilder style = new SpannableStringBuilder(title);
		// First span colors the count: for day 3, "共3" has length 2, so character 1 is orange.
		style.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.orange)), 1, ("共" + day).length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// Second span colors the amount, from after "合计：" up to the final "元".
		style.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.orange)), ("共" + day + "天，合计：").length(),
				title.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		tvTotalPrice.setText(style);
	}

	private long getStartTime() {
		// Calendar.getInstance() keeps the current time of day, so start and end differ by whole
		// days plus a small gap, which the division in setTotalPrice drops.
		Calendar start = Calendar.getInstance();
		start.set(startDateYear, startDateMonth, startDateDay);
		return start.getTimeInMillis();
	}

	private long getEndTime() {
		Calendar end = Calendar.getInstance();
		end.set(endDateYear, endDateMonth, endDateDay);
		return end.getTimeInMillis();
	}

}
