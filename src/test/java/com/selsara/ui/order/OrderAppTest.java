/*
 * Base for the booking tests. Before each test it hooks the app's request queue, decoding every
 * finished request's form body into a map, and sent filters those maps by their method field. pick
 * answers the latest date dialog with a day counted from today, and ymd prints such a day in the
 * app's own form.
 */
package com.selsara.ui.order;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.selsara.AppController;
import com.selsara.AppTest;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Booking tests: date picks, the app's date form, and the requests the app sent (form fields). */
public abstract class OrderAppTest extends AppTest {

	/**
	 * Grows through one test; each test instance gets its own list, so tests stay apart.
	 */
	private final List<Map<String, String>> mSent = new ArrayList<Map<String, String>>();

	@Before
	public void recordRequests() {
		AppController.getInstance().getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
			@Override
			public void onRequestFinished(Request<Object> request) {
				try {
					// Requests without a body record nothing.
					if (request.getBody() != null) {
						Map<String, String> form = new HashMap<String, String>();
						for (String pair : new String(request.getBody(), "UTF-8").split("&")) {
							// Splits on the first = only, so a value may contain =; a bare key
							// maps to an empty string, so a=1&b gives a=1 and b empty.
							String[] kv = pair.split("=", 2);
							form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
						}
						mSent.add(form);
					}
				} catch (AuthFailureError | UnsupportedEncodingException e) {
					// Makes a form that cannot be read fail loudly instead of being dropped.
					throw new IllegalStateException(e);
				}
			}
		});
	}

	/** The finished requests of that method, oldest first. */
	protected List<Map<String, String>> sent(String method) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> form : mSent) {
			if (method.equals(form.get("method"))) {
				out.add(form);
			}
		}
		return out;
	}

	/** Picks today + days in the open date dialog; two settles, as a pick within 500 ms is dropped. */
	protected void pick(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months are zero-based, as updateDate expects, so the month passes through
		// unchanged.
		dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();
		host.settle();
	}

	/** Today + days in the app's date form: y-M-d, not padded. */
	protected static String ymd(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		// The month becomes one-based and nothing is zero-padded, so day 5 of month index 2 prints
		// as year-3-5.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}
}
