/*
 * Keeps a long-lived MQTT push connection open inside an Android service and hands each incoming
 * message to a subclass. Callers start, stop or ping the service through static helpers that send
 * intents. onStartCommand runs each action on a new thread, and start, stop, connect, keepAlive
 * and reconnectIfNecessary are synchronized on the service so they cannot interleave. The started
 * flag is held both in mStarted and in shared preferences, which lets onCreate restart a
 * connection that was active when the process died. AlarmManager drives repeating keep-alive pings
 * and one-shot reconnects with a growing retry interval, and a connectivity receiver reconnects or
 * resets when the network changes. Incoming payloads are parsed, acknowledged over MQTT through
 * mUIHandler on a worker thread, and passed to messagesArrived.
 */
package com.evdalix.android.control.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.evdalix.android.control.javabean.PushMessage;
import com.evdalix.android.control.xmlparser.PushMessageParserUtil;
import com.ibm.mqtt.IMqttClient;
import com.ibm.mqtt.MqttClient;
import com.ibm.mqtt.MqttException;
import com.ibm.mqtt.MqttNotConnectedException;
import com.ibm.mqtt.MqttPersistenceException;
import com.ibm.mqtt.MqttSimpleCallback;

import java.util.HashMap;

public abstract class PushMessageService extends Service {

	/**
	 * Intent actions that onStartCommand dispatches on; the alarm intents built below reuse the
	 * keep-alive and reconnect actions, so the same PendingIntent can be rebuilt later for
	 * cancelling.
	 */
	private static String ACTION_START = "HNAGroupPush.START";

	private static String ACTION_STOP = "HNAGroupPush.STOP";

	private static String ACTION_KEEPALIVE = "HNAGroupPush.KEEP_ALIVE";

	private static String ACTION_RECONNECT = "HNAGroupPush.RECONNECT";

	/**
	 * Static, so it outlives a single service instance; it is set on onCreate and on each
	 * successful connection, and scheduleReconnect measures elapsed time from it to decide whether
	 * to back off.
	 */
	private static long mStartTime;

	public static final String TAG = "MQTT";

	public static final String PREF_DEVICE_ID = "deviceID";

	public static final String PREF_TOPIC_ID = "topicID";

	/**
	 * Used only as the prefix of the keep-alive topic in sendKeepAlive; the client ID sent to the
	 * broker comes from PushMessageConfiguration.getDeviceID instead.
	 */
	private static String MQTT_CLIENT_ID = "HNAGroupPush";

	public static final String PREF_STARTED = "isStarted";

	public static final String PREF_RETRY = "retryInterval";

	public static final String PREF_HOST = "PREF_HOST";

	public static final String PREF_POST_NUM = "PREF_POST_NUM";

	/**
	 * Null whenever no broker connection is held; reconnectIfNecessary treats a null value while
	 * mStarted is true as the signal to connect again.
	 */
	private MQTTConnection mConnection;

	private SharedPreferences mPrefs;

	private ConnectivityManager mConnMan;

	/**
	 * In-memory copy of the PREF_STARTED preference; setStarted updates both together.
	 */
	private boolean mStarted;

	// The connectivity receiver currently registered by start()
	private mConnectivityChanged mConnectivityReceiver;

	/**
	 * Message types compared against PushMessage.getMsgType in messagesFeedback; only the second
	 * entry leads to an acknowledgement.
	 */
	public static final String[] INSTRUCTION_ARRAY = { "mdmcmd", "pushmsg" };

	public static final String[] MDM_INSTRUCTION_ARRAY = { "InstallApp",
			"EraseApp", "QueryDeviceInfo", "QueryAppList", "QueryLocation",
			"EraseAppCache", "EraseDevice", "DeviceLock", "ResetPassCode",
			"ForcesQuitApp" };

	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads this class. A
	 * message with what 1 carries the context, pushMessage and mqttClient map built in
	 * publishArrived, and the acknowledgement is published on a fresh thread so that network I/O
	 * stays off the handler's thread.
	 */
	public static Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 1:
				final HashMap<String, Object> hs = (HashMap<String, Object>) msg.obj;
				final Context context = (Context) hs.get("context");
				final PushMessage pushMessage = (PushMessage) hs
						.get("pushMessage");
				final IMqttClient mqttClient = (IMqttClient) hs
						.get("mqttClient");

