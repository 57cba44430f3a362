/*
 * Tests the device-management client library end to end under Robolectric. Each test points the
 * library's control URL at a local ControlServer, makes calls, and then checks both the callback
 * results and the requests the server recorded by route. Every server started is tracked so
 * tearDown can stop them all. The default uncaught-exception handler is restored afterwards
 * because one test replaces it. Asynchronous work is awaited with waitFor, which idles the main
 * looper and polls a condition.
 */
package com.drabera.mobile.android.frameworks.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.drabera.mobile.android.frameworks.service.bean.HNAKey;
import com.drabera.mobile.android.frameworks.service.constant.HNADictionary;
import com.drabera.mobile.android.frameworks.service.constant.Language;
import com.drabera.mobile.android.frameworks.service.encryanddecry.AESHelper;
import com.drabera.mobile.android.frameworks.service.net.AbstractRequest;
import com.drabera.mobile.android.frameworks.service.net.ErrorMsg;
import com.drabera.mobile.android.frameworks.service.net.GetAsyncTask;
import com.drabera.mobile.android.frameworks.service.net.HttpUtil;
import com.drabera.mobile.android.frameworks.service.net.OldPostAsyncTask;
import com.drabera.mobile.android.frameworks.service.net.OldPostBody;
import com.drabera.mobile.android.frameworks.service.net.ReportBodyUtil;
import com.drabera.mobile.android.frameworks.service.net.SoapAsyncTask;
import com.drabera.mobile.android.frameworks.service.net.SoapBody;
import com.drabera.mobile.android.frameworks.service.net.SoapBodyUtil;
import com.drabera.mobile.android.frameworks.service.stub.ControlServer;
import com.drabera.mobile.android.frameworks.service.util.DeviceIDUtil;
import com.drabera.mobile.android.frameworks.service.util.HNAUtil;
import com.drabera.mobile.android.frameworks.service.util.SharedPreferencesUtil;
import com.drabera.mobile.android.frameworks.service.util.UpdateManager;
import com.drabera.mobile.android.frameworks.service.util.XmlParserUtil;
import com.drabera.mobile.android.frameworks.service.widget.MyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The device-management client library against the control-server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class MdmFrameworkTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Every server started in a test, stopped in tearDown.
	 */
	private final List<ControlServer> servers = new ArrayList<>();
	/**
	 * A synchronized list, so appends from callbacks and reads in waitFor do not race.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Saved before each test so tearDown can restore the handler that initException replaces.
	 */
	private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
	private ControlServer server;
	private Application app;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The default server uses the app's own key file, so it can read the library's requests.
		server = start("src/main/assets/AppKey.xml");
		HNADictionary.setControlURL(server.url());
		HNADictionary.URL_CITY_CODE = server.url() + "/GetCityNum";
		// The city number answered here reappears in the checkInfo Params that the first test
		// checks.
		server.answers.put("GetCityNum", "<int xmlns=\"http://tempuri.org/\">0898</int>");
	}

	@After
	public void tearDown() {
		servers.forEach(ControlServer::stop);
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	private ControlServer start(String keyFile) throws Exception {
		// The temporary folder is where the server finds files to serve, which the update test
		// relies on.
		ControlServer s = new ControlServer(0, keyFile, tmp.getRoot());
		servers.add(s);
		return s;
	}

	/** A key file of other keys, made like the app's. */
	private String keyFile(String type) throws Exception {
		// The keys are encrypted with the library's mKey like the app's file, but they differ from
		// the app's keys; type selects the cipher, AES or 3DES.
		File f = tmp.newFile();
		Files.write(f.toPath(), ("<Key><reqEncrpytType>" + type + "</reqEncrpytType><respEncrpytType>" + type
				+ "</respEncrpytType><publicKey1>" + AESHelper.encrypt("req " + type, ReportBodyUtil.mKey)
				+ "</publicKey1><privateKey1>" + AESHelper.encrypt("resp " + type, ReportBodyUtil.mKey)
				+ "</privateKey1></Key>").getBytes("UTF-8"));
		return f.getPath();
	}

	private static <T> T waitFor(Callable<T> c) throws Exception {
		// waitFor makes up to 300 rounds with a 30 ms sleep each, about 9 s plus idling, before
		// failing. null and FALSE both count as not ready, so the Callable may return an object or
		// a Boolean.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T t = c.call();
			if (t != null && !Boolean.FALSE.equals(t)) {
				return t;
			}
			Thread.sleep(30);
		}
		throw new AssertionError("timed out");
	}

	private Map<String, String> route(ControlServer s, String name) {
		// Returns the first recorded request whose route field matches, or null.
		for (Map<String, String> r : s.requests) {
			if (name.equals(r.get("route"))) {
				return r;
			}
		}
		return null;
	}

	/** As BaseActivity starts it: initialize, then the host starts the recorded service. */
	private void startService() {
		HNAMobileUtil.initialize(activity);
		Intent intent = shadowOf(app).getNextStartedService();
		// startCommand(0, 1) passes no flags and start id 1.
		Robolectric.buildService(AbstractService.class, intent).create().startCommand(0, 1);
	}

	/**
	 * Each result is appended: plain results as they are, and failures as code|message|detail.
	 */
	private HNAMobileUtil.OnResultCallback result() {
		return new HNAMobileUtil.OnResultCallback() {
			public void resultCallback(String result) {
				events.add(result);
			}

			public void resultCodeCallback(String code, String message, String detail) {
				events.add(code + "|" + message + "|" + detail);
			}
		};
	}

	private AbstractCallBack.OnUICallback ui(final String tag) {
		return new AbstractCallBack.OnUICallback() {
			public void onProgress(int userID, String progress) {
			}

			public void onGetResult(AbstractRequest r) {
				// The result is read from whichever request type the task carried, CommonRequest
				// or RequsetMessage.
				events.add(tag + "=" + (r instanceof CommonRequest ? ((CommonRequest) r).result : ((RequsetMessage) r).result));
			}

			public void onCancel() {
				events.add(tag + " cancelled");
			}
		};
	}

	@Test
	public void checkOnStartRunsCommands() throws Exception {
		// The answer asks the client to query the device, records a visit id and offers an
		// upgrade; the dialog shows the English description because English is set before the
		// start.
		server.answers.put("checkInfo", "<Commands><QueryDev>QueryDev</QueryDev><VisitRecordID>V-1</VisitRecordID>"
				+ "<CheckVersion><verUpgradeId>3</verUpgradeId><verNumber>2.1</verNumber><verDesc_CN>修复</verDesc_CN>"
				+ "<verDesc_EN>Fixes</verDesc_EN><verUrl>http://127.0.0.1:9/dove.apk</verUrl></CheckVersion></Commands>");
		HNAMobileUtil.setLanguage(Language.ENGLISH);
		startService();
		AlertDialog dialog = waitFor(ShadowAlertDialog::getLatestAlertDialog);
		assertEquals("V 2.1 released\nFixes", shadowOf(dialog).getMessage().toString());
		// The city number from GetCityNum travels inside the checkInfo Params.
		assertTrue(route(server, "checkInfo").get("Params").contains("<CityNum>0898</CityNum>"));
		assertTrue(route(server, "QueryDev").get("Params").contains("<UdOSVersion>15</UdOSVersion>"));

		// Accepting the upgrade opens the download link with a VIEW intent and stops the service,
		// after which the push token update carries the chosen language.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://127.0.0.1:9/dove.apk", browser.getDataString());
		assertNull(browser.getComponent()); // no stock browser here: any viewer opens the link
		assertEquals(AbstractService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(waitFor(() -> route(server, "UpdateDeviceAppToken")).get("Params").contains("<PushLanguage>EN<"));
	}

	@Test
	public void failCodeStopsService() throws Exception {
		// A server holding other AES keys cannot read checkInfo, so the client stops the service
		// without showing a dialog.
		HNADictionary.setControlURL(start(keyFile("AES")).url());
		startService();
		// isStart turning false shows that the service has stopped itself.
		waitFor(() -> !AbstractService.isStart);
		assertEquals(AbstractService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void serviceInvokeDeliversResultOrFailure() throws Exception {
		HNAMobileUtil.initialize(activity);
		server.answers.put("GetWeather", "<Weather>晴</Weather>");
		// The Params are sent as given, and the inner answer reaches resultCallback unchanged.
		HNAMobileUtil.serviceInvoke(activity, "GetWeather", "<Params><City>Haikou</City></Params>", result());
		assertEquals("<Weather>晴</Weather>", waitFor(() -> events.isEmpty() ? null : events.get(0)));
		assertEquals("<Params><City>Haikou</City></Params>", route(server, "GetWeather").get("Params"));

		// a server holding other keys cannot read Params: its Fail code comes in the language set
		ControlServer other = start(keyFile("AES"));
		HNAMobileUtil.setLanguage(Language.ENGLISH);
		// This overload takes an explicit endpoint, so the call goes to the other server while the
		// default setting stays in place.
		HNAMobileUtil.serviceInvoke(activity, "GetWeather", "<Params/>", other.url() + "/PlatformBase", result());
		assertEquals(ControlServer.FAIL + "|Params could not be decrypted|Params of route GetWeather do not decrypt with the key file",
				waitFor(() -> events.size() < 2 ? null : events.get(1)));
		HNAMobileUtil.setLanguage(Language.CHINESE);
		HNAMobileUtil.serviceInvoke(activity, "GetWeather", "<Params/>", other.url() + "/PlatformBase", result());
		assertEquals(ControlServer.FAIL + "|参数解密失败|路由GetWeather的Params无法用密钥文件解密",
				waitFor(() -> events.size() < 3 ? null : events.get(2)));

		// an answer that does not decrypt with the key file is reported, not dropped
		String key = new String(Files.readAllBytes(new File("src/main/assets/AppKey.xml").toPath()), "UTF-8");
		File otherAnswers = tmp.newFile();
		// Only privateKey1, which keyFile uses for answers, is replaced, so requests still decrypt
		// on the server but its answers do not decrypt in the client.
		Files.write(otherAnswers.toPath(), key.replace(HNAUtil.getXmlValueByLabel(key, "privateKey1"),
				AESHelper.encrypt("other", ReportBodyUtil.mKey)).getBytes("UTF-8"));
		HNAMobileUtil.serviceInvoke(activity, "GetWeather", "<Params/>", start(otherAnswers.getPath()).url() + "/PlatformBase", result());
		// The failure comes back as code 1000 with an empty message and detail.
		assertEquals("1000||", waitFor(() -> events.size() < 4 ? null : events.get(3)));
	}

	@Test
	public void keyLoadsOnFirstCall() throws Exception {
		// no key loaded yet, as after a start without network: the first call of each kind loads it
		Field key = HNAMobileUtil.class.getDeclaredField("key");
		key.setAccessible(true);
		key.set(null, null);
		HNAMobileUtil.LoginRecord(activity, "zhangsan", "0", "1", result());
		key.set(null, null);
		HNAMobileUtil.serviceInvoke(activity, "GetWeather", "<Params/>", result());
		// waitFor accepts a Boolean, so this waits until both results have arrived.
		waitFor(() -> events.size() == 2);
		assertEquals("<Params/>", route(server, "GetWeather").get("Params"));
		assertTrue(route(server, "LoginRecord").get("Params").contains("<LoginResult>1<"));
	}

	@Test
	public void loginBodiesEscapePassword() throws Exception {
		HNAKey key = XmlParserUtil.getKey(HNAUtil.getFromAssets("AppKey.xml", app));
		// Both body builders must escape the password as XML: < becomes &lt; and & becomes &amp;.
		HttpUtil.getInst().getPostString(server.url() + "/PlatformBase", ReportBodyUtil.getLoginBody(activity, "zhangsan", "a<b&c", key));
		assertTrue(route(server, "ADLoginUser").get("Params").startsWith("<Params><PassWord>a&lt;b&amp;c</PassWord>"));
		// Clearing the recorded requests makes the second lookup find only the second login.
		server.requests.clear();
		HttpUtil.getInst().getPostString(server.url() + "/PlatformBase", SoapBodyUtil.getLoginBody(activity, "zhangsan", "a<b&c", key));
		assertEquals("<Params><PassWord>a&lt;b&amp;c</PassWord></Params>", route(server, "ADLoginUser").get("Params"));
	}

	@Test
	public void recordsReachServer() throws Exception {
		server.answers.put("checkInfo", "<Commands><VisitRecordID>V-42</VisitRecordID></Commands>");
		startService();
		// Waiting for the token update means startup is done, so the visit id from checkInfo is
		// available to UpdateVisitTime below.
		waitFor(() -> route(server, "UpdateDeviceAppToken"));
		HNAMobileUtil.LoginRecord(activity, "zhangsan", "0", "1", result());
		HNAMobileUtil.addVisitModuleRecord(activity, "news", result());
		HNAMobileUtil.updateVisitTime(activity, result());
		HNAMobileUtil.updateModuleVisitTime(activity, "M-7", result());
		HNAMobileUtil.updatePushReceiveAccount(activity, "lisi", result());
		// Five calls were made, and each gives one result.
		waitFor(() -> events.size() == 5);
		assertEquals("zhangsan", route(server, "LoginRecord").get("Account"));
		assertEquals("<Params><LoginCode>0</LoginCode><LoginResult>1</LoginResult></Params>",
				route(server, "LoginRecord").get("Params"));
		assertTrue(route(server, "AddVisitModuleRecord").get("Params").contains("<AppID>com.melrefen.dovehome</AppID><Appver>1.0.0</Appver><ModuleName>news</ModuleName>"));
		assertEquals("<Params><MDMManagedFlag></MDMManagedFlag><VisitRecordID>V-42</VisitRecordID></Params>",
				route(server, "UpdateVisitTime").get("Params"));
		assertTrue(route(server, "UpdateModuleVisitTime").get("Params").contains("<VisitModuleRecordID>M-7<"));
		assertEquals("<Params><UseAccount>lisi</UseAccount><DeviceId>" + DeviceIDUtil.getCombineUniqueDeviceId(app)
				+ "</DeviceId></Params>", route(server, "ChangeDevAccountBind").get("Params"));
	}

	@Test
	public void tripleDesKeyRoundTrips() throws Exception {
		// A 3DES key file checks the other cipher both ways: the server reads the request, and the
		// client decrypts the answer's EncodeResult.
		String file = keyFile("3DES");
		ControlServer des = start(file);
		des.answers.put("Echo", "<Value>42</Value>");
		HNAKey key = XmlParserUtil.getKey(new String(Files.readAllBytes(new File(file).toPath()), "UTF-8"));
		String answer = HNAUtil.formatHtml2Xml(HttpUtil.getInst().getPostString(des.url() + "/PlatformBase",
				ReportBodyUtil.getPostBody(activity, "Echo", "<Params><Value>41</Value></Params>", key)));
		assertEquals("<Params><Value>41</Value></Params>", route(des, "Echo").get("Params"));
		String inner = ReportBodyUtil.getDecryptResult(key, HNAUtil.getXmlValueByLabel(answer, "EncodeResult"));
		assertEquals("<Value>42</Value>", HNAUtil.getXmlValueByLabel(inner, "Result"));
	}

	@Test
	public void uncaughtExceptionIsBroadcast() throws Exception {
		// MyException exits the process right after its broadcast: this context lets the broadcast
		// go out and then stops the handler before it reaches System.exit.
		Context context = new ContextWrapper(app) {
			public Context getApplicationContext() {
				return this;
			}

			public void sendBroadcast(Intent intent) {
				sendBroadcast(intent, null);
			}

			public void sendBroadcast(Intent intent, String permission) {
				super.sendBroadcast(intent, permission);
				// Throwing after the real send records the broadcast but ends the handler, and the
				// permission travels as the message so the test can check it.
				throw new IllegalStateException(permission);
			}
		};
		HNAMobileUtil.initException(context);
		try {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
					new IllegalArgumentException("boom"));
			fail();
		} catch (IllegalStateException expected) {
			// only the device-management client, signed like the app, may read the report
			assertEquals("com.evdalix.android.mdm.control.permission.SEND_EXCEPTION", expected.getMessage());
		}
		// The report is the last broadcast sent; it carries the package, device id, app version
		// and stack trace.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent report = sent.get(sent.size() - 1);
		assertEquals("com.evdalix.android.mdm.control.send.exception", report.getAction());
		assertEquals("com.melrefen.dovehome", report.getStringExtra("PAKAGE_NAME"));
		assertEquals(DeviceIDUtil.getCombineUniqueDeviceId(app), report.getStringExtra("DEVID"));
		assertEquals("1.0.0", report.getStringExtra("APPVER"));
		assertTrue(report.getStringExtra("EXCEPTION").contains("Message : boom\n" + getClass().getName()));
		assertEquals("很抱歉,程序出现异常,即将退出.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherRequestsReachOnGetResult() throws Exception {
		server.answers.put("GetNotice", "<Notice>放假</Notice>");
		server.answers.put("GetNews", "news 7");
		server.answers.put("GetMail", "<Mail>3</Mail>");
		SoapBody soap = ReportBodyUtil.getSoapBody(activity, "GetNotice", new String[] { "Id" }, new String[] { "5" }, null);
		// Four tasks of three kinds run at once and their results may arrive in any order, so the
		// check uses containsAll.
		new SoapAsyncTask(activity, ui("soap")).execute(new CommonRequest(soap, server.url() + "/Call"));
		new GetAsyncTask(activity, ui("get")).execute(new RequsetMessage((OldPostBody) null, server.url() + "/GetNews?id=7%2F8"));
		OldPostBody old = ReportBodyUtil.getOldBody(activity, "GetMail", "<Parameters><Box>in</Box></Parameters>", "");
		new OldPostAsyncTask(activity, ui("old")).execute(new RequsetMessage(old, server.url() + "/Call"));
		// A SOAP request with no body ends in onCancel instead of onGetResult.
		new SoapAsyncTask(activity, ui("nobody")).execute(new CommonRequest((SoapBody) null, server.url() + "/Call"));
		waitFor(() -> events.size() >= 5);
		assertTrue(events.toString(), events.containsAll(Arrays.asList("soap=<Notice>放假</Notice>",
				"get=news 7", "old=<Mail>3</Mail>", "nobody cancelled")));
		assertEquals("<Parameters><Id>5</Id></Parameters>", route(server, "GetNotice").get("Params"));
		// The recorded GET Params hold the decoded query, so %2F arrives as /.
		assertEquals("id=7/8", route(server, "GetNews").get("Params"));
		assertTrue(route(server, "GetMail").get("AppInfo").contains("<PlatformType>Android Phone</PlatformType>"));

		server.answers.put("GetText", "a/nb\r\nc");
		// doGet drops the CR and LF but keeps the literal /n, while getBytes returns the raw
		// bytes.
		assertEquals("a/nbc", HttpUtil.getInst().doGet(server.url() + "/GetText"));
		assertEquals("a/nb\r\nc", new String(HttpUtil.getInst().getBytes(activity, server.url() + "/GetText", true), "UTF-8"));
		try {
			// A truncated answer makes read throw ErrorMsg.
			new CommonRequest(soap, server.url()).read("<" + soap.getAction() + "><Notice>放"); // cut off
			fail();
		} catch (ErrorMsg expected) {
		}
		// With no active network, the GET task is cancelled instead of being sent.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		new GetAsyncTask(activity, ui("offline")).execute(new RequsetMessage((OldPostBody) null, server.url() + "/GetNews"));
		waitFor(() -> events.contains("offline cancelled"));
	}

	@Test
	public void dialogDismissesAndPreferenceOfAnyTypeDeletes() {
		new MyDialog(activity, "提示", "更新中", new String[] { "确定" }, null).dimiss();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// A boolean preference is set and then deleted, showing that deletion works whatever type
		// was stored.
		SharedPreferencesUtil.setPerferences(activity, "prefs", "first", true);
		SharedPreferencesUtil.deletePerfences(activity, "prefs", "first");
		assertFalse(SharedPreferencesUtil.getSp(activity, "prefs").contains("first"));
	}

	@Test
	public void updateManagerDownloadsAndInstalls() throws Exception {
		byte[] apk = "PK\3\4 dove update".getBytes("UTF-8");
		// The APK is written into the folder the server serves, so the download URL finds it.
		Files.write(new File(tmp.getRoot(), "dove-2.1.apk").toPath(), apk);
		new UpdateManager(activity, server.url() + "/dove-2.1.apk").showDownloadDialog("下载");
		// The install intent appearing shows that the download has finished.
		Intent install = waitFor(() -> shadowOf(activity).getNextStartedActivity());
		// The download lands in the files folder under the package name, is offered to the package
		// installer as a file URI, and the activity finishes.
		File file = new File(activity.getFilesDir(), "com.melrefen.dovehome/dove-2.1.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file://" + file, install.getDataString());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertTrue(activity.isFinishing());
	}
}
