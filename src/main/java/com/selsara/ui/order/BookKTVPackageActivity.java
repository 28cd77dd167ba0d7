/*
 * Books a KTV package: display, carousel and date dialog come from BookPackageActivity and
 * BookActivity, and the choice goes to ConfirmKTVOrderActivity with the package and its sale total
 * as "totalPrice".
 */
package com.selsara.ui.order;

import android.content.Intent;
import android.view.View;

/**
 * KTV套餐预定
 */
public class BookKTVPackageActivity extends BookPackageActivity implements View.OnClickListener {

    protected static final String TAG = BookKTVPackageActivity.class.getSimpleName();

    @Override
    public void toConfirmOrder() {
        com.selsara.bean.Package pkg = mPackage;
        Intent intent = new Intent();
        intent.setClass(this, ConfirmKTVOrderActivity.class);
        intent.putExtra("roomType", mRoomType);
        intent.putExtra("room", mRoom);
        intent.putExtra("merchant", mMerchant);
        intent.putExtra("package", pkg);
        // totalPrice is the package's totalTtAmt, the same value shown as the sale price.
        intent.putExtra("totalPrice", pkg.totalTtAmt);
        intent.putExtra("date", mDate);
        intent.putExtra("from", mFrom);
        intent.putExtra("parentOrderId", mOrderId);
        intent.putExtra("industryId", mIndustryId);
        startActivityForResult(intent, REQUEST_CONFIRM_ORDER);
    }

}
