/*
 * Stand-in for the Android device that hosts the app: Robolectric runs the app, and this class does
 * what the system would around it. It starts the backend stand-in (stubs/server) at the address of
 * R.string.server_url, starts each activity that the app starts, hands results back to the one that
 * asked, and lets a person (Launcher) or a test read the screen, tap a text, type into a field and
 * press back. Intents that leave the app (web pages, the gallery, SMS) are kept in outside.
 */
package com.selsara.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.selsara.AppController;
import com.selsara.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

public class Host {

	private static class Entry {
		ActivityController<? extends Activity> controller;
		Intent intent;
		int requestCode;
		Entry parent;
		boolean stopped;
	}

	private final List<Entry> mStack = new ArrayList<Entry>();
	public final List<Intent> outside = new ArrayList<Intent>();
	private int mToastCount;

	public Host() {
		Application app = RuntimeEnvironment.getApplication();
		StubServer.start(Uri.parse(app.getString(R.string.server_url)).getPort());
	}

	public Activity start(Intent intent) {
		push(intent, -1, null);
		settle();
		return top();
	}

	public Activity start(Class<? extends Activity> activity) {
		return start(new Intent(RuntimeEnvironment.getApplication(), activity));
	}

	public Activity top() {
		return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).controller.get();
	}

	/** Taps the shown view with this text (a list row through its list), then lets the app run. */
	public void tap(String text) {
		View view = find(text, TextView.class, false);
		while (!view.isClickable() && view.getParent() instanceof View) {
			View parent = (View) view.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				settle();
				return;
			}
			view = parent;
		}
		view.performClick();
		settle();
	}

	/** Types into the shown field with this hint. */
	public void type(String hint, String text) {
		((EditText) find(hint, EditText.class, true)).setText(text);
		settle();
	}

	public void back() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.onBackPressed();
		} else {
			top().onBackPressed();
		}
		settle();
	}

	/**
	 * Runs the main looper and the network for a moment of app time, and on while the app's requests
	 * are unanswered (at most a few seconds), following started and finished activities.
	 */
	public void settle() {
		for (int i = 0; i < 20 || (waiting() && i < 400); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			follow();
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Whether a request of the app's Volley queue is still unanswered. */
	private static boolean waiting() {
		try {
			Field field = RequestQueue.class.getDeclaredField("mCurrentRequests");
			field.setAccessible(true);
			Set<?> requests = (Set<?>) field.get(AppController.getInstance().getRequestQueue());
			synchronized (requests) {
				return !requests.isEmpty();
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** What the screen shows: texts, [buttons], <fields>, the open dialog or popup, and a new toast. */
	public String screen() {
		StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + ": " + top().getTitle() + " ==\n");
		describe(top().getWindow().getDecorView(), out);
		for (View window : windows()) {
			out.append("-- 弹出 --\n");
			describe(window, out);
		}
		if (ShadowToast.shownToastCount() > mToastCount) {
			mToastCount = ShadowToast.shownToastCount();
			out.append("(提示：").append(ShadowToast.getTextOfLatestToast()).append(")\n");
		}
		return out.toString();
	}

	private List<View> windows() {
		List<View> windows = new ArrayList<View>();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			windows.add(dialog.getWindow().getDecorView());
		}
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			windows.add(popup.getContentView());
		}
		return windows;
	}

	private void describe(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof EditText) {
			EditText field = (EditText) view;
			out.append('<').append(field.getHint()).append("：").append(field.getText()).append(">\n");
		} else if (view instanceof Button) {
			out.append('[').append(((Button) view).getText()).append("]\n");
		} else if (view instanceof TextView && shown((TextView) view, false).length() > 0) {
			out.append(shown((TextView) view, false)).append('\n');
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), out);
			}
		}
	}

	private View find(String text, Class<? extends TextView> type, boolean byHint) {
		List<View> roots = windows();
		roots.add(top().getWindow().getDecorView());
		for (View root : roots) {
			View found = find(root, text, type, byHint);
			if (found != null) {
				return found;
			}
		}
		throw new IllegalArgumentException("屏幕上没有：" + text);
	}

	private View find(View view, String text, Class<? extends TextView> type, boolean byHint) {
		if (!view.isShown()) {
			return null;
		}
		if (type.isInstance(view)) {
			if (text.equals(shown((TextView) view, byHint))) {
				return view;
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text, type, byHint);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The text a view shows: its text, or its hint while it has none. */
	private static String shown(TextView view, boolean hintOnly) {
		CharSequence text = hintOnly || view.getText().length() == 0 ? view.getHint() : view.getText();
		return text == null ? "" : text.toString();
	}

	private void push(Intent intent, int requestCode, Entry parent) {
		if (intent.getComponent() == null) {
			outside.add(intent);
			return;
		}
		for (Entry entry : mStack) {
			if (!entry.stopped && !entry.controller.get().isFinishing()) {
				entry.controller.pause().stop();
				entry.stopped = true;
			}
		}
		Entry entry = new Entry();
		entry.intent = intent;
		entry.requestCode = requestCode;
		entry.parent = parent;
		try {
			entry.controller = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		mStack.add(entry);
		entry.controller.setup();
	}

	private void follow() {
		Entry starter = mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
		ShadowActivity.IntentForResult next;
		while (starter != null && (next = shadowOf(starter.controller.get()).getNextStartedActivityForResult()) != null) {
			push(next.intent, next.requestCode, starter);
		}
		for (int i = mStack.size() - 1; i >= 0; i--) {
			Entry entry = mStack.get(i);
			Activity activity = entry.controller.get();
			if (!activity.isFinishing()) {
				continue;
			}
			mStack.remove(i);
			if (!entry.stopped) {
				entry.controller.pause().stop();
			}
			entry.controller.destroy();
			if (entry.parent != null && entry.requestCode >= 0 && mStack.contains(entry.parent)) {
				shadowOf(entry.parent.controller.get()).receiveResult(entry.intent,
						shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
			}
		}
		if (!mStack.isEmpty()) {
			Entry top = mStack.get(mStack.size() - 1);
			if (top.stopped) {
				top.stopped = false;
				top.controller.restart().start().resume();
			}
		}
	}
}
