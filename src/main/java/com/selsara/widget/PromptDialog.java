/*
 * A short-lived message dialog with an optional icon that dismisses itself after a delay. The
 * constructor runs init, which inflates the layout, finds the views and sizes the window, so the
 * chainable setters can update the views at once. show posts mDelayedHide on mHandler for minDelay
 * milliseconds, and onDetachedFromWindow removes that callback. The makeDelayed factories build a
 * configured dialog with the 1600 ms default delay; showDelayed does the same and also shows it.
 */
package com.selsara.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsara.R;

public class PromptDialog extends BaseDialog  {

    private ImageView ivIcon;
    private TextView tvContent;
    /**
     * minDelay is 500 ms for dialogs built with the constructor; both factory families replace it
     * with DEFAULT_MIN_DELAY.
     */
    private int drawableResId, minDelay = 500;
    private String content;

    /**
     * Calls BaseDialog's dismiss directly through PromptDialog.super, skipping the dismiss
     * override below.
     */
    private final Runnable mDelayedHide = new Runnable() {
        @Override
        public void run() {
            PromptDialog.super.dismiss();
        }
    };
    private static final int DEFAULT_MIN_DELAY = 1600;
    private Handler mHandler;

    public PromptDialog(Context context) {
        super(context);
        init(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_prompt;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init(Context context) {
        // new Handler() binds to the looper of the thread that builds the dialog, so the delayed
        // dismiss runs on that thread.
        mHandler = new Handler();
        View view = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(view);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        initDialogViews();
        // At this point drawableResId is 0 and content is null, so the icon starts hidden and the
        // text empty until the setters run.
        afterDialogViews();
        Window win = getWindow();
        WindowManager m = win.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window width is 80% of the screen width; a screen 1080 pixels wide gives 864.
        p.width = (int) (dm.widthPixels * 0.8);
        win.setAttributes(p);
    }

    @Override
    protected void initDialogViews() {
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void afterDialogViews() {
        setIcon(drawableResId);
        tvContent.setText(content);
    }

    public PromptDialog setIcon(int drawableResId) {
        this.drawableResId = drawableResId;
        ivIcon.setImageResource(drawableResId);
        // Any id above 0 shows the icon. An id of 0, as the content-only factories pass, hides it.
        ivIcon.setVisibility(drawableResId > 0 ? View.VISIBLE : View.GONE);
        return this;
    }

    public PromptDialog setContent(String content) {
        this.content = content;
        tvContent.setText(content);
        return this;
    }

    /**
     * Takes effect only on the next show, because show reads minDelay when it posts the dismiss.
     */
    public PromptDialog minDelay(int minDelay) {
        this.minDelay = minDelay;
        return this;
    }

    public PromptDialog cancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    public static PromptDialog makeDelayed(Context context, String content) {
        return makeDelayed(context, 0, content);
    }

    public static PromptDialog makeDelayed(Context context, int drawableResId, String content) {
        return makeDelayed(context, drawableResId, content, false, null);
    }

    public static PromptDialog makeDelayed(Context context, int drawableResId, String content, boolean cancelable) {
        return makeDelayed(context, drawableResId, content, cancelable, null);
    }

    /**
     * Unless they are given, every factory sets the dialog not cancelable and passes no cancel
     * listener.
     */
    public static PromptDialog makeDelayed(Context context, int drawableResId, String content, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // The dialog is configured but not shown; the caller decides when to call show.
        PromptDialog dialog = new PromptDialog(context);
        dialog.setIcon(drawableResId);
        dialog.setContent(content);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.minDelay(DEFAULT_MIN_DELAY);
        return dialog;
    }

    public static PromptDialog showDelayed(Context context, String content) {
        return showDelayed(context, 0, content);
    }

    public static PromptDialog showDelayed(Context context, int drawableResId, String content) {
        return showDelayed(context, drawableResId, content, false, null);
    }

    public static PromptDialog showDelayed(Context context, int drawableResId, String content, boolean cancelable) {
        return showDelayed(context, drawableResId, content, cancelable, null);
    }

    public static PromptDialog showDelayed(Context context, int drawableResId, String content, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        PromptDialog dialog = new PromptDialog(context);
        dialog.setIcon(drawableResId);
        dialog.setContent(content);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.minDelay(DEFAULT_MIN_DELAY);
        dialog.show();
        return dialog;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending auto-dismiss so it cannot fire after the window is gone.
        removeCallbacks();
    }

    private void removeCallbacks() {
        if (mHandler != null)
            mHandler.removeCallbacks(mDelayedHide);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Posted after super.show, so the countdown starts once the dialog is showing. Each call
        // posts another dismiss, and the first to fire closes the dialog.
        mHandler.postDelayed(mDelayedHide, minDelay);
    }
}
