/*
 * Shows the confirmation screen for buying a single leisure product and creates the order.
 * onInitViewData requires mMerchant and mProduct, fixes the product count at 1, and places the
 * product in a fresh one-row list for the adapter. requestCreateOrder sends that product and the
 * unit price as the amount. Its callback stores mOrderId and calls showSelectPaymentDialog, and
 * toCommitOrder uses that id to avoid posting the order a second time.
 */
package com.selsara.ui.order;

import android.text.TextUtils;
import android.view.View;

import com.selsara.adapter.ConfirmOrderAdapter;
import com.selsara.net.BaseResponse;
import com.selsara.net.NetRequest;
import com.selsara.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 休闲确认订单
 *
 */
public class ConfirmLeisureOrderActivity extends ConfirmOrderActivity implements View.OnClickListener {

  protected static final String TAG = ConfirmLeisureOrderActivity.class.getSimpleName();

  @Override
  public void onInitViewData() {
    // The product is read for the title, the price and the list row, so the screen closes when it
    // or the merchant is missing.
    if (mMerchant == null || mProduct == null) {
      finish();
      return;
    }
    tvDesc.setText("您将成功预定: ");
    tvRoom.setText(mMerchant.name + " " + mProduct.name);
    tvTime.setText("时间: " + mDate);
    etPhone.setText(mSpUtil.getLoginId());
    // One unit's ttPrice is the whole total, which matches the count being forced to 1 below.
    mTotalPrice = mProduct.ttPrice;
    tvTotalPrice.setText(Utils.formatTwoFractionDigits(mTotalPrice) + "元");

    // buildProductItem reads this same count, so the quantity sent is always 1.
    mProduct.count = 1;
    // Whatever items held before is replaced by a new list holding only this product, so the
    // adapter shows exactly one row.
    items = new ArrayList<>();
    items.add(mProduct);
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
        // The id parsed here is what toCommitOrder checks, and a non-numeric data string makes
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
        params.put("items", buildProductItem());
        // The amount sent is the single-unit price, for example ttPrice 50 goes out as "50.0".
        params.put("amount", Double.toString(mTotalPrice));
        params.put("token", mSpUtil.getToken());
        params.put("industryId", mIndustryId);
        return params;
      }
    }, tag);
  }

  /**
   * Encodes the product as id^PRODUCT^count^price. For example, product 4 gives "4^PRODUCT^1^"
   * followed by ttPrice.
   */
  private String buildProductItem() {
    StringBuffer item = new StringBuffer();
    item.append(mProduct.productId).append("^PRODUCT^").append(mProduct.count).append("^").append(mProduct.ttPrice);
    return item.toString();
  }

  @Override
  protected void toCommitOrder() {
    // A positive mOrderId shows that the order was already created, so only the payment step is
    // shown again.
    if(mOrderId > 0){
			showSelectPaymentDialog();
		} else {
      requestCreateOrder();
    }
  }

}
