/*
 * Robolectric tests of the plug-ins the web page calls: a common store and navigation plug-in, a
 * date picker and a document opener. Each test looks the plug-in up in the plug-in manager of a
 * freshly set-up MainActivity and calls execute directly. A CallbackContext subclass catches what
 * would go back to the page. Dialogs are read through ShadowAlertDialog, and started activities
 * through the activity's shadow. The default time zone is restored after each test because one
 * test changes it.
 */
package com.melrefen.dove.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.melrefen.dove.android.activity.MainActivity;
import com.melrefen.dove.android.activity.MainActivityTest;
import com.melrefen.dove.android.util.DoveSP;
import com.melrefen.dovehome.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

/** The web page's calls, through the Cordova plug-in manager of a started MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

	/**
	 * start() sets this before each test. Callback's constructor reads this activity's web view,
	 * so no Callback can be made before start() runs.
	 */
	MainActivity activity;
	/**
	 * This is captured when JUnit creates the test instance, before any test body changes the
	 * default zone.
	 */
	TimeZone zone = TimeZone.getDefault();

	/** Keeps what the plug-in sends back to the page. */
	class Callback extends CallbackContext {
		/**
		 * Only the last result is kept, and a later send overwrites it, so exec makes a new
		 * Callback for every call.
		 */
		PluginResult result;

		Callback() {
			// Because sendPluginResult is overridden, results stay in this object and never reach
			// the web view.
			super("cb", MainActivityTest.appView(activity));
		}

		@Override
		public void sendPluginResult(PluginResult pluginResult) {
			result = pluginResult;
		}
	}

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/**
	 * The varargs are wrapped into a JSONArray in order, so the first extra argument is index 0
	 * for the plug-in. The method returns null when execute reports the action as unknown.
	 */
	Callback exec(String service, String action, Object... args) throws Exception {
		Callback cb = new Callback();
		boolean known = MainActivityTest.appView(activity).getPluginManager().getPlugin(service)
				.execute(action, new JSONArray(args), cb);
		if (!known) {
			cb.result = null;
		}
		return known ? cb : null;
	}

	@Test
	public void commonPluginStoresAndReadsValues() throws Exception {
		// action_put_data takes a key and a value. The stored value is then read both through
		// action_get_data and directly from DoveSP.
		assertEquals(PluginResult.Status.OK.ordinal(), exec("CommonPlugin", "action_put_data", "color", "blue").result.getStatus());
		assertEquals("blue", exec("CommonPlugin", "action_get_data", "color").result.getStrMessage());
		assertEquals("blue", DoveSP.getInstance().get("color"));
		// A key that was never stored comes back as a null message, not an empty string.
		assertNull(exec("CommonPlugin", "action_get_data", "never-put").result.getStrMessage());
	}

	@Test
	public void commonPluginOpensNativePageWithStoredLogin() throws Exception {
		// The three stored login values must be copied into the launch intent for the named
		// activity, under the extras access_token, accoundId and password.
		DoveSP.getInstance().save(DoveSP.KEY_LOGINED_ACCESS_TOKEN, "t0k");
		DoveSP.getInstance().save(DoveSP.KEY_LOGINED_ACCOUNT, "bob");
		DoveSP.getInstance().save(DoveSP.KEY_LOGINED_PASSWORD, "pw");
		exec("CommonPlugin", "action_start_native_page", "com.selnotro.chameleon.phone.activity.AppDetailActivity");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.selnotro.chameleon.phone.activity.AppDetailActivity", started.getComponent().getClassName());
		assertEquals("t0k", started.getStringExtra("access_token"));
		assertEquals("bob", started.getStringExtra("accoundId"));
		assertEquals("pw", started.getStringExtra("password"));
	}

	/**
	 * The callback is passed out through the one-element array because the method already returns
	 * the newest dialog.
	 */
	AlertDialog picker(Callback[] out, Object... args) throws Exception {
		out[0] = exec("DatePlugin", "showDatePickView", args);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling the main looper lets the click's posted work run and send the plug-in result
		// before the test reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean shown(AlertDialog dialog, int id) {
		return dialog.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void datePluginStylesAndButtons() throws Exception {
		Callback[] cb = new Callback[1];
		// With style 3 both the date and the time pickers show. Confirming without touching them
		// returns the initial value in the same format it was given.
		AlertDialog both = picker(cb, "3", "2024-03-05 08:30");
		assertTrue(shown(both, R.id.view_date_picker_mDatPicker) && shown(both, R.id.view_date_picker_mTimePicker));
		click(both, AlertDialog.BUTTON_POSITIVE);
		assertEquals("2024-03-05 08:30", cb[0].result.getStrMessage());

		// With style 2 the time picker is hidden, and the result is the date alone.
		AlertDialog date = picker(cb, "2", "2023-12-31");
		assertFalse(shown(date, R.id.view_date_picker_mTimePicker));
		click(date, AlertDialog.BUTTON_POSITIVE);
		assertEquals("2023-12-31", cb[0].result.getStrMessage());

		// With style 5 the date picker is hidden, and the result keeps only the hours and minutes
		// of the initial value, here 17:45.
		AlertDialog time = picker(cb, "5", "2024-01-01 17:45");
		assertFalse(shown(time, R.id.view_date_picker_mDatPicker));
		click(time, AlertDialog.BUTTON_POSITIVE);
		assertEquals("17:45", cb[0].result.getStrMessage());
		// Without an initial value, the neutral button cancels. This is reported as an ERROR
		// result with the message cancel.
		time = picker(cb, "5");
		click(time, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(PluginResult.Status.ERROR.ordinal(), cb[0].result.getStatus());
		assertEquals("cancel", cb[0].result.getStrMessage());

		// In style 4 the date picker is hidden and the neutral button carries the clear label.
		// Pressing it returns an empty string, and the negative button cancels.
		AlertDialog clear = picker(cb, "4");
		assertFalse(shown(clear, R.id.view_date_picker_mDatPicker));
		assertEquals(activity.getString(R.string.common_clear), clear.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		click(clear, AlertDialog.BUTTON_NEUTRAL);
		assertEquals("", cb[0].result.getStrMessage());
		clear = picker(cb, "4");
		click(clear, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("cancel", cb[0].result.getStrMessage());
	}

	@Test
	public void datePluginReportsSystemTimeZone() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		// The reply is a JSON string holding the zone as a signed four-digit GMT offset and its
		// id. A default of Asia/Shanghai gives GMT+0800.
		JSONObject east = new JSONObject(exec("DatePlugin", "getSystemTimeZone").result.getMessage());
		assertEquals("GMT+0800", east.getString("timeZoneID"));
		assertEquals("Asia/Shanghai", east.getString("timeZoneDisplayName"));
		// A zone west of GMT checks the minus sign: GMT-0400.
		TimeZone.setDefault(TimeZone.getTimeZone("America/Caracas"));
		JSONObject west = new JSONObject(exec("DatePlugin", "getSystemTimeZone").result.getMessage());
		assertEquals("GMT-0400", west.getString("timeZoneID"));
		assertEquals("America/Caracas", west.getString("timeZoneDisplayName"));
	}

	@Test
	public void docPluginOpensDocumentsByType() throws Exception {
		// loadFile takes a MIME type and a path. For a supported type it starts ACTION_VIEW with
		// that type and the path as data, whether or not the path has a file scheme.
		assertEquals(PluginResult.Status.OK.ordinal(), exec("DocPlugin", "loadFile", "application/pdf", "file:///sdcard/a.pdf").result.getStatus());
		Intent pdf = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pdf.getAction());
		assertEquals("application/pdf", pdf.getType());
		assertEquals("file:///sdcard/a.pdf", pdf.getData().toString());
		exec("DocPlugin", "loadFile", "application/msword", "/sdcard/b.doc");
		assertEquals("application/msword", shadowOf(activity).getNextStartedActivity().getType());

		// An unsupported type gets an ERROR result and starts no activity.
		assertEquals(PluginResult.Status.ERROR.ordinal(), exec("DocPlugin", "loadFile", "image/png", "/sdcard/c.png").result.getStatus());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// checkActivities(true) makes the shadow application refuse intents that no activity
		// resolves. A supported type then fails as if no viewer were installed, which gives an
		// ERROR result and the expected toast text.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertEquals(PluginResult.Status.ERROR.ordinal(), exec("DocPlugin", "loadFile", "application/vnd.ms-excel", "/sdcard/d.xls").result.getStatus());
		assertEquals("打开文件出错，没有合适的程序。", ShadowToast.getTextOfLatestToast());

		// An unknown action makes execute return false, so exec returns null.
		assertNull(exec("DocPlugin", "openAll"));
	}
}
