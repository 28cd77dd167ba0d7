/*
 * Base for the app's screens. It loads SpUtil in onCreate and makes setContentView run four setup
 * hooks in a fixed order, and it offers toast, progress-dialog and up-navigation helpers.
 */
package com.selsara.ui.base;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.selsara.util.SpUtil;

/**
 * 所有界面的基类：setContentView 之后依次调用 onInit、onFindViews、onInitViewData、onBindListener
 */
public abstract class BaseActivity extends Activity {

	protected SpUtil mSpUtil;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ready once super.onCreate returns, so hooks run from a later setContentView can use it.
		mSpUtil = SpUtil.getInstance(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The hooks run after the layout is set, so onFindViews can use findViewById; calling
		// setContentView again reruns all four.
		onInit();
		onFindViews();
		onInitViewData();
		onBindListener();
	}

	public abstract void onInit();

	public abstract void onFindViews();

	public abstract void onInitViewData();

	public abstract void onBindListener();

	public Activity getActivity() {
		return this;
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void toShowProgressMsg(String msg) {
		// One dialog is created lazily and reused, with only its message changing between calls.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}

	public void toCloseProgressMsg() {
		// Can be called even when no dialog was ever shown.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * 标题栏左上角返回
	 */
	protected void setUp() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
