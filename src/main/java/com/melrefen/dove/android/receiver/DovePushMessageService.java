/*
 * Turns incoming push payloads into system notifications that open MainActivity on its
 * notification page. messagesArrived parses the XML payload and reads an optional JSON object from
 * the message URI for a group id and a message id. It then passes the text to the private
 * showNotifcation, which reads the context that messagesArrived has just stored. A static overload
 * builds the same kind of notification for the VIP role without a push. Both paths share two
 * static counters, so each notification gets its own pending-intent request code and its own id,
 * and both choose sound and vibration from the "setting" preferences.
 */
package com.melrefen.dove.android.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evdalix.android.control.javabean.PushMessage;
import com.evdalix.android.control.service.PushMessageService;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.melrefen.dove.android.activity.MainActivity;
import com.melrefen.dove.android.parser.xml.MdmMessageParser;
import com.melrefen.dove.android.pojo.BasePO;
import com.melrefen.dove.android.pojo.MdmMessagePO;
import com.melrefen.dovehome.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 实现消息接收,通知用户
 * 
 */
public class DovePushMessageService extends PushMessageService {

	private static final String TAG = "DovePushMessageService";
	/**
	 * Set on each messagesArrived call and read by the private showNotifcation, so that method
	 * must only run after messagesArrived has stored a context.
	 */
	private Context mContext;

	@Override
	public void messagesArrived(Context context,String result,PushMessage pushMessage) {
		mContext = context;
		MdmMessageParser parser = new MdmMessageParser();
		// Parse errors are only printed; execution continues, and whatever getMdmMessagePO then
		// returns decides whether anything is shown.
		try {
			parser.parser(result);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		MdmMessagePO mdmMessagePO = parser.getMdmMessagePO();
		if (mdmMessagePO != null) {
			JsonParser jp = new JsonParser();
  			// Starts as JsonNull so that a missing or unparsable URI falls to the else branch, and
  			// the notification carries null extend and messageId.
  			JsonElement je = JsonNull.INSTANCE;
			try {
				if (mdmMessagePO.getUri() != null) {
					je = jp.parse(mdmMessagePO.getUri());
				}
			} catch (JsonParseException e) {
				e.printStackTrace();
			}
			// Only a JSON object yields ids, with gid sent as extend and id as messageId; a JSON
			// array or plain value is treated like no URI at all.
			if (je.isJsonObject()) {
				String groupId = BasePO.getStringFromJson(je, "gid");
				String messageId = BasePO.getStringFromJson(je, "id");
				this.showNotifcation(mdmMessagePO.getMsgContent(), groupId, messageId);
			} else {
				this.showNotifcation(mdmMessagePO.getMsgContent(), null, null);
			}
			
		}
	}

	/**
	 * Static and incremented for every notification in both overloads, so each PendingIntent gets
	 * a distinct request code; with a shared code, FLAG_UPDATE_CURRENT would overwrite the extras
	 * of earlier notifications' intents with the newest message.
	 */
	private static int pendingIntentIndex = 0;
	/**
	 * Used as the notify id and then incremented, so each notification appears alongside earlier
	 * ones instead of replacing them.
	 */
	private static int notificactionIndex = 0;

	private void showNotifcation(String message, String extend, String messageId) {

		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(R.drawable.appicon,
				message, when);

		CharSequence title = mContext.getString(R.string.app_name);
		Intent notificationIntent = new Intent(mContext, MainActivity.class);
		notificationIntent.putExtra("goToNotificationPage", true);
		notificationIntent.putExtra("notificationContent", message);
		notificationIntent.putExtra("extend", extend);
		notificationIntent.putExtra("messageId", messageId);
		// CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and closes activities above
		// it, instead of stacking a new instance.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent contentIntent = PendingIntent.getActivity(mContext, pendingIntentIndex++, 
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(mContext, title, message, contentIntent);
		// AUTO_CANCEL removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				"setting", Context.MODE_PRIVATE);

		// Both preferences default to "on" when never saved. on/off gives sound only, off/on gives
		// vibration only, and on/on gives both; off/off, or any other value, matches no branch and
		// leaves defaults as constructed.
		String soundOn = sharedPreferences.getString("soundOn", "on");
		String vibrateOn = sharedPreferences.getString("vibrateOn", "on");

		if (soundOn.equals("on") && vibrateOn.equals("off")) {
			notification.defaults = Notification.DEFAULT_SOUND;
		}

		if (soundOn.equals("off")
				&& vibrateOn.equals("on")) {
			notification.defaults = Notification.DEFAULT_VIBRATE;
		}

		if (soundOn.equals("on") && vibrateOn.equals("on")) {
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		}

		// Post first, then increment, so the first notification uses id 0.
		notificationManager.notify(notificactionIndex, notification);
		notificactionIndex++;
	}

	/**
	 * 弹出VIP角色的通知
	 * 
	 * @param context
	 * @param message
	 */
	public static void showNotifcation(Context context, String message) {

		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(R.drawable.appicon,
				message, when);

		CharSequence title = context.getString(R.string.app_name);
		Intent notificationIntent = new Intent(context, MainActivity.class);
		notificationIntent.putExtra("goToNotificationPage", true);
		notificationIntent.putExtra("notificationContent", message);
		// Marks the notification as coming from the VIP role; extend is the fixed "1" and no
		// messageId is set, unlike push notifications.
		notificationIntent.putExtra("roleCode", "DOV_VIP");
		notificationIntent.putExtra("extend", "1");
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Draws from the same static counter as push notifications, so request codes never collide
		// between the two paths.
		PendingIntent contentIntent = PendingIntent.getActivity(context, pendingIntentIndex++, 
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, title, message, contentIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"setting", Context.MODE_PRIVATE);

		String soundOn = sharedPreferences.getString("soundOn", "on");
		String vibrateOn = sharedPreferences.getString("vibrateOn", "on");

		if (soundOn.equals("on") && vibrateOn.equals("off")) {
			notification.defaults = Notification.DEFAULT_SOUND;
		}

		if (soundOn.equals("off")
				&& vibrateOn.equals("on")) {
			notification.defaults = Notification.DEFAULT_VIBRATE;
		}

		if (soundOn.equals("on") && vibrateOn.equals("on")) {
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		}

		notificationManager.notify(notificactionIndex, notification);
		notificactionIndex++;
	}
}
