/*
 * Shows a pager of welcome drawables with up to eight indicator dots, then moves on to the main
 * screen or the SMS-code login screen. The base-class hooks find the views, build the pager
 * through onRefreshWelcome and attach the button listeners. onRefreshWelcome needs onFindViews to
 * have run first. Each page change moves the dot selection and stores the page in mSelectedItem.
 * The last page, or a single page, reveals the buttons, whose labels depend on the login state
 * that mSpUtil reports.
 */
package com.selsara;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selsara.adapter.WelcomeAdapter;
import com.selsara.ui.base.BaseActivity;
import com.selsara.ui.base.SmsCodeLoginActivity;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements OnPageChangeListener, OnClickListener {
	
	private ViewPager mViewPager;
	private ImageView[] mAdDots;
	private int mSelectedItem = 0;
	private Button btnToLogin;
	private Button btnToRegister;
	private int size;
	private List<Integer> mList = new ArrayList<Integer>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
	}

	@Override
	public void onInit() {
		
	}

	@Override
	public void onFindViews() {
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// Only eight dot views exist, which is why the page count is capped at eight in
		// onRefreshWelcome.
		mAdDots = new ImageView[8];
        mAdDots[0] = (ImageView) findViewById(R.id.iv_dot1);
        mAdDots[1] = (ImageView) findViewById(R.id.iv_dot2);
        mAdDots[2] = (ImageView) findViewById(R.id.iv_dot3);
        mAdDots[3] = (ImageView) findViewById(R.id.iv_dot4);
        mAdDots[4] = (ImageView) findViewById(R.id.iv_dot5);
        mAdDots[5] = (ImageView) findViewById(R.id.iv_dot6);
        mAdDots[6] = (ImageView) findViewById(R.id.iv_dot7);
        mAdDots[7] = (ImageView) findViewById(R.id.iv_dot8);
        
        btnToLogin = (Button) findViewById(R.id.btn_to_login);
        btnToRegister = (Button) findViewById(R.id.btn_to_register);
	}

	@Override
	public void onInitViewData() {
		onRefreshWelcome();
	}

	@Override
	public void onBindListener() {
		btnToLogin.setOnClickListener(this);
		btnToRegister.setOnClickListener(this);
	}
	
	/**
	 * Appends the welcome drawable to mList and inflates one item_welcome frame per drawable. It
	 * hands both lists to WelcomeAdapter, then syncs the dots and buttons with the starting page.
	 */
	private void onRefreshWelcome() {
		mList.add(R.drawable.ic_welcome_1);

		ArrayList<View> imageViewList = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);

		size = mList != null ? mList.size() : 0;
		// Keeps the page count within the dot array: 10 drawables would give size 8, so every
		// mAdDots index stays in 0..7.
		size = size > 8 ? 8 : size;
		for (int i = 0; i < size; i++) {
			FrameLayout view = (FrameLayout) inflater.inflate(R.layout.item_welcome, null);
			imageViewList.add(view);
		}

		mViewPager.setAdapter(new WelcomeAdapter(this, imageViewList, mList));
		mViewPager.setOnPageChangeListener(this);
		setAdDotVisible(size);
		setAdDotSelected(mSelectedItem);
		mViewPager.setCurrentItem(mSelectedItem);
	}
	
    private void setAdDotVisible(int pos) {
        for (int i = 0; i < mAdDots.length; i++) {
            // Dots appear only when there are at least two pages; with the single welcome
            // drawable, pos is 1 and all eight stay hidden.
            if (i < pos && pos > 1) {
                mAdDots[i].setVisibility(View.VISIBLE);
            } else {
                mAdDots[i].setVisibility(View.GONE);
            }
        }
    }
	
	private void setAdDotSelected(int pos) {
		mSelectedItem = pos;
		for (int i = 0; i < mAdDots.length; i++) {
			mAdDots[i].setSelected(false);
		}
		mAdDots[pos].setSelected(true);
		
		// The buttons show on the last page or when there is just one page; with size 1 and pos 0,
		// both conditions hold.
		if (pos == size - 1 || size == 1) {
			btnToLogin.setVisibility(View.VISIBLE);
			
			// A logged-out user gets the sign-in label plus the register button; a logged-in user
			// gets only the start label.
			if (!mSpUtil.isLogin()) {
				btnToLogin.setText("登录");
				btnToRegister.setVisibility(View.VISIBLE);
			} else {
				btnToLogin.setText("开始使用");
				btnToRegister.setVisibility(View.GONE);
			}
		} else {
			btnToLogin.setVisibility(View.GONE);
			btnToRegister.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {
		setAdDotSelected(pos);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_to_login: {
			mSpUtil.setShowWelcome(true);
			toLogin();
		}
		break;
		case R.id.btn_to_register: {
			mSpUtil.setShowWelcome(true);
			toRegister();
		}
		break;
		}
	}

	/**
	 * Logged-in users go straight to MainActivity; others go to SmsCodeLoginActivity, marked with
	 * the welcome origin. finish() drops this screen so Back does not return to it.
	 */
	public void toLogin() {
		mSpUtil.setShowWelcome(true);
		Intent intent = new Intent();
		if (mSpUtil.isLogin()) {
			// 直接开始使用
			intent.setClass(this, MainActivity.class);
			
		} else {
			// 前往登录
			intent.setClass(this, SmsCodeLoginActivity.class);
			intent.putExtra("from", "welcome");
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Routes the same way as toLogin: when logged out, register also lands on
	 * SmsCodeLoginActivity.
	 */
	public void toRegister() {
		mSpUtil.setShowWelcome(true);
		Intent intent = new Intent();
		if (mSpUtil.isLogin()) {
			// 直接开始使用
			intent.setClass(this, MainActivity.class);
		} else {
			// 前往注册
			intent.setClass(this, SmsCodeLoginActivity.class);
			// Tells SmsCodeLoginActivity that it was opened from the welcome screen.
			intent.putExtra("from", "welcome");
		}
		startActivity(intent);
		finish();
	}
}
