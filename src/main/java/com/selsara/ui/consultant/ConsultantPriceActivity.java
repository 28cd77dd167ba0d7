/*
 * Shows a static price list screen with a fixed title. Its one interactive element, the
 * become-a-consultant button, opens a fixed web page through UiHelper, and the data and listener
 * hooks are left empty.
 */
package com.selsara.ui.consultant;

import android.os.Bundle;
import android.view.View;

import com.selsara.R;
import com.selsara.ui.base.BaseActivity;
import com.selsara.util.UiHelper;

/**
 * 商务秘书服务价目表
 * 
 */
public class ConsultantPriceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultant_price);
	}

	@Override
	public void onInit() {
		setTitle("商务秘书服务价目表");
		setUp();
	}

	@Override
	public void onFindViews() {
		findViewById(R.id.become_a_consultant).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The target page is a literal string, so changing the destination means editing
				// it here.
				UiHelper.toOpenWeb(getActivity(), "http://a.app.qq.com/o/simple.jsp?pkgname=com.selsara.consultant");
			}
		});
	}

	@Override
	public void onInitViewData() {
		
	}

	@Override
	public void onBindListener() {

	}
}
