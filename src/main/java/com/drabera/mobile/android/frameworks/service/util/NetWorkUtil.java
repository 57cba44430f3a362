/*
 * A network that exists but is still connecting counts as unavailable; only an active, connected
 * network gives true.
 */
package com.drabera.mobile.android.frameworks.service.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

	/** 当前是否有已连接的网络 */
	public static boolean isNetWorkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
