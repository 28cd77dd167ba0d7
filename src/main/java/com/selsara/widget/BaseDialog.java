/*
 * Base for dialogs whose subclass supplies the layout, binds its views in initDialogViews and
 * finishes setup in afterDialogViews. The window then gets the gravity and a width equal to the
 * screen width times getWidthFactor(), bottom and full width by default.
 */
package com.selsara.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.selsara.R;

/**
 * Dialog built from getLayoutId(), placed at getGravity() and getWidthFactor() of the screen width.
 */
public abstract class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context, R.style.BaseDialog);
		// init runs inside this constructor, before subclass field initializers, so the overridden
		// hooks must not rely on subclass fields.
		init(context);
	}

	protected void init(Context context) {
		setContentView(getLayoutId());
		Window win = getWindow();
		win.setGravity(getGravity());
		initDialogViews();
		afterDialogViews();

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		WindowManager.LayoutParams p = win.getAttributes();
		// E.g. a 1080-pixel-wide screen with factor 0.8 gives 864 pixels.
		p.width = (int) (dm.widthPixels * getWidthFactor());
		win.setAttributes(p);
	}

	protected abstract int getLayoutId();

	protected abstract void initDialogViews();

	protected abstract void afterDialogViews();

	protected int getGravity() {
		return Gravity.BOTTOM;
	}

	protected float getWidthFactor() {
		return 1f;
	}
}
