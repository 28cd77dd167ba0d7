/*
 * Shows the confirmation screen for booking one food package and creates the order on the server.
 * onInitViewData fills the views from mMerchant, mPackage and mDate and takes the package total as
 * mTotalPrice. toCommitOrder then either reuses mOrderId or calls requestCreateOrder, whose
 * success callback stores the new id and calls showSelectPaymentDialog. mOrderId is the state
 * shared between these steps that stops a second commit from posting another order.
 */
package com.selsara.ui.order;

import android.text.TextUtils;
import android.view.View;

import com.selsara.adapter.ConfirmOrderAdapter;
import com.selsara.net.BaseResponse;
import com.selsara.net.NetRequest;
import com.selsara.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 餐饮确认订单
 *
 */
public class ConfirmFoodOrderActivity extends ConfirmOrderActivity implements View.OnClickListener {

  protected static final String TAG = ConfirmFoodOrderActivity.class.getSimpleName();

  @Override
  public void onInitViewData() {
    // Both objects are dereferenced below, so the screen closes before any view is filled when
    // either one is missing.
    if (mMerchant == null || mPackage == null) {
      finish();
      return;
    }
    tvDesc.setText("您将成功预定: ");
    tvRoom.setText(mMerchant.name + " " + mPackage.name);
    tvTime.setText("时间: " + mDate);
    etPhone.setText(mSpUtil.getLoginId());
    // The total is the package's totalTtAmt as it stands, with no quantity factor.
    mTotalPrice = mPackage.totalTtAmt;
    tvTotalPrice.setText(Utils.formatTwoFractionDigits(mTotalPrice) + "元");

    mAdapter = new ConfirmOrderAdapter(getActivity(), items);
    mListView.setAdapter(mAdapter);

    showRemark();
    tvRemarkTitle.setText("叮嘱商家");
  }

  @Override
  protected void requestCreateOrder() {
    String tag = "tag_request_create_order_@newapi";
    NetRequest.getInstance(getActivity()).post(new com.selsara.net.Callback() {
      @Override
      public void onSuccess(BaseResponse response) {
        // The response's data string must be a plain number, since a non-numeric value makes
        // parseLong throw a NumberFormatException.
        mOrderId = Long.parseLong(response.getSimpleDataStr());
        showSelectPaymentDialog();
      }

      @Override
      public void onFailed(String msg) {

      }

      @Override
      public void onPreExecute() {
        toShowProgressMsg("正在提交订单...");
      }

      @Override
      public void onFinished() {
        toCloseProgressMsg();
      }

      @Override
      public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", getPhone());
        params.put("method", "tty.order.add");
        params.put("merchantId", Long.toString(mMerchant.merchantId));
        params.put("bookDate", mDate);
        params.put("businessType", "CONSUME");
        String remark = getRemark();
        // isEmpty is true for both null and "", so a blank remark leaves the key out of the map
        // entirely.
        if (!TextUtils.isEmpty(remark)) {
          params.put("remark", remark);
        }
        // No amount key is sent on this screen, so the price reaches the server only inside this
        // items string.
        params.put("items", buildPackageItem());
        params.put("token", mSpUtil.getToken());
        params.put("industryId", mIndustryId);
        return params;
      }
    }, tag);
  }

  /**
   * Encodes the package as id^PKG^quantity^amount with the quantity fixed at 1. For example,
   * package 12 gives "12^PKG^1^" followed by totalTtAmt as StringBuffer renders it.
   */
  private String buildPackageItem() {
    StringBuffer item = new StringBuffer();
    item.append(mPackage.pkgId).append("^PKG^").append("1").append("^").append(mPackage.totalTtAmt);
    return item.toString();
  }

  @Override
  protected void toCommitOrder() {
    // A positive id means an earlier request already created the order, so the payment step is
    // shown again instead of posting a duplicate.
    if(mOrderId > 0){
			showSelectPaymentDialog();
		} else {
      requestCreateOrder();
    }
  }

}
