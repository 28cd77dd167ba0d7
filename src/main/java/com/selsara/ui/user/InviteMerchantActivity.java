/*
 * Shows the invite-merchant screen and fills its text from the invite_merchant string resource
 * with a rebate amount taken from the cached member.
 */
package com.selsara.ui.user;

import android.os.Bundle;
import android.widget.TextView;

import com.selsara.R;
import com.selsara.bean.Member;
import com.selsara.ui.base.BaseActivity;

/**
 * 邀请商家
 */
public class InviteMerchantActivity extends BaseActivity {
	private TextView tvInviteMerchant;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_merchant);
	}

	@Override
	public void onInit() {
		setTitle("邀请商家");
		setUp();
	}

	@Override
	public void onFindViews() {
		tvInviteMerchant = (TextView) findViewById(R.id.tv_invite_merchant);
	}

	@Override
	public void onInitViewData() {
		Member member = mSpUtil.getMember();
		int rebateAmt=50;
		// Falls back to 50 when no member is cached or its rebateAmt is zero or negative, so a
		// member with rebateAmt 80 shows 80.
		if(member!=null&&member.rebateAmt>0) rebateAmt=member.rebateAmt;
		tvInviteMerchant.setText(getString(R.string.invite_merchant, rebateAmt));
	}

	@Override
	public void onBindListener() {

	}
}
