/*
 * Shows the member's balance for one account type and links to a record screen and an intro
 * screen. onCreate sets the layout and then calls onLoad, which posts a balance request through
 * the NetRequest singleton. The anonymous Callback supplies the request parameters, shows and
 * closes a progress message around the call, and on success writes the balance into tvMoney.
 * tvRecord and tvTtbIntro share this activity as their click listener, and onClick routes by view
 * id to the two navigation methods.
 */
package com.selsara.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selsara.R;
import com.selsara.bean.Wallet;
import com.selsara.net.BaseResponse;
import com.selsara.net.NetRequest;
import com.selsara.ui.base.BaseActivity;
import com.selsara.ui.base.RegisterRulesActivity;
import com.selsara.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvMoney, tvRecord, tvTtbIntro;

    // ///////////////////////////////////////////////////////////////////////////
    // life cycle
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        // The request starts on every onCreate, so a recreated activity fetches the balance again.
        onLoad();
    }

    // ///////////////////////////////////////////////////////////////////////////
    // initial
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onInit() {
        setTitle("有币");
        setUp();
    }

    @Override
    public void onFindViews() {
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvRecord = (TextView) findViewById(R.id.tv_record);
        tvTtbIntro = (TextView) findViewById(R.id.tv_ttb_intro);
    }

    @Override
    public void onInitViewData() {

    }

    @Override
    public void onBindListener() {

        tvRecord.setOnClickListener(this);
        tvTtbIntro.setOnClickListener(this);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // click event
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        // Only the two ids bound in onBindListener are handled; any other view falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.tv_ttb_intro:
                toTtbIntro();
                break;
            case R.id.tv_record:
                toRecord();
                break;
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // method
    // ///////////////////////////////////////////////////////////////////////////

    private void toTtbIntro() {
        // Reuses RegisterRulesActivity as a text screen, passing a title and the
        // R.string.ttb_intro resource id as extras under the keys "title" and "contentResId";
        // renaming a key here needs the same change wherever those extras are read.
        Intent intent = new Intent(this, RegisterRulesActivity.class);
        intent.putExtra("title", "有币说明");
        intent.putExtra("contentResId", R.string.ttb_intro);
        startActivity(intent);
    }

    private void toRecord() {
        Intent intent = new Intent();
        intent.setClass(this, RecordActivity.class);
        startActivity(intent);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // 网络请求
    // ///////////////////////////////////////////////////////////////////////////
    private void onLoad() {
        final String tag = "tag_request_get_myaccount_@newapi";
        NetRequest.getInstance(this).post(new com.selsara.net.Callback() {

            @Override
            public void onSuccess(BaseResponse response) {
                // lists stays null if the data has no "items" array or Gson parsing fails; the
                // exception is only printed, and the code below then falls back to 0.
                List<Wallet> lists = null;
                try {
                    lists = response.getListResponse(response.getData().getJSONArray("items").toString(), new TypeToken<List<Wallet>>() {
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Takes freepayAmt from the first wallet whose accountType equals "TTP", ignoring
                // case, and the break skips later matches. If there is no match, or the list is
                // empty or null, money stays 0.
                float money = 0;
                if (lists != null) {
                    for (Wallet wallet : lists) {
                        if ("TTP".equalsIgnoreCase(wallet.accountType)) {
                            money = wallet.freepayAmt;
                            break;
                        }
                    }
                }

                tvMoney.setText("\u00a5" + Utils.formatTwoFractionDigits(money));

            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // The request carries the API method name plus the token read from the inherited
                // mSpUtil.
                map.put("method", "ttypay.member.balance.get");
                map.put("token", mSpUtil.getToken());
                return map;
            }

            @Override
            public void onPreExecute() {
                // The progress message opened here is closed in onFinished.
                toShowProgressMsg("正在加载");
            }

            @Override
            public void onFinished() {
                toCloseProgressMsg();
            }

            @Override
            public void onFailed(String msg) {
                // Failure handling is left to the default Callback behaviour; tvMoney is not
                // touched and keeps its layout text.
                super.onFailed(msg);
            }

        }, tag);
    }
}
