/*
 * Shows a titled page of static text: onInit sets the title from the "title" extra, and
 * onInitViewData fills the single TextView from a string resource id passed as "contentResId".
 */
package com.selsara.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.selsara.R;

/**
 * 文本说明页：标题取自 "title"，正文取自 "contentResId" 指定的字符串资源。
 */
public class RegisterRulesActivity extends BaseActivity {

	private TextView tvRegisterRules;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_rules);
	}

	@Override
	public void onInit() {
		setTitle(getIntent().getStringExtra("title"));
		setUp();
	}

	@Override
	public void onFindViews() {
		tvRegisterRules = (TextView) findViewById(R.id.tv_register_rules);
	}

	@Override
	public void onInitViewData() {
		Intent intent = getIntent();
		// 0 is the default when the extra is absent and is never a valid resource id, so the check
		// leaves the layout's own text in place instead of passing 0 to setText.
		int contentResId = intent.getIntExtra("contentResId", 0);
		if (contentResId != 0) {
			tvRegisterRules.setText(contentResId);
		}
	}

	@Override
	public void onBindListener() {

	}
}
