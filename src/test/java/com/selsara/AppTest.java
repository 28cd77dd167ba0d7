/*
 * Base class for Robolectric tests: a fresh Host is created before each test, and helpers drive it
 * through login, read views of the top activity and look up objects in the seed.json test
 * resource.
 */
package com.selsara;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selsara.host.Host;
import com.selsara.ui.base.SmsCodeLoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/**
 * Runs the app in its host with the backend stand-in, as ./app.sh start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Host host;

	@Before
	public void startHost() {
		host = new Host();
	}

	/** Logs in through the SMS-code screen (setting a password on a first login) and returns to where it was. */
	protected void login(String phone) {
		// Starts the SMS-code login screen, types the phone, requests a code and enters the code
		// StubServer reports for that phone.
		host.start(SmsCodeLoginActivity.class);
		host.type("请输入手机号码", phone);
		host.tap("发送验证码");
		host.type("请输入验证码", StubServer.start(0).smsCode(phone));
		host.tap("登录");
		// Still being on the login screen after tapping 登录 is taken as a first login, which asks
		// for a password before finishing.
		if (host.top() instanceof SmsCodeLoginActivity) {
			host.type("请设置密码", "secret");
			host.tap("完成");
		}
	}

	/** The object of the stand-in's seed data whose idField is id, e.g. seed("roomTypeId", 2101, RoomType.class). */
	protected static <T> T seed(String idField, long id, Class<T> type) {
		// The resource is read and parsed on every call; an id that is not found throws
		// IllegalArgumentException naming the field and id.
		JsonElement found = find(new Gson().fromJson(new InputStreamReader(AppTest.class.getResourceAsStream("/seed.json"),
				StandardCharsets.UTF_8), JsonElement.class), idField, id);
		if (found == null) {
			throw new IllegalArgumentException(idField + " " + id);
		}
		return new Gson().fromJson(found, type);
	}

	private static JsonElement find(JsonElement element, String idField, long id) {
		// Depth-first: an object is matched before its children, whose keys are searched in
		// iteration order, and array items in order; the first match wins, and primitives and
		// nulls give null.
		if (element.isJsonObject()) {
			JsonObject object = element.getAsJsonObject();
			if (object.has(idField) && object.get(idField).getAsLong() == id) {
				return object;
			}
			for (String key : object.keySet()) {
				JsonElement found = find(object.get(key), idField, id);
				if (found != null) {
					return found;
				}
			}
		} else if (element.isJsonArray()) {
			for (JsonElement item : element.getAsJsonArray()) {
				JsonElement found = find(item, idField, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected Intent intent(Class<? extends Activity> activity) {
		return new Intent(RuntimeEnvironment.getApplication(), activity);
	}

	protected String text(int id) {
		// The view must be a TextView in the current top activity.
		return ((TextView) host.top().findViewById(id)).getText().toString();
	}

	protected boolean shown(int id) {
		// INVISIBLE and GONE both count as not shown.
		return host.top().findViewById(id).getVisibility() == View.VISIBLE;
	}
}
