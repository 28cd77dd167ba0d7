/*
 * Main screen built on BaseChangeCityActivity: it wires a filter label and five menu rows to one
 * click handler. The filter label opens region selection through the inherited toSelectRegion, and
 * it is also handed to the base class through getFilterView. Each menu row starts its own screen
 * with an explicit intent.
 */
package com.selsara;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selsara.ui.base.BaseChangeCityActivity;
import com.selsara.ui.consultant.ConsultantPriceActivity;
import com.selsara.ui.user.EditProfileActivity;
import com.selsara.ui.user.InviteMerchantActivity;
import com.selsara.ui.user.PrivilegeActivity;
import com.selsara.ui.user.WalletActivity;

/**
 * 主界面：城市切换、区域选择和各功能入口。
 */
public class MainActivity extends BaseChangeCityActivity implements View.OnClickListener {

	private TextView tvFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	@Override
	public void onInit() {
		super.onInit();
		setTitle(R.string.app_name);
	}

	@Override
	public void onFindViews() {
		super.onFindViews();
		// tvFilter is assigned only here, so onBindListener and getFilterView need onFindViews to
		// have run first, or they see null.
		tvFilter = (TextView) findViewById(R.id.tv_filter);
	}

	@Override
	public void onBindListener() {
		super.onBindListener();
		tvFilter.setOnClickListener(this);
		findViewById(R.id.ll_wallet).setOnClickListener(this);
		findViewById(R.id.ll_privilege).setOnClickListener(this);
		findViewById(R.id.ll_invite_merchant).setOnClickListener(this);
		findViewById(R.id.ll_consultant_price).setOnClickListener(this);
		findViewById(R.id.ll_user_info).setOnClickListener(this);
	}

	@Override
	protected TextView getFilterView() {
		return tvFilter;
	}

	@Override
	public void onClick(View v) {
		// Rows are told apart by view id; a click from any other view falls through to default and
		// does nothing.
		switch (v.getId()) {
		case R.id.tv_filter:
			toSelectRegion();
			break;
		case R.id.ll_wallet:
			startActivity(new Intent(this, WalletActivity.class));
			break;
		case R.id.ll_privilege:
			startActivity(new Intent(this, PrivilegeActivity.class));
			break;
		case R.id.ll_invite_merchant:
			startActivity(new Intent(this, InviteMerchantActivity.class));
			break;
		case R.id.ll_consultant_price:
			startActivity(new Intent(this, ConsultantPriceActivity.class));
			break;
		case R.id.ll_user_info:
			startActivity(new Intent(this, EditProfileActivity.class));
			break;
		default:
			break;
		}
	}
}
