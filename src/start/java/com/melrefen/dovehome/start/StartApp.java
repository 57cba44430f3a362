/*
 * Runs the app under Robolectric as a scripted host. start() brings up local hot-fix, control and
 * push servers, points the app's static settings at them, and then launches the launcher activity
 * once per configured launch. During each launch, run() steps in 50 ms slices: it turns the
 * activity and service starts that the app recorded into built components, closes screens that are
 * finishing, and calls report(). report() prints only what changed, plays the queued page calls
 * and dialog presses, and run() may publish one push message. The activity map is cleared after
 * each launch, while services and servers live until the end.
 */
package com.melrefen.dovehome.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.drabera.mobile.android.frameworks.service.constant.HNADictionary;
import com.drabera.mobile.android.frameworks.service.stub.ControlServer;
import com.evdalix.android.control.service.PushMessageConfiguration;
import com.evdalix.push.PushBroker;
import com.evdalix.push.PushServer;
import com.melrefen.dove.android.Constants;
import com.melrefen.dovehome.R;
import com.selnotro.chameleon.URL;
import com.selnotro.chameleon.stub.HotFixServer;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The start command (see README): plays the Android host for the app under Robolectric and no more.
 * It starts the stand-ins of stubs/ on 127.0.0.1 (hot-fix server, device-management control server,
 * MQTT broker), points the app's settings at them, lets Robolectric create the application,
 * launches the launcher activity as Android would, starts each activity and service the app asks
 * for, runs the loopers, and prints each screen that opens, the page the web view loads, and each
 * tip, dialog, toast and notification shown.
 * Options (-D): start.patches (folder of hot-fix patches), start.checkInfo (the Commands that the
 * control server answers checkInfo with), start.push (an MDM message XML published once the push
 * service is up), start.exec (calls the web page makes to the native plug-ins once the page is
 * loaded, "Service.action [json args]" separated by " | "), start.press (dialog buttons the user
 * presses as they appear, by their text, separated by ","), start.launches (how often the user
 * opens the app, default 1), start.seconds (how long each launch runs, default 12), start.log
 * (true: print the app's log).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Open screens in launch order, keyed by activity, so finishing screens can be found and their
	 * controllers torn down.
	 */
	private final Map<Activity, ActivityController<? extends Activity>> activities = new LinkedHashMap<>();
	/**
	 * Running services with one controller per class, so a repeated start reuses the service
	 * already created.
	 */
	private final Map<Class<?>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
	/**
	 * Dialogs and notifications already printed, so each one is printed only once.
	 */
	private final Set<Object> printed = new HashSet<>();
	/**
	 * Last value printed for each watched object; changed() prints only when the new value
	 * differs.
	 */
	private final Map<Object, String> texts = new LinkedHashMap<>();
	/**
	 * Count of toasts already reported.
	 */
	private int toasts;
	/**
	 * Queued page calls and button presses, each consumed from the front when used.
	 */
	private final List<String> calls = new ArrayList<>(), presses = new ArrayList<>();

	static void print(String what) {
		System.out.println("[app] " + what);
	}

	@Test
	public void start() throws Exception {
		// A null stream turns log printing off.
		ShadowLog.stream = Boolean.getBoolean("start.log") ? System.out : null;
		// Without start.patches, an empty temporary folder is served.
		File patches = new File(System.getProperty("start.patches", Files.createTempDirectory("patches").toString()));
		HotFixServer hotFix = new HotFixServer(0, patches);
		URL.checkHotFixUpdateUrl = hotFix.checkUrl();
		ControlServer control = new ControlServer(0, "src/main/assets/AppKey.xml", null);
		control.answers.put("checkInfo", System.getProperty("start.checkInfo", ""));
		control.answers.put("GetCityNum", "<int xmlns=\"http://tempuri.org/\">" + System.getProperty("start.city", "0898") + "</int>");
		HNADictionary.setControlURL(control.url());
		HNADictionary.URL_CITY_CODE = control.url() + "/GetCityNum";
		// Binding a socket to port 0 yields a free port; the socket is closed again before the
		// broker binds that port.
		try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
			Constants.PUSH_PORT = free.getLocalPort();
		}
		io.moquette.broker.Server broker = PushBroker.start(Constants.PUSH_PORT);
		Constants.PUSH_HOST = "127.0.0.1";
		print("stand-ins: hot-fix " + hotFix.checkUrl() + " (patches in " + patches + "), control "
				+ control.url() + ", MQTT broker 127.0.0.1:" + Constants.PUSH_PORT);
		// The '|' is escaped because split takes a regular expression; blank pieces are dropped
		// and the rest are trimmed.
		for (String call : System.getProperty("start.exec", "").split("\\|")) {
			if (!call.trim().isEmpty()) {
				calls.add(call.trim());
			}
		}
		// Presses are kept untrimmed and are later compared with button text exactly.
		for (String press : System.getProperty("start.press", "").split(",")) {
			if (!press.isEmpty()) {
				presses.add(press);
			}
		}
		try {
			int launches = Integer.getInteger("start.launches", 1);
			for (int i = 1; i <= launches; i++) {
				print("launch " + i + ": the user taps the app's icon");
				launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
				// The push message is offered only during the last launch.
				run(Integer.getInteger("start.seconds", 12) * 1000L, i == launches ? System.getProperty("start.push") : null);
				// Every screen still open is torn down in lifecycle order before the next launch
				// begins.
				for (ActivityController<? extends Activity> c : new ArrayList<>(activities.values())) {
					c.pause().stop().destroy();
				}
				activities.clear();
			}
		} finally {
			// Services and servers are stopped even when a launch throws.
			for (ServiceController<? extends Service> s : services.values()) {
				s.destroy();
			}
			hotFix.stop();
			control.stop();
			broker.stopServer();
		}
	}

	/** Runs the loopers for the given time, doing the host's part as the app asks for it. */
	private void run(long millis, String push) throws Exception {
		// Wall-clock time bounds the loop, while each step advances the main looper by 50 ms of
		// virtual time, so delayed posts run roughly in step with the real server threads.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent intent;
			// Services and activities the app asked for since the last step are drained from the
			// shadow application's queues and started here, as a host would start them.
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				startService(intent);
			}
			while ((intent = shadowOf(app).getNextStoppedService()) != null) {
				// Stopped services are looked up by class; an intent without a component maps to a
				// null key and stops nothing.
				ServiceController<? extends Service> s = services.remove(intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName()));
				if (s != null) {
					print("service stops: " + intent.getComponent().getShortClassName());
					s.destroy();
				}
			}
			while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
				launch(intent);
			}
			// The loop iterates over a copy of the keys because finishing screens are removed
			// inside it.
			for (Activity a : new ArrayList<>(activities.keySet())) {
				if (a.isFinishing()) {
					print("screen closes: " + a.getClass().getSimpleName());
					activities.remove(a).pause().stop().destroy();
				}
			}
			report();
			// The message is published only after half of the run has passed and only while the
			// push service is running.
			if (push != null && services.containsKey(com.melrefen.dove.android.receiver.DovePushMessageService.class)
					&& System.currentTimeMillis() > end - millis / 2) {
				String topic = PushMessageConfiguration.getTopicID(app) + "_" + app.getPackageName();
				print("push server publishes to " + topic + ": " + push);
				PushServer.publish("127.0.0.1", Constants.PUSH_PORT, topic, push);
				// Clearing the message keeps it from being sent again in later steps.
				push = null;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void launch(Intent intent) throws Exception {
		// An intent with no component, or one aimed at another package, is only printed, because
		// only this app's activities can be built here.
		if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
			print("asks to open " + intent.getAction() + " " + intent.getDataString()
					+ (intent.getComponent() == null ? "" : " in " + intent.getComponent().getClassName()) + " (no such app here)");
			return;
		}
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		for (Map.Entry<Activity, ActivityController<? extends Activity>> e : activities.entrySet()) {
			// Only a SINGLE_TOP intent for a class that is already open is delivered as a new
			// intent; otherwise another instance is built, even of the same class.
			if (e.getKey().getClass() == cls && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
				print("screen gets a new intent: " + cls.getSimpleName() + " " + intent.getExtras());
				e.getValue().newIntent(intent);
				return;
			}
		}
		print("screen opens: " + cls.getSimpleName() + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
		// setup() takes the activity through create, start, resume and visible.
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		activities.put(c.get(), c);
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) throws Exception {
		Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		// A service is created once per class; every start intent, repeats included, reaches
		// onStartCommand with no flags and start id 1.
		ServiceController<? extends Service> s = services.get(cls);
		if (s == null) {
			print("service starts: " + cls.getSimpleName() + " " + (intent.getAction() == null ? "" : intent.getAction()));
			s = Robolectric.buildService(cls, intent).create();
			services.put(cls, s);
		}
		s.withIntent(intent).startCommand(0, 1);
	}

	/** Prints what changed on screen since the last look. */
	private void report() {
		for (Activity a : activities.keySet()) {
			// The web view is searched for through the whole window tree, so it is found at any
			// depth.
			WebView web = find(a.getWindow().getDecorView(), WebView.class);
			if (web != null) {
				changed(web, "web view loads ", shadowOf(web).getLastLoadedUrl());
				// Queued page calls run on the first look at a Cordova screen that has a web view;
				// the queue empties as the calls run.
				if (a instanceof CordovaActivity && !calls.isEmpty()) {
					pageCalls((CordovaActivity) a);
				}
			}
			android.view.View bar = a.findViewById(R.id.roundProgressBar);
			if (bar != null) {
				// Visibility is reported as text, so changed() prints each switch between shown
				// and hidden.
				changed(bar, "countdown bar ", bar.isShown() ? "shown" : "hidden");
			}
			TextView tip = a.findViewById(R.id.dialog_text);
			if (tip != null && tip.isShown()) {
				changed(tip, "tip: ", tip.getText().toString());
			}
		}
		// The folder listing and trimmed contents of the module file are printed only when the
		// contents change; while the file is absent the value is null and nothing prints.
		File module = new File(URL.getPackagePath(app) + "/www/CubeModule.json");
		try {
			changed(module, "web bundle installed in files/" + app.getPackageName() + "/www: "
					+ java.util.Arrays.toString(module.getParentFile().list()) + ", CubeModule.json ",
					module.isFile() ? new String(Files.readAllBytes(module.toPath())).trim() : null);
		} catch (java.io.IOException e) {
			print("bundle unreadable: " + e);
		}
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// printed.add returns false for a dialog seen before, so each dialog is described
			// once.
			if (d.isShowing() && printed.add(d)) {
				print("dialog: " + describe(d.getWindow().getDecorView()));
			}
			// Only the next queued press is tried, against the positive, neutral and negative
			// buttons in that order; a press that matches no button waits for a later dialog.
			if (d.isShowing() && d instanceof AlertDialog && !presses.isEmpty()) {
				for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE }) {
					Button button = ((AlertDialog) d).getButton(which);
					if (button != null && button.isShown() && button.getText().toString().equals(presses.get(0))) {
						print("user presses [" + presses.remove(0) + "]");
						button.performClick();
						break;
					}
				}
			}
		}
		// Only the latest toast's text is printed, so several toasts shown within one step produce
		// one line.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			print("toast: " + ShadowToast.getTextOfLatestToast());
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (printed.add(n)) {
				// The tap target is read from the intent saved inside the notification's pending
				// intent.
				Intent tap = shadowOf(n.contentIntent).getSavedIntent();
				print("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
						+ n.extras.getCharSequence(Notification.EXTRA_TEXT) + " (tap opens "
						+ tap.getComponent().getShortClassName() + " " + tap.getExtras() + ")");
			}
		}
	}

	/** The web page's calls to the native plug-ins, as cordova.exec makes them; prints what the page gets back. */
	private void pageCalls(CordovaActivity activity) {
		try {
			// appView is a protected field of CordovaActivity, so it is read by reflection.
			java.lang.reflect.Field field = CordovaActivity.class.getDeclaredField("appView");
			field.setAccessible(true);
			CordovaWebView view = (CordovaWebView) field.get(activity);
			while (!calls.isEmpty()) {
				String call = calls.remove(0);
				// A call such as Dev.info ["x"] splits at the first dot and the first space into
				// Dev, info and the JSON array ["x"]; without a space the arguments are [].
				int dot = call.indexOf('.'), space = call.indexOf(' ');
				String service = call.substring(0, dot), action = call.substring(dot + 1, space < 0 ? call.length() : space);
				print("page calls " + service + "." + action + " " + (space < 0 ? "[]" : call.substring(space + 1)));
				// This callback prints every result the plug-in sends, as a status name and a
				// message, instead of handing it to a page.
				CallbackContext callback = new CallbackContext(call, view) {
					@Override
					public void sendPluginResult(PluginResult result) {
						print("page gets (" + call + "): " + PluginResult.StatusMessages[result.getStatus()] + " "
								+ (result.getStrMessage() != null ? result.getStrMessage() : result.getMessage()));
					}
				};
				boolean known = view.getPluginManager().getPlugin(service)
						.execute(action, new JSONArray(space < 0 ? "[]" : call.substring(space + 1)), callback);
				// A false return from execute means the plug-in has no such action, which Cordova
				// reports to a page as INVALID_ACTION.
				if (!known) {
					print("page gets (" + call + "): INVALID_ACTION");
				}
			}
		} catch (Exception e) {
			// A failure drops only the call that failed; the calls still queued run on the next
			// look.
			print("page call failed: " + e);
		}
	}

	private void changed(Object view, String label, String value) {
		// put returns the previous value, so the new value is stored and compared in one step;
		// null values are neither stored nor printed.
		if (value != null && !value.equals(texts.put(view, value))) {
			print(label + value);
		}
	}

	/**
	 * Depth-first search that returns the first view of the class, starting with the root itself,
	 * or null if there is none.
	 */
	private static <T> T find(android.view.View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T found = find(g.getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of a dialog's views, in order. */
	private static String describe(android.view.View v) {
		List<String> parts = new ArrayList<>();
		collect(v, parts);
		return String.join(" | ", parts);
	}

	private static void collect(android.view.View v, List<String> parts) {
		// A view that is invisible or gone is skipped along with all of its children.
		if (v.getVisibility() != android.view.View.VISIBLE) {
			return;
		}
		// Button texts are put in brackets to set them apart from plain text; date and time
		// pickers are listed by name and not descended into.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			parts.add((v instanceof android.widget.Button ? "[" : "") + ((TextView) v).getText() + (v instanceof android.widget.Button ? "]" : ""));
		} else if (v instanceof android.widget.DatePicker || v instanceof android.widget.TimePicker) {
			parts.add(v.getClass().getSimpleName());
			return;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), parts);
			}
		}
	}
}