				new Thread(new Runnable() {
					@Override
					public void run() {
						messagesFeedback(context, pushMessage, mqttClient);
					}
				}).start();

				break;
			}
		}
	};

	/**
	 * Builds an explicit intent for the given subclass, so the same helpers work for any concrete
	 * service; START_STICKY is stored in the intent's flags field here.
	 */
	public static void actionStart(Context ctx, Class<? extends PushMessageService> svcCls) {
		Intent i = new Intent(ctx, svcCls);
		i.setFlags(Service.START_STICKY);
		i.setAction(ACTION_START);
		ctx.startService(i);

		Log.i(TAG, "启动服务(actionStart)");
	}

	/**
	 * Stopping goes through startService as well, so the running instance receives ACTION_STOP in
	 * onStartCommand, tears down, and then calls stopSelf.
	 */
	public static void actionStop(Context ctx, Class<? extends PushMessageService> svcCls) {
		Intent i = new Intent(ctx, svcCls);
		i.setAction(ACTION_STOP);
		i.setFlags(Service.START_STICKY);
		ctx.startService(i);

		Log.i(TAG, "关闭服务(actionStop)");
	}

	/**
	 * Triggers keepAlive at once, with the same action the repeating alarm delivers.
	 */
	public static void actionPing(Context ctx, Class<? extends PushMessageService> svcCls) {
		Intent i = new Intent(ctx, svcCls);
		i.setFlags(Service.START_STICKY);
		i.setAction(ACTION_KEEPALIVE);
		ctx.startService(i);

		Log.i(TAG, "保持连接(actionPing)");
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Preferences are named after the package, so each app that embeds the service gets its
		// own file. mPrefs and mConnMan are assigned before the worker thread starts because
		// handleCrashedService and isNetworkAvailable read them.
		String PRE_DEVICE = getPackageName() + "PRE_DEVICE";
		mPrefs = getSharedPreferences(PRE_DEVICE, MODE_PRIVATE);
		mConnMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Recovery runs off the main thread because start() may connect to the broker
		// synchronously.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "启动服务(onCreate)");

				// Reset the last start time
				mStartTime = System.currentTimeMillis();

				handleCrashedService();
			}
		}).start();

	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "销毁服务 (服务启动状态 =" + mStarted + ")");

		// Only a started service has a receiver, alarms and a connection to release.
		if (mStarted == true) {
			stop();
		}
	}

	private void handleCrashedService() {
		// A persisted started flag in a fresh instance means the previous process ended while
		// started. Any leftover keep-alive alarm is cancelled before start() schedules a new one
		// on a successful connect.
		if (wasStarted() == true) {
			Log.i(TAG, "处理冲突服务...(handleCrashedService)");

			// Remove Keep Alive Alarms
			stopKeepAlives();

			// Start
			start();
		}
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// The intent can be null when the system restarts the service, and then nothing is
		// dispatched.
		if (intent != null) {
			Log.i(TAG, "启动服务  intent=" + intent + "  (onStartCommand)");

			// Each command runs on its own thread; the synchronized methods it calls serialize
			// access to mConnection and mStarted.
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (intent.getAction().equals(ACTION_STOP) == true) {
						stop();
						stopSelf();
					} else if (intent.getAction().equals(ACTION_START) == true) {
						// Host and port are persisted before start() because MQTTConnection reads
						// them back from mPrefs rather than from the intent; a missing port extra
						// is stored as 0.
						String PRE_DEVICE = getPackageName() + "PRE_DEVICE";
						mPrefs = getSharedPreferences(PRE_DEVICE, MODE_PRIVATE);
						mPrefs.edit()
								.putString(PREF_HOST,
										intent.getStringExtra("MQTT_HOST"))
								.commit();
						mPrefs.edit()
								.putInt(PREF_POST_NUM,
										intent.getIntExtra("MQTT_PORT_NUM", 0))
								.commit();

						start();
					} else if (intent.getAction().equals(ACTION_KEEPALIVE) == true) {
						keepAlive();
					} else if (intent.getAction().equals(ACTION_RECONNECT) == true) {

						// A reconnect alarm that fires while offline is dropped; the connectivity
						// receiver calls reconnectIfNecessary once a network comes back.
						if (isNetworkAvailable()) {
							reconnectIfNecessary();
						}

					}
				}
			}).start();

		}

		// The superclass value decides restart behaviour; for apps targeting API 5 or later it is
		// START_STICKY.
		return super.onStartCommand(intent, flags, startId);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// Reads whether or not the service has been started from the preferences
	private boolean wasStarted() {
		return mPrefs.getBoolean(PREF_STARTED, false);
	}

	// Sets whether or not the services has been started in the preferences.
	private void setStarted(boolean started) {
		// commit writes synchronously, so the flag is on disk before the method returns.
		mPrefs.edit().putBoolean(PREF_STARTED, started).commit();
		mStarted = started;
	}

	private synchronized void start() {
		Log.i(TAG, "启动服务...(start)");

		// Do nothing, if the service is already running.
		if (mStarted == true) {
			Log.i(TAG, "连接已被激活，无需重新连接");
			return;
		}

		// Establish an MQTT connection
		connect();

		// Register a connectivity listener
		mConnectivityReceiver = new mConnectivityChanged();
		// connect() sets mStarted even after a caught MqttException, so a second start() returns
		// early and only one receiver is registered per start/stop cycle.
		registerReceiver(mConnectivityReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private synchronized void stop() {
		// Do nothing, if the service is not running.
		if (mStarted == false) {
			Log.i(TAG, "Attempt to stop connection not active.");
			return;
		}

		// Save stopped state in the preferences
		setStarted(false);

		// Remove the connectivity receiver
		if (mConnectivityReceiver != null) {
			unregisterReceiver(mConnectivityReceiver);
			mConnectivityReceiver = null;
		}
		// Stop the reconnection attempts
		cancelReconnect();

		// Destroy the MQTT connection if there is one
		if (mConnection != null) {
			// disconnect also cancels the keep-alive alarm.
			mConnection.disconnect();
			mConnection = null;
		}
	}

	private synchronized void connect() {
		Log.i(TAG, "连接...(connect)");

		String deviceID = PushMessageConfiguration.getDeviceID(this);

		// Create connection spec
		try {
			// The constructor connects, subscribes and starts keep-alives; if it throws an
			// MqttException, mConnection is left unassigned.
			mConnection = new MQTTConnection(this, mPrefs.getString(PREF_HOST,
					""), deviceID);
		} catch (MqttException e) {
			// Schedule a reconnect, if we failed to connect
			Log.i(TAG,
					"连接错误: Cause = " + e.getCause() + "\n" + "Message = "
							+ (e.getMessage() != null ? e.getMessage() : "NULL"));
			// Retries are scheduled only while a network is up; offline recovery relies on the
			// connectivity receiver.
			if (isNetworkAvailable()) {
				scheduleReconnect(mStartTime);
			}
		}

		// Marked started even after a failed attempt, so reconnect alarms, connectivity changes
		// and connectionLost keep retrying until stop() clears the flag.
		setStarted(true);
	}

	/**
	 * A failed ping tears the connection down and cancels pending reconnects. mConnection is then
	 * null while mStarted stays true, so the next connectivity broadcast or reconnect action
	 * rebuilds it.
	 */
	private synchronized void keepAlive() {
		try {
			// Send a keep alive, if there is a connection.
			if (mStarted == true && mConnection != null) {
				mConnection.sendKeepAlive();
			}
		} catch (MqttException e) {
			Log.i(TAG,
					"MQTT连接异常: "
							+ (e.getMessage() != null ? e.getMessage() : "NULL")
							+ "   (keepAlive)");

			// Drop the connection, if something goes wrong
			mConnection.disconnect();
			mConnection = null;
			cancelReconnect();
			e.printStackTrace();
		}
	}

	// Schedule application level keep-alives using the AlarmManager
	private void startKeepAlives() {
		// Wakes the device every KEEP_ALIVE_INTERVAL, starting one interval from now. The intent
		// (this class, ACTION_KEEPALIVE, request code 0) must match the one in stopKeepAlives so
		// that cancel finds it.
		Intent i = new Intent();
		i.setClass(this, getClass());
		i.setFlags(Service.START_STICKY);
		i.setAction(ACTION_KEEPALIVE);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis()
						+ PushMessageConfiguration.KEEP_ALIVE_INTERVAL,
				PushMessageConfiguration.KEEP_ALIVE_INTERVAL, pi);
	}

	// Remove the scheduled keep-alives
	private void stopKeepAlives() {
		Intent i = new Intent();
		i.setClass(this, getClass());
		i.setFlags(Service.START_STICKY);
		i.setAction(ACTION_KEEPALIVE);
		// AlarmManager.cancel matches on this PendingIntent, so any change to the action, class or
		// request code in startKeepAlives must be mirrored here.
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.cancel(pi);
	}

	// We schedule a reconnect based on the starttime of the service
	public void scheduleReconnect(long startTime) {
		// the last retry interval
		long interval = mPrefs.getLong(PREF_RETRY,
				PushMessageConfiguration.INITIAL_RETRY_INTERVAL);

		// Calculate the elapsed time since the start
		long now = System.currentTimeMillis();
		long elapsed = now - startTime;

		// Set an appropriate interval based on the elapsed time since start
		if (elapsed < interval) {
			interval = Math.min(interval * 4,
					PushMessageConfiguration.MAXIMUM_RETRY_INTERVAL);

		} else {
			interval = PushMessageConfiguration.INITIAL_RETRY_INTERVAL;

		}

		Log.i(TAG, "在" + interval / 1000 + "秒后重新安排连接");

		// Save the new internval
		mPrefs.edit().putLong(PREF_RETRY, interval).commit();

		// Schedule a reconnect using the alarm manager.
		Intent reconnectIntent = new Intent();
		reconnectIntent.setClass(this, getClass());
		reconnectIntent.setFlags(Service.START_STICKY);
		reconnectIntent.setAction(ACTION_RECONNECT);
		// Same action, class and request code as in cancelReconnect, and set() replaces an alarm
		// with an equal PendingIntent, so at most one reconnect is pending.
		PendingIntent pi = PendingIntent.getService(this, 0, reconnectIntent, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.set(AlarmManager.RTC_WAKEUP, now + interval, pi);
	}

	public void cancelReconnect() {
		Log.i(TAG, "取消计划连接...(cancelReconnect)");

		// Cancel the reconnect using the alarm manager.
		Intent reconnectIntent = new Intent();
		reconnectIntent.setClass(this, getClass());
		reconnectIntent.setFlags(Service.START_STICKY);
		reconnectIntent.setAction(ACTION_RECONNECT);
		PendingIntent pi = PendingIntent.getService(this, 0, reconnectIntent, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.cancel(pi);

	}

	private synchronized void reconnectIfNecessary() {
		// Reconnects only a service that is meant to run and has no connection; connect holds the
		// same lock.
		if (mStarted == true && mConnection == null) {
			Log.i(TAG, "重新连接...");
			connect();
		}
	}

	// 网络连接通知接收器
	class mConnectivityChanged extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Registered dynamically by start(); each broadcast is handled on a new thread so that
			// connecting never blocks the receiver.
			new Thread(new Runnable() {
				@Override
				public void run() {

					// Get network info
					NetworkInfo info = intent
							.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
					// The extra describes the network whose state changed; a missing extra counts
					// as no connectivity.
					boolean hasConnectivity = (info != null && info
							.isConnected()) ? true : false;

					Log.i(TAG, "连接发生改变,连接状态=  "
							+ (hasConnectivity ? "成功" : "失败"));

					// If we just got a connection, try to reconnect.
					// If we just lost a connection, drop the current one,
					// cancel scheduled reconnects and connect again
					if (hasConnectivity) {
						reconnectIfNecessary();

					} else if (mConnection != null) {
						mConnection.disconnect();
						cancelReconnect();
						mConnection = null;
						connect();
					}

				}
			}).start();

		}
	}

	// MQTT连接及消息回调
	private class MQTTConnection implements MqttSimpleCallback {
		IMqttClient mqttClient = null;
		Context context;

		/**
		 * Connects synchronously. Any MqttException from creating the client, connecting or
		 * subscribing reaches connect(), while failures of the two start announcements are only
		 * logged. Keep-alive alarms start only after those steps succeed.
		 */
		public MQTTConnection(Context context, String brokerHostName,
				String initTopic) throws MqttException {
			Log.i(TAG, "brokerHostName = " + brokerHostName);
			// Create connection
			this.context = context;
			String mqttConnSpec = "tcp://" + brokerHostName + "@"
					+ mPrefs.getInt(PREF_POST_NUM, 0);
			// Create the client and connect
			mqttClient = MqttClient.createMqttClient(mqttConnSpec,
					PushMessageConfiguration.MQTT_PERSISTENCE);
			String clientID = PushMessageConfiguration.getDeviceID(PushMessageService.this);
			Log.i(TAG,"clientID = "+clientID);
			mqttClient.connect(
					clientID,
					PushMessageConfiguration.MQTT_CLEAN_START,
					PushMessageConfiguration.MQTT_KEEP_ALIVE);
			// Register a listener to get call backs on messages
			mqttClient.registerSimpleHandler(this);

			// The subscribed topic is the configured topic ID, an underscore and the package name,
			// so apps sharing a topic ID get separate topics; the announcements below send the
			// bare topic ID.
			String topicID = PushMessageConfiguration.getTopicID(context)
					+ "_" + context.getPackageName();

			Log.i(TAG,"topicID = "+topicID);
			subscribeToTopic(topicID);

			try {
				mqttClient.publish(PushMessageConfiguration.TOPIC_PUSH_MSG,
						(PushMessageConfiguration.KEY_PUSH_START + PushMessageConfiguration
								.getTopicID(context)).getBytes(),
						PushMessageConfiguration.QOS_VALUES[0], false);
				mqttClient.publish(PushMessageConfiguration.TOPIC_PUSH_MDM,
						(PushMessageConfiguration.KEY_MDM_START + PushMessageConfiguration
								.getTopicID(context)).getBytes(),
						PushMessageConfiguration.QOS_VALUES[0], false);
				Log.i(TAG, "推送链接反馈成功");
			} catch (MqttNotConnectedException e) {
				e.printStackTrace();
				Log.i(TAG, "反馈异常1(MqttNotConnectedException) = " + e.toString());
			} catch (MqttPersistenceException e) {
				e.printStackTrace();
				Log.i(TAG, "反馈异常2(MqttPersistenceException) = " + e.toString());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				Log.i(TAG, "反馈异常3(IllegalArgumentException) = " + e.toString());
			} catch (MqttException e) {
				e.printStackTrace();
				Log.i(TAG, "反馈异常4(MqttException) = " + e.toString());
			}
			Log.i(TAG, "MQTT连接激活,服务地址 :" + brokerHostName + "  topic = "
					+ topicID);
			// Save start time
			mStartTime = System.currentTimeMillis();
			// Star the keep-alives
			startKeepAlives();

		}

		public void disconnect() {
			try {
				// stopKeepAlives runs first so the alarm is cancelled even if disconnecting
				// throws; only MqttPersistenceException is caught.
				stopKeepAlives();
				mqttClient.disconnect();
			} catch (MqttPersistenceException e) {
				Log.i(TAG,
						"MQTT连接异常：" + (e.getMessage() != null ? e.getMessage() : " NULL")
								+ "  (disconnect)");
			}
		}

		/*
		 * Send a request to the message broker to be sent messages published
		 * with the specified topic name.
		 */
		private void subscribeToTopic(String topicName) throws MqttException {

			// Without a connected client the call is logged and skipped, and no exception reaches
			// the caller; publishToTopic behaves the same way.
			if ((mqttClient == null) || (mqttClient.isConnected() == false)) {
				Log.i(TAG, "Connection errorNo connection");
			} else {
				String[] topics = { topicName };
				mqttClient.subscribe(topics,
						PushMessageConfiguration.MQTT_QUALITIES_OF_SERVICE);
			}
		}

		/*
		 * Sends a message to the message broker, requesting that it be
		 * published to the specified topic.
		 */
		private void publishToTopic(String topicName, String message)
				throws MqttException {

			if ((mqttClient == null) || (mqttClient.isConnected() == false)) {
				Log.i(TAG, "MQTT连接对象不存在");
			} else {
				mqttClient.publish(
						topicName,
						message.getBytes(),
						PushMessageConfiguration.MQTT_QUALITY_OF_SERVICE,
						PushMessageConfiguration.MQTT_RETAINED_PUBLISH);
			}
		}

		/*
		 * Called if the application loses it's connection to the message broker.
		 */
		@Override
		public void connectionLost() throws Exception {
			Log.i(TAG, "****>>>MQTT连接丢失...");
			stopKeepAlives();
			// Null itself
			mConnection = null;

			Boolean isNetwork = isNetworkAvailable();
			Log.i(TAG, "网络连接状态：" + isNetwork);

			if (isNetwork) {
				reconnectIfNecessary();
			}
		}

		/*
		 * Called when we receive a message from the message broker. Parses the
		 * payload, hands it to the handler for feedback and passes it on to
		 * messagesArrived.
		 */
		@Override
		public void publishArrived(String topicName, byte[] payload, int qos,
				boolean retained) {
			// Decoded with the platform default charset.
			String result = new String(payload);

			Log.i(TAG, "---------->>收到推送: " + result);
			PushMessage pushMessage = PushMessageParserUtil
					.parserPushMessage(result);

			// The acknowledgement runs asynchronously through mUIHandler and a worker thread,
			// while messagesArrived is called directly on the thread that delivered the message.
			HashMap<String, Object> map = new HashMap<String, Object>();
			Message message = new Message();
			message.what = 1;
			map.put("context", context.getApplicationContext());// 获取全局变量
			map.put("pushMessage", pushMessage);
			map.put("mqttClient", mqttClient);
			message.obj = map;
			mUIHandler.sendMessage(message);
			messagesArrived(context, result, pushMessage);

		}

		public void sendKeepAlive() throws MqttException {
			Log.i(TAG, "反馈链接回执(sendKeepAlive)");
			// The payload is the PREF_DEVICE_ID preference; publishToTopic skips the send when the
			// client is not connected, so the ping then raises nothing.
			publishToTopic(MQTT_CLIENT_ID + "/keepalive",
					mPrefs.getString(PREF_DEVICE_ID, ""));
		}

	}

	private boolean isNetworkAvailable() {
		// A null active network means offline; a network that is present but not yet connected
		// also counts as unavailable.
		NetworkInfo info = mConnMan.getActiveNetworkInfo();
		if (info == null) {
			Log.i(TAG, "---->>>>网络不通");
			return false;
		}
		Log.i(TAG, "---->>>>网络通");
		return info.isConnected();
	}

	static void messagesFeedback(Context context, PushMessage pushMessage,
			IMqttClient mqttClient) {

		// Requires non-null message fields, since equals is called on the type. Only the second
		// INSTRUCTION_ARRAY type is acknowledged, with KEY_PUSH_BACK followed by the message UUID
		// on TOPIC_PUSH_MSG; the first type gets no acknowledgement here.
		String msgUUID = pushMessage.getMsgUUID();
		String mdmProType = pushMessage.getMsgType();

		String mdmType = pushMessage.getMsgContent();
		Log.i(TAG, "mdmType = " + mdmType);

		try {
			if (!mdmProType.equals(INSTRUCTION_ARRAY[0])
					&& mdmProType.equals(INSTRUCTION_ARRAY[1])) {// 普通推送

				mqttClient
						.publish(PushMessageConfiguration.TOPIC_PUSH_MSG,
								(PushMessageConfiguration.KEY_PUSH_BACK + msgUUID)
										.getBytes(),
								PushMessageConfiguration.QOS_VALUES[0], false);
				Log.i(TAG, "普通推送消息反馈成功");
			}

		} catch (MqttNotConnectedException e) {
			e.printStackTrace();
			Log.i(TAG, "反馈异常1(MqttNotConnectedException) = " + e.toString());
		} catch (MqttPersistenceException e) {
			e.printStackTrace();
			Log.i(TAG, "反馈异常2(MqttPersistenceException) = " + e.toString());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Log.i(TAG, "反馈异常3(IllegalArgumentException) = " + e.toString());
		} catch (MqttException e) {
			e.printStackTrace();
			Log.i(TAG, "反馈异常4(MqttException) = " + e.toString());
		}

	}

	/**
	 * 接收枢纽发送的消息处理
	 * 
	 * */

	public abstract void messagesArrived(Context context, String result,
			PushMessage pushMessage);

}
