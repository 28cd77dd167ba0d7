/*
 * Base screen for confirming an order: onInit copies the booking from the Intent extras into
 * protected fields for subclasses, and the commit button calls the subclass's toCommitOrder. A
 * subclass that has created the order and set mOrderId then calls showSelectPaymentDialog. The
 * dialog keeps the chosen pay type in mPayType, and its pay button sends mOrderId and mPayType to
 * the tty.order.pay method. A successful payment closes the dialog, returns RESULT_OK and finishes
 * the screen.
 */
package com.selsara.ui.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selsara.R;
import com.selsara.adapter.ConfirmOrderAdapter;
import com.selsara.bean.Merchant;
import com.selsara.bean.Product;
import com.selsara.bean.Room;
import com.selsara.bean.RoomType;
import com.selsara.net.BaseResponse;
import com.selsara.net.NetRequest;
import com.selsara.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 确认订单：显示预订内容、联系电话、备注和总价；提交后创建订单并选择支付方式。
 */
public abstract class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These values are sent verbatim as the payType parameter.
	 */
	private static final String PAY_YB = "YB";
	private static final String PAY_ALIPAY = "ALIPAY";
	private static final String PAY_UNIONPAY = "UNIONPAY";

	protected Merchant mMerchant;
	protected com.selsara.bean.Package mPackage;
	protected RoomType mRoomType;
	protected Room mRoom;
	protected Product mProduct;
	protected String mDate;
	protected String mStartDate;
	protected String mEndDate;
	protected int mDay;
	protected String mIndustryId;
	protected double mTotalPrice;
	/**
	 * Starts at 0 and is sent as the orderId of the payment, so it must hold the created order
	 * before the pay button is tapped.
	 */
	protected long mOrderId = 0;
	protected ArrayList<Product> items;
	protected ConfirmOrderAdapter mAdapter;

	protected TextView tvDesc, tvRoom, tvTime, tvTotalPrice, tvRemarkTitle;
	protected EditText etPhone, etRemark;
	protected ListView mListView;
	protected View llRemark;
	protected Button btnCommit;

	private Dialog mPaymentDialog;
	private RadioButton rbPaymentYb, rbPaymentAlipay, rbPaymentUnionPay;
	/**
	 * Defaults to the first option so a payment has a type even if the user never taps one.
	 */
	private String mPayType = PAY_YB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onInit() {
		Intent intent = getIntent();
		// Every extra is optional here: a missing object or string leaves its field null and a
		// missing "day" leaves 0, so each subclass reads only the fields its kind of booking
		// supplies.
		mRoomType = (RoomType) intent.getSerializableExtra("roomType");
		mRoom = (Room) intent.getSerializableExtra("room");
		mMerchant = (Merchant) intent.getSerializableExtra("merchant");
		mPackage = (com.selsara.bean.Package) intent.getSerializableExtra("package");
		mProduct = (Product) intent.getSerializableExtra("product");
		mDate = intent.getStringExtra("date");
		mStartDate = intent.getStringExtra("startDate");
		mEndDate = intent.getStringExtra("endDate");
		mDay = intent.getIntExtra("day", 0);
		mIndustryId = intent.getStringExtra("industryId");
		items = (ArrayList<Product>) intent.getSerializableExtra("items");
		// A missing list becomes empty so code iterating items never meets null.
		if (items == null) {
			items = new ArrayList<Product>();
		}

		setTitle("确认订单");
		setUp();
	}

	@Override
	public void onFindViews() {
		tvDesc = (TextView) findViewById(R.id.tv_desc);
		tvRoom = (TextView) findViewById(R.id.tv_room);
		tvTime = (TextView) findViewById(R.id.tv_time);
		etPhone = (EditText) findViewById(R.id.et_phone);
		tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
		mListView = (ListView) findViewById(R.id.list);
		llRemark = findViewById(R.id.ll_remark);
		tvRemarkTitle = (TextView) findViewById(R.id.tv_remark_title);
		etRemark = (EditText) findViewById(R.id.et_desc);
		btnCommit = (Button) findViewById(R.id.btn_commit);
	}

	@Override
	public void onBindListener() {
		btnCommit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			toCommitOrder();
			break;
		default:
			break;
		}
	}

	protected void showRemark() {
		llRemark.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the typed text untrimmed, or an empty string when nothing was entered.
	 */
	public String getPhone() {
		return etPhone.getText().toString();
	}

	public String getRemark() {
		return etRemark.getText().toString();
	}

	/**
	 * Called from onClick when the commit button is tapped.
	 */
	protected abstract void toCommitOrder();

	protected abstract void requestCreateOrder();

	/**
	 * Payment choice for mOrderId: 有币 (checked first), 支付宝 or 银联. The dialog is built once and
	 * keeps its choice when shown again.
	 */
	protected void showSelectPaymentDialog() {
		if (mPaymentDialog == null) {
			mPaymentDialog = new Dialog(this, R.style.BaseDialog);
			mPaymentDialog.setContentView(R.layout.dialog_select_payment);
			// Bottom gravity with a full-width, wrap-height layout makes the dialog a sheet along
			// the bottom edge.
			Window win = mPaymentDialog.getWindow();
			win.setGravity(Gravity.BOTTOM);
			win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			rbPaymentYb = (RadioButton) mPaymentDialog.findViewById(R.id.rb_payment_yb);
			rbPaymentAlipay = (RadioButton) mPaymentDialog.findViewById(R.id.rb_payment_alipay);
			rbPaymentUnionPay = (RadioButton) mPaymentDialog.findViewById(R.id.rb_payment_union_pay);

			// One listener serves every control: a row and its radio button both lead to the same
			// selectPayType call, so tapping either picks the option.
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.ll_payment_yb:
					case R.id.rb_payment_yb:
						selectPayType(PAY_YB);
						break;
					case R.id.ll_payment_alipay:
					case R.id.rb_payment_alipay:
						selectPayType(PAY_ALIPAY);
						break;
					case R.id.ll_payment_union_pay:
					case R.id.rb_payment_union_pay:
						selectPayType(PAY_UNIONPAY);
						break;
					case R.id.btn_to_payment:
						requestPay();
						break;
					default:
						break;
					}
				}
			};
			int[] ids = { R.id.ll_payment_yb, R.id.rb_payment_yb, R.id.ll_payment_alipay, R.id.rb_payment_alipay,
					R.id.ll_payment_union_pay, R.id.rb_payment_union_pay, R.id.btn_to_payment };
			for (int id : ids) {
				// Every id in the array must exist in dialog_select_payment, since a missing view
				// makes this call throw.
				mPaymentDialog.findViewById(id).setOnClickListener(listener);
			}
			// Sets mPayType and the radio state together so they agree from the first showing.
			selectPayType(PAY_YB);
		}
		mPaymentDialog.show();
	}

	/**
	 * Sets mPayType and checks exactly the matching radio button while clearing the other two, so
	 * the three act as one group whatever the layout does; e.g. "ALIPAY" leaves only
	 * rbPaymentAlipay checked.
	 */
	private void selectPayType(String payType) {
		mPayType = payType;
		rbPaymentYb.setChecked(PAY_YB.equals(payType));
		rbPaymentAlipay.setChecked(PAY_ALIPAY.equals(payType));
		rbPaymentUnionPay.setChecked(PAY_UNIONPAY.equals(payType));
	}

	private void requestPay() {
		// Copies of the order id and pay type are taken when the button is tapped, so the request
		// sends those values even if the choice changes while it runs.
		final long orderId = mOrderId;
		final String payType = mPayType;
		String tag = "tag_request_pay_order_@newapi";
		NetRequest.getInstance(this).post(new com.selsara.net.Callback() {
			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("method", "tty.order.pay");
				params.put("token", mSpUtil.getToken());
				params.put("orderId", Long.toString(orderId));
				params.put("payType", payType);
				return params;
			}

			@Override
			public void onPreExecute() {
				// The message shown here is closed again in onFinished.
				toShowProgressMsg("正在支付...");
			}

			@Override
			public void onSuccess(BaseResponse response) {
				// On success the sheet is closed, the caller gets RESULT_OK and the screen ends.
				mPaymentDialog.dismiss();
				showToast("支付成功");
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFinished() {
				toCloseProgressMsg();
			}
		}, tag);
	}
}
