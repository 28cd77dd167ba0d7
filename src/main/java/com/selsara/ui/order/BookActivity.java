/*
 * Shows a bookable item's name, struck-through list price, sale price, description and an
 * auto-advancing image carousel, then asks for a booking date on commit and forwards everything to
 * a confirmation screen. onInit copies the launch Intent's extras into fields, onFindViews binds
 * the widgets, and onInitViewData fills them through onRefreshBaseInfo and onLoadAd. Subclasses
 * change the title, image source, shown fields and target screen by overriding buildTitle,
 * getProductImages, onRefreshBaseInfo and toConfirmOrder. The carousel runs on mHandler messages
 * that reschedule themselves until onDestroy removes them. An OK result from the confirmation
 * screen is passed up as this screen's own result before it closes.
 */
package com.selsara.ui.order;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsara.R;
import com.selsara.adapter.ImageAdapter;
import com.selsara.bean.Consultant;
import com.selsara.bean.Image;
import com.selsara.bean.Merchant;
import com.selsara.bean.Product;
import com.selsara.bean.Room;
import com.selsara.bean.RoomType;
import com.selsara.ui.base.BaseActivity;
import com.selsara.util.Utils;
import com.selsara.widget.MyDatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 预定
 */
@SuppressWarnings({ "unused" })
public class BookActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    protected static final String TAG = BookActivity.class.getSimpleName();

    // Request code for the confirmation screen; onActivityResult reacts only to this code.
    protected static final int REQUEST_CONFIRM_ORDER = 1000;

    // Message code for one carousel step: first sent 4 seconds after onLoadAd, then every 6
    // seconds by mHandler.
    protected static final int CAROUSEL = 1;

    protected Consultant mConsultant;
    protected ViewPager mViewPager; // 广告
    // Ten fixed dot slots, bound to iv_dot1 to iv_dot10; an image at index 10 or beyond gets no
    // dot.
    protected ImageView[] mImageDots; // 广告小圆点
    protected String mIndustryId; // 类目Id
    protected Product mProduct; // 项目数据
    protected int mBuyHours; // 购买小时数
    protected int mShoppingCount; // 购买数量
    protected RoomType mRoomType;
    protected Room mRoom;
    protected Merchant mMerchant;// 商家
    protected com.selsara.bean.Package mPackage;
    protected String mDate; // 选择的日期
    // Defaults to 1001 when the Intent lacks "from"; passed on unchanged to the confirmation
    // screen.
    protected int mFrom;
    protected String mDesc;
    // Filled only by onLoadAd, holding just the non-empty image URLs.
    protected ArrayList<String> mImageList = new ArrayList<String>(); // 图片
    protected ArrayList<Product> items = new ArrayList<Product>();

    protected TextView tvName;
    protected TextView tvPrice;
    protected TextView tvSalePrice;
    protected TextView tvDesc;
    protected LinearLayout llBookingDate;
    protected TextView tvTotalPrice;
    protected EditText etPerson;
    protected double mTotalPrice;
    protected LinearLayout llStartDate;
    protected TextView tvStartDate;
    protected LinearLayout llEndDate;
    protected TextView tvEndDate;
    protected ListView mListView;
    // Read from the "orderId" extra and handed on as the confirmation screen's "parentOrderId".
    protected long mOrderId;
    protected long mParentOrderId;
    protected Button btnCommit;
    protected String mStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from getLayoutId so a subclass can swap it without overriding onCreate.
        setContentView(getLayoutId());
    }

    protected int getLayoutId() {
        return R.layout.activity_book;
    }

    @Override
    public void onInit() {
        Intent intent = getIntent();
        // Without an Intent every field keeps its default; a missing "items" extra sets items to
        // null, replacing the initial empty list.
        if (intent != null) {
            mRoomType = (RoomType) intent.getSerializableExtra("roomType");
            mRoom = (Room) intent.getSerializableExtra("room");
            mMerchant = (Merchant) intent.getSerializableExtra("merchant");
            mProduct = (Product) intent.getSerializableExtra("product");
            mPackage = (com.selsara.bean.Package) intent.getSerializableExtra("package");
            mTotalPrice = intent.getDoubleExtra("totalPrice", 0);
            mDate = intent.getStringExtra("date");
            mBuyHours = intent.getIntExtra("buyHours", 0);
            mFrom = intent.getIntExtra("from", 1001);
            mConsultant = (Consultant) intent.getSerializableExtra("consultant");
            mOrderId = intent.getLongExtra("orderId", 0);
            mParentOrderId = intent.getLongExtra("parentOrderId", 0);
            mIndustryId = intent.getStringExtra("industryId");
            mStatus = intent.getStringExtra("status");
            items = (ArrayList<Product>) intent.getSerializableExtra("items");
        }
        setTitle(buildTitle());
        setUp();
    }

    protected String buildTitle() {
        return "休闲项目";
    }

    @Override
    public void onFindViews() {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // Array size matches the ten dot ids bound below.
        mImageDots = new ImageView[10];
        mImageDots[0] = (ImageView) findViewById(R.id.iv_dot1);
        mImageDots[1] = (ImageView) findViewById(R.id.iv_dot2);
        mImageDots[2] = (ImageView) findViewById(R.id.iv_dot3);
        mImageDots[3] = (ImageView) findViewById(R.id.iv_dot4);
        mImageDots[4] = (ImageView) findViewById(R.id.iv_dot5);
        mImageDots[5] = (ImageView) findViewById(R.id.iv_dot6);
        mImageDots[6] = (ImageView) findViewById(R.id.iv_dot7);
        mImageDots[7] = (ImageView) findViewById(R.id.iv_dot8);
        mImageDots[8] = (ImageView) findViewById(R.id.iv_dot9);
        mImageDots[9] = (ImageView) findViewById(R.id.iv_dot10);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvSalePrice = (TextView) findViewById(R.id.tv_sale_price);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        mListView = (ListView) findViewById(R.id.list);
        llBookingDate = (LinearLayout) findViewById(R.id.ll_booking_date);
        etPerson = (EditText) findViewById(R.id.et_person);
        llStartDate = (LinearLayout) findViewById(R.id.ll_start_date);
        tvStartDate = (TextView) findViewById(R.id.tv_start_date);
        llEndDate = (LinearLayout) findViewById(R.id.ll_end_date);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        btnCommit = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    public void onInitViewData() {
        onRefreshBaseInfo();
        onLoadAd();
    }

    protected void onRefreshBaseInfo() {
        // Without a product the screen closes; onLoadAd still runs afterwards but gets null images
        // and hides the pager.
        if (mProduct == null) {
            finish();
        } else {
            tvName.setText(mProduct.name);
            tvPrice.setText(Utils.formatTwoFractionDigits(mProduct.price) + "元");
            // setFlags replaces all paint flags, so the list price is drawn crossed out and
            // anti-aliased beside the sale price.
            tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvSalePrice.setText(Utils.formatTwoFractionDigits(mProduct.ttPrice));
            tvDesc.setText(mProduct.getDesc());
            // The date row stays hidden here because the date is chosen from a dialog when the
            // commit button is pressed.
            llBookingDate.setVisibility(View.GONE);
        }
    }

    // Colors only the content part orange; for prefix "合计：" and content "88" the span covers
    // characters 3 to 5, and text appended at the end also takes the color.
    protected SpannableStringBuilder highlight(String prefix, String content) {
        String title = prefix + content;
        SpannableStringBuilder style = new SpannableStringBuilder(title);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),
                prefix.length(), title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     * 设置广告小圆点是否显示
     */
    protected void setAdDotVisible(int pos) {
        // pos is a count, not an index: with 3 images dots 0 to 2 are shown and dots 3 to 9 are
        // hidden.
        for (int i = 0; i < mImageDots.length; i++) {
            if (i < pos) {
                mImageDots[i].setVisibility(View.VISIBLE);
            } else {
                mImageDots[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置广告小圆点显示
     */
    protected void setAdDotSelected(int pos) {
        // Remembers the page, clears every dot, then selects one; a pos of 10 or more leaves no
        // dot selected.
        mSelectedImage = pos;
        for (int i = 0; i < mImageDots.length; i++) {
            mImageDots[i].setSelected(false);
        }
        if (pos < mImageDots.length) {
            mImageDots[pos].setSelected(true);
        }
    }

    // Starts at 0 so the carousel opens on the first image.
    protected int mSelectedImage = 0;

    @Override
    public void onBindListener() {
        btnCommit.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void onLoadAd() {
        List<Image> imageList = getProductImages();
        // A null or empty image list hides the pager and every dot.
        if (imageList != null && imageList.size() > 0) {
            mViewPager.setVisibility(View.VISIBLE);
            for (Image img : imageList) {
                String url = img.url;
                if (!TextUtils.isEmpty(url)) {
                    mImageList.add(url);
                }
            }

            ArrayList<View> imageViewList = new ArrayList<View>();
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = null;
            ImageView imageView = null;
            // One page view per kept URL; the image view is taken as the first child of item_ad's
            // LinearLayout root, and URLs and views go together to ImageAdapter.
            for (int i = 0; i < mImageList.size(); i++) {

                view = inflater.inflate(R.layout.item_ad, null);
                imageView = (ImageView) ((LinearLayout) view).getChildAt(0);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViewList.add(view);
            }
            ImageAdapter pagerAdapter = new ImageAdapter(this, mImageList, imageViewList);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setOnPageChangeListener(this);
            setAdDotVisible(mImageList.size());
            setAdDotSelected(mSelectedImage);
            mViewPager.setCurrentItem(mSelectedImage);
            // The first auto-advance comes after 4 seconds; mHandler uses 6 seconds for later
            // steps.
            mHandler.sendEmptyMessageDelayed(CAROUSEL, 4 * 1000);
        } else {
            mViewPager.setVisibility(View.GONE);
            setAdDotVisible(0);
        }
    }

    /**
     * 获取项目Image
     */
    protected List<Image> getProductImages() {
        return mProduct != null ? mProduct.imgs : null;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
        // Fires for swipes and for carousel steps alike, keeping the dots in step with the visible
        // page.
        setAdDotSelected(pos);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                showSelectBookingDateDialog();
                break;
        }
    }

    // Today's date is built as an unpadded "year-month-day" string, with 1 added because Calendar
    // months start at 0.
    private void showSelectBookingDateDialog() {
        final String curDate;
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        curDate = year + "-" + (month + 1) + "-" + dayOfMonth;

        MyDatePickerDialog dialog = new MyDatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                        // When Utils.isFastDoubleClick() is true the pick is dropped without a
                        // message.
                        if (Utils.isFastDoubleClick()) {
                            return;
                        }
                        String dateStr = year + "-" + (month + 1) + "-" + dayOfMonth;
                        Date cur = Utils.formatDate(curDate, "yyyy-MM-dd");
                        Date date = Utils.formatDate(dateStr, "yyyy-MM-dd");
                        // Both strings go through the same pattern, so the difference divides down
                        // to whole days; picking the third day after today gives 3.
                        long offset = (date.getTime() - cur.getTime()) / 1000 / 60 / 60 / 24;
                        // Only today and the next seven days are accepted; both out-of-range
                        // branches show the same message and leave mDate unchanged.
                        if (offset >= 0 && offset <= 7) {
                            mDate = dateStr;
                            toConfirmOrder();
                        } else if (offset < 0) {
                            showToast("仅可预定七日之内的日期");
                        } else if (offset > 7) {
                            showToast("仅可预定七日之内的日期");
                        }

                    }
                }, year, month, dayOfMonth);
        dialog.show();

    }

    // Expects mDate to be set by the date dialog; mOrderId travels as "parentOrderId".
    public void toConfirmOrder() {
        Intent intent = new Intent();
        intent.setClass(this, ConfirmLeisureOrderActivity.class);
        intent.putExtra("roomType", mRoomType);
        intent.putExtra("product", mProduct);
        intent.putExtra("room", mRoom);
        intent.putExtra("merchant", mMerchant);
        intent.putExtra("date", mDate);
        intent.putExtra("from", mFrom);
        intent.putExtra("parentOrderId", mOrderId);
        intent.putExtra("industryId", mIndustryId);
        startActivityForResult(intent, REQUEST_CONFIRM_ORDER);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // Dropping pending steps stops the handler from moving the pager after the screen is gone.
        mHandler.removeMessages(CAROUSEL);
        super.onDestroy();
    }

    // Created with the no-argument constructor during field setup, so it runs on the thread that
    // builds the activity.
    protected Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CAROUSEL: {
                    // Removing before reposting keeps at most one pending step.
                    mHandler.removeMessages(CAROUSEL);
                    if (mViewPager != null) {
                        // Wraps to the first page after the last: with 3 pages and page 2 shown, 3
                        // reaches the count and the pager goes back to 0.
                        int count = mViewPager.getAdapter().getCount();
                        int page = mViewPager.getCurrentItem();
                        page++;
                        if (page >= count) {
                            page = 0;
                        }
                        mViewPager.setCurrentItem(page);
                    }
                    // Reposts every time, so the loop runs until onDestroy removes it.
                    mHandler.sendEmptyMessageDelayed(CAROUSEL, 6 * 1000);
                }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result closes this screen; any other result leaves the user here to pick
        // again.
        if (REQUEST_CONFIRM_ORDER == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

}
