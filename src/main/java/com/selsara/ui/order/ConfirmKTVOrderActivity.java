/*
 * Shows the confirmation screen for a KTV booking of one room type plus one package, and creates
 * the order. onInitViewData requires mMerchant, mRoomType and mPackage, and prices the booking at
 * the package total alone. requestCreateOrder sends both the room and the package in a single
 * items string. Its success callback sets mOrderId and calls showSelectPaymentDialog, and
 * toCommitOrder checks mOrderId so that an existing order is reused.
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
 * KTV确认订单
 *
 */
public class ConfirmKTVOrderActivity extends ConfirmOrderActivity implements View.OnClickListener {

  protected static final String TAG = ConfirmKTVOrderActivity.class.getSimpleName();

  @Override
  public void onInitViewData() {
    // All three are dereferenced below, both in the views and in buildPackageItem, so any missing
    // one closes the screen.
    if (mMerchant == null || mRoomType == null || mPackage == null) {
      finish();
      return;
    }
    tvDesc.setText("您将成功预定: ");
    tvRoom.setText(mMerchant.name + " " + mRoomType.name + " " + mPackage.name);
    tvTime.setText("时间: " + mDate);
    etPhone.setText(mSpUtil.getLoginId());
    // Only the package's totalTtAmt is counted here, and the room's startAmt appears in the items
    // string but is not added to this total.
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
        // A non-numeric data string makes parseLong throw before the payment step is reached.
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
        if (!TextUtils.isEmpty(remark)) {
          params.put("remark", remark);
        }
        params.put("items", buildPackageItem());
        // The amount sent is the package total from onInitViewData, not the sum of the two item
        // prices.
        params.put("amount", Double.toString(mTotalPrice));
        params.put("token", mSpUtil.getToken());
        params.put("industryId", mIndustryId);
        return params;
      }
    }, tag);
  }

  /**
   * Joins two entries with ";": first the room at quantity 1 priced at startAmt, then the package
   * at quantity 1 priced at totalTtAmt. For example, room 3 and package 9 give
   * "3^ROOM^1^<startAmt>;9^PKG^1^<totalTtAmt>".
   */
  private String buildPackageItem() {
    StringBuffer item = new StringBuffer();
    item.append(mRoomType.roomTypeId).append("^ROOM^1^").append(mRoomType.startAmt);
    item.append(";");
    item.append(mPackage.pkgId).append("^PKG^").append("1").append("^").append(mPackage.totalTtAmt);
    return item.toString();
  }

  @Override
  protected void toCommitOrder() {
    // Reusing the stored id keeps repeated taps on commit from creating more than one order.
    if(mOrderId > 0){
			showSelectPaymentDialog();
		} else {
      requestCreateOrder();
    }
  }

}
