/*
 * Robolectric tests of which page MainActivity's Cordova web view loads at start-up and on a
 * notification deep link, depending on whether DoveSP holds a logged-in account. The helpers reach
 * the protected web view by reflection and ask its Robolectric shadow for the last loaded URL.
 * PluginsTest also uses appView.
 */
package com.melrefen.dove.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.melrefen.dove.android.util.DoveSP;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The expected start URL is the index page inside the app's files directory. The Cordova
	 * Config must report it as the start URL, and the deep-link routes are appended to it as
	 * fragments.
	 */
	static final String START = "file:///data/data/com.melrefen.dovehome/files/com.melrefen.dovehome/www/index.html";

	/** The activity's Cordova web view (a protected field of CordovaActivity). */
	public static CordovaWebView appView(MainActivity activity) {
		try {
			// The lookup is on CordovaActivity rather than on the runtime class, because
			// getDeclaredField only sees fields declared by that exact class. Any reflection
			// failure becomes an AssertionError, so callers need no throws clause.
			Field field = CordovaActivity.class.getDeclaredField("appView");
			field.setAccessible(true);
			return (CordovaWebView) field.get(activity);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static String lastUrl(MainActivity activity) {
		// This is only valid after setup(), once the web view exists. The cast lets the WebView
		// shadow report the URL.
		return shadowOf((WebView) appView(activity).getView()).getLastLoadedUrl();
	}

	static void account(String value) {
		// The singleton is initialised before saving. These tests save null to mean that no
		// account is logged in.
		DoveSP.init(RuntimeEnvironment.getApplication());
		DoveSP.getInstance().save(DoveSP.KEY_LOGINED_ACCOUNT, value);
	}

	@Test
	public void startPageAndNotificationDeepLink() {
		account(null);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(START, Config.getStartUrl());
		assertEquals(START, lastUrl(activity));

		// With an account stored, the extras add a fragment route to the start page. The extend
		// value 12 becomes groupId=12.
		account("alice");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("goToNotificationPage", true).putExtra("extend", "12");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		assertEquals(START + "#com.melrefen.message/allMessage?groupId=12", lastUrl(controller.get()));

		// A second intent reaches the running activity without extend. It reroutes the same web
		// view to the message list with no groupId query.
		controller.newIntent(new Intent().putExtra("goToNotificationPage", true));
		assertEquals(START + "#com.melrefen.message/allMessage", lastUrl(controller.get()));
	}

	@Test
	public void notificationWithoutAccountOpensStartPage() {
		account(null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("goToNotificationPage", true).putExtra("extend", "12");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Without a stored account, the notification extras are ignored and only the start page
		// loads.
		assertEquals(START, lastUrl(activity));
	}
}
