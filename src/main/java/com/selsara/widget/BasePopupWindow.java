/*
 * Inflates the given layout as a focusable, full-width, wrap-height popup that a touch outside
 * dismisses; subclasses reach the inflated views through contentView.
 */
package com.selsara.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-width popup showing the layout layoutId; a touch outside it closes it.
 */
public class BasePopupWindow extends PopupWindow {

	protected Context context;
	protected View contentView;
	protected View.OnClickListener onClickListener;

	public BasePopupWindow(Context context, int layoutId) {
		super(context);
		this.context = context;
		// No parent is given, so layout parameters on the layout's root are not applied; width and
		// height come from the two setters below.
		contentView = LayoutInflater.from(context).inflate(layoutId, null);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background is needed for outside touches to dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public BasePopupWindow(Context context, View.OnClickListener onClickListener, int layoutId) {
		this(context, layoutId);
		// Only stored here, for subclasses to attach to their views.
		this.onClickListener = onClickListener;
	}
}
