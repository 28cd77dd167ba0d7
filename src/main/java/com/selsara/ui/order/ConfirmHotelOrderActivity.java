/*
 * Shows the confirmation screen for a room booking over a range of days and creates the order on
 * the server. onInitViewData checks mMerchant and mRoomType, then derives mTotalPrice from the
 * room's unit amount times mDay. toCommitOrder reuses mOrderId when it is already set, and
 * otherwise calls requestCreateOrder. The success callback of that request stores the returned id
 * and calls showSelectPaymentDialog, so a later commit skips the network call.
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
 * 住宿确认订单
 *
 */
public class ConfirmHotelOrderActivity extends ConfirmOrderActivity implements View.OnClickListener {

  protected static final String TAG = ConfirmHotelOrderActivity.class.getSimpleName();

  @Override
  public void onInitViewData() {
    // Both objects are read for the title, the price and the item string, so the screen closes
    // when either one is missing.
    if (mMerchant == null || mRoomType == null) {
      finish();
      return;
    }
    tvDesc.setText("您将成功预定: ");
    tvRoom.setText(mMerchant.name + " " + mRoomType.name);
    // The range and day count shown here come from mStartDate, mEndDate and mDay, while the
    // request below sends only mDate as bookDate.
    tvTime.setText("时间: " + mStartDate + "~" + mEndDate + "(" + mDay + "天)");
    etPhone.setText(mSpUtil.getLoginId());
    // The unit amount is multiplied by the number of days, so ttAmt 200 and mDay 3 give
    // mTotalPrice 600.
    mTotalPrice = mRoomType.ttAmt * mDay;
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
        // The returned data string is parsed as the order id, and a non-numeric value makes
        // parseLong throw.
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
        params.put("items", buildRoomTypeItem());
        // Sends the derived total, so 600 from the example above goes out as "600.0".
        params.put("amount", Double.toString(mTotalPrice));
        params.put("token", mSpUtil.getToken());
        params.put("industryId", mIndustryId);
        return params;
      }
    }, tag);
  }

  /**
   * The quantity slot carries mDay and the price slot carries the per-day ttAmt. For example, room
   * type 5 booked for 3 days gives "5^ROOM^3^" followed by ttAmt.
   */
  private String buildRoomTypeItem() {
    StringBuffer item = new StringBuffer();
    item.append(mRoomType.roomTypeId).append("^ROOM^").append(mDay).append("^").append(mRoomType.ttAmt);
    return item.toString();
  }

  @Override
  protected void toCommitOrder() {
    // A positive mOrderId means the order already exists, so tapping commit again only reopens
    // payment.
    if(mOrderId > 0){
			showSelectPaymentDialog();
		} else {
      requestCreateOrder();
    }
  }

}
