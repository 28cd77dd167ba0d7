/*
 * Passes its arguments unchanged to DatePickerDialog, whose monthOfYear counts from 0.
 */
package com.selsara.widget;

import android.app.DatePickerDialog;
import android.content.Context;

public class MyDatePickerDialog extends DatePickerDialog {

	public MyDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
}
