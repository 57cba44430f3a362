/*
 * End-to-end Robolectric tests of the push service against a real MQTT broker on a free local
 * port. A Paho client subscribes to the service's topics so the test hears what the service
 * publishes. The service is built from the start intent that a set-up MainActivity records. Pushed
 * XML messages must become notifications whose tap intent opens MainActivity's notification page,
 * with a group when the URI is a JSON object. fire() hands scheduled alarm intents to the running
 * service directly.
 */
package com.melrefen.dove.android.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.evdalix.android.control.service.PushMessageConfiguration;
import com.evdalix.push.PushBroker;
import com.evdalix.push.PushServer;
import com.melrefen.dove.android.Constants;
import com.melrefen.dove.android.activity.MainActivity;
import com.melrefen.dovehome.R;

import io.moquette.broker.Server;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class DovePushMessageServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each entry is a topic and a payload joined by a bar. The Paho callback thread adds entries
	 * while the test thread reads them, hence the copy-on-write list.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<>();
	private Server broker;
	private MqttClient listener;
	private ServiceController<DovePushMessageService> controller;
	private int port;

	@After
	public void tearDown() throws Exception {
		// Each resource is checked for null, because a test may never have created it.
		if (controller != null) controller.destroy();
		if (listener != null && listener.isConnected()) listener.disconnect();
		if (broker != null) broker.stopServer();
	}

	// 与应用相同的方式启动: MainActivity 以 MQTTUtil.startService 记录意图, 再由宿主交给服务
	private void startBrokerAndService() throws Exception {
		// Binding port 0 gets a free port from the system. The socket is closed at once so the
		// broker can bind the same port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		broker = PushBroker.start(port);
		listen();
		// The push host and port must be set before MainActivity starts the service, because the
		// service reads them to connect.
		Constants.PUSH_HOST = "127.0.0.1";
		Constants.PUSH_PORT = port;
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent start;
		// MainActivity may start other services first, so intents are skipped until the push
		// service's intent comes up.
		do {
			start = shadowOf(app).getNextStartedService();
		} while (!start.getComponent().getClassName().equals(DovePushMessageService.class.getName()));
		// This creates the service, then calls onStartCommand with flags 0 and start id 1.
		controller = Robolectric.buildService(DovePushMessageService.class, start).create().startCommand(0, 1);
		// Start-up counts as complete once the service publishes the start key plus its topic id
		// on the push topic.
		awaitHeard(PushMessageConfiguration.TOPIC_PUSH_MSG, PushMessageConfiguration.KEY_PUSH_START + PushMessageConfiguration.getTopicID(app));
	}

	private void listen() throws Exception {
		// The connection is tried up to three times, and only the third failure is rethrown.
		for (int attempt = 1;; attempt++) {
			try {
				listenOnce();
				return;
			} catch (MqttException e) {
				// a cold Moquette 0.17 may close a connection whose SUBSCRIBE follows its CONNACK too closely
				if (attempt == 3) throw e;
			}
		}
	}

	private void listenOnce() throws Exception {
		// A nanoTime-based client id gives every attempt and every test a different id.
		listener = new MqttClient("tcp://127.0.0.1:" + port, "listener" + System.nanoTime(), new MemoryPersistence());
		listener.setCallback(new org.eclipse.paho.client.mqttv3.MqttCallback() {
			public void connectionLost(Throwable cause) {
			}

			public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage m) {
				heard.add(topic + "|" + new String(m.getPayload()));
			}

			public void deliveryComplete(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken t) {
			}
		});
		listener.connect();
		// The push topic carries the service's start announcements and receipts, and the keepalive
		// topic carries its pings.
		listener.subscribe(new String[] { PushMessageConfiguration.TOPIC_PUSH_MSG, "HNAGroupPush/keepalive" });
	}

	private void awaitHeard(String topic, String payload) {
		await(() -> heard.contains(topic + "|" + payload));
	}

	private static void await(BooleanSupplier done) {
		// Polling runs up to 200 times, 50 ms apart, which is about ten seconds. The main looper
		// is idled each round so that work the service posts to it runs. The final check fails
		// with "timed out".
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	private void push(String type, String uuid, String content, String uri) throws Exception {
		// Messages go to the topic id, an underscore and the package name. The values are spliced
		// into the XML as they are, so they must not contain markup.
		PushServer.publish("127.0.0.1", port, PushMessageConfiguration.getTopicID(app) + "_" + app.getPackageName(),
				"<Message><MsgType>" + type + "</MsgType><MsgUUID>" + uuid + "</MsgUUID><MsgContent>" + content
						+ "</MsgContent><AppPackage>" + app.getPackageName() + "</AppPackage><URI>" + uri + "</URI></Message>");
	}

	private Notification notification(String text) {
		// Notifications are matched on content text only. The first match is returned, or null if
		// none has been posted yet.
		for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
			if (text.equals(shadowOf(n).getContentText().toString())) return n;
		}
		return null;
	}

	private Intent awaitTap(String text) {
		await(() -> notification(text) != null);
		Notification n = notification(text);
		// Every notification checked here must have the app name as title and a tap intent for
		// MainActivity with goToNotificationPage set.
		assertEquals(app.getString(R.string.app_name), shadowOf(n).getContentTitle().toString());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertTrue(tap.getBooleanExtra("goToNotificationPage", false));
		return tap;
	}

	// 推送消息成为通知, 点击打开URI中gid的消息列表; pushmsg 需回执
	@Test
	public void pushedMessageBecomesNotificationOpeningItsGroup() throws Exception {
		startBrokerAndService();
		// The URI is a JSON object, so its gid 12 becomes the extend extra, which MainActivity
		// turns into groupId. The id field is not checked.
		push("pushmsg", "u-1", "Meeting at ten", "{\"gid\":\"12\",\"id\":\"7\"}");
		assertEquals("12", awaitTap("Meeting at ten").getStringExtra("extend"));
		// The pushmsg type is acknowledged by publishing the back key plus the message UUID u-1.
		awaitHeard(PushMessageConfiguration.TOPIC_PUSH_MSG, PushMessageConfiguration.KEY_PUSH_BACK + "u-1");

		// URI 不是JSON对象: 无分组
		push("mdmcmd", "u-2", "Plain notice", "www");
		assertNull(awaitTap("Plain notice").getStringExtra("extend"));
		// A web address and an empty string are also treated as having no group.
		push("mdmcmd", "u-5", "Link notice", "http://example.com/a?b=1");
		assertNull(awaitTap("Link notice").getStringExtra("extend"));
		push("mdmcmd", "u-6", "Empty notice", "");
		assertNull(awaitTap("Empty notice").getStringExtra("extend"));
	}

	// 连接丢失后由重连闹钟重新连接; 心跳闹钟到达运行中的服务; 停止后不再显示消息
	@Test
	public void lostConnectionIsMadeAgainAndStopEndsMessages() throws Exception {
		startBrokerAndService();
		ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
		// Firing the keep-alive alarm must make the service publish the device id on the keepalive
		// topic.
		fire(alarms, "HNAGroupPush.KEEP_ALIVE");
		awaitHeard("HNAGroupPush/keepalive", PushMessageConfiguration.getDeviceID(app));

		// Stopping the broker drops the service's connection, and the service is expected to
		// schedule a reconnect alarm.
		broker.stopServer();
		await(() -> find(alarms, "HNAGroupPush.RECONNECT") != null);
		// The list is cleared so that the next start announcement must come from the new
		// connection.
		heard.clear();
		// The broker restarts on the same port, and a new listener connects because the old one
		// lost its connection too.
		broker = PushBroker.start(port);
		listen();
		fire(alarms, "HNAGroupPush.RECONNECT");
		awaitHeard(PushMessageConfiguration.TOPIC_PUSH_MSG, PushMessageConfiguration.KEY_PUSH_START + PushMessageConfiguration.getTopicID(app));
		push("pushmsg", "u-3", "After reconnect", "{\"gid\":\"3\"}");
		awaitTap("After reconnect");

		// The stop action goes straight to the running service with start id 3.
		controller.get().onStartCommand(new Intent(app, DovePushMessageService.class).setAction("HNAGroupPush.STOP"), 0, 3);
		// Once the service has disconnected, only the listener stays connected.
		await(() -> broker.listConnectedClients().size() == 1);
		push("pushmsg", "u-4", "After stop", "{\"gid\":\"3\"}");
		// The check is that a notification never appears, which cannot be polled for, so the test
		// waits a fixed time and then drains the looper.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(notification("After stop"));
		// Stop must also cancel both the reconnect and the keep-alive alarms.
		assertNull(find(alarms, "HNAGroupPush.RECONNECT"));
		assertNull(find(alarms, "HNAGroupPush.KEEP_ALIVE"));
	}

	/**
	 * Alarms are matched on the action of the saved intent inside each PendingIntent. The first
	 * match is returned, or null.
	 */
	private static ShadowAlarmManager.ScheduledAlarm find(ShadowAlarmManager alarms, String action) {
		for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
			if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) return a;
		}
		return null;
	}

	// 闹钟触发: 意图交给正在运行的服务
	private void fire(ShadowAlarmManager alarms, String action) {
		// If no alarm with that action is scheduled, find returns null and this line throws.
		Intent i = shadowOf(find(alarms, action).operation).getSavedIntent();
		assertEquals(DovePushMessageService.class.getName(), i.getComponent().getClassName());
		// The start id is 2, as if the system delivered the alarm to the running service.
		controller.get().onStartCommand(i, 0, 2);
	}

	// 辅助方法的意图指向具体的服务类
	@Test
	public void helpersStartTheConcreteService() {
		// Each helper must start the class passed to it with its own action. The checks follow
		// call order because started services queue up in that order.
		DovePushMessageService.actionStart(app, DovePushMessageService.class);
		DovePushMessageService.actionStop(app, DovePushMessageService.class);
		DovePushMessageService.actionPing(app, DovePushMessageService.class);
		for (String action : new String[] { "HNAGroupPush.START", "HNAGroupPush.STOP", "HNAGroupPush.KEEP_ALIVE" }) {
			Intent i = shadowOf(app).getNextStartedService();
			assertEquals(action, i.getAction());
			assertEquals(DovePushMessageService.class.getName(), i.getComponent().getClassName());
		}
	}

	// VIP通知打开分组1的消息列表
	@Test
	public void vipNotificationOpensGroupOne() {
		// A notification shown from text alone must open group 1.
		DovePushMessageService.showNotifcation(app, "VIP notice");
		Intent tap = awaitTap("VIP notice");
		assertEquals("1", tap.getStringExtra("extend"));
	}
}
