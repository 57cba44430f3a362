/*
 * Holds one process-wide wrapper around the private dove-data.sp preferences, which store the
 * login account, password, token and role. init must run before getInstance, which otherwise
 * returns null. Later init calls keep the first context.
 */
package com.melrefen.dove.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置信息
 *
 */
public class DoveSP {
	public static final String SP_DOVE_DATA 			= "dove-data.sp";

	//登录名
	public static final String KEY_LOGINED_ACCOUNT		= "key_logined_account";

	//登录密码
	public static final String KEY_LOGINED_PASSWORD		= "key_logined_password";

	//登录凭证
	public static final String KEY_LOGINED_ACCESS_TOKEN	= "key_logined_access_token";

	//登录用户角色
	public static final String KEY_LOGINED_ROLE			= "role";

	private SharedPreferences mSharedPreferences;

	private Context mContext;

	private static DoveSP mDoveSharePreferences;

	private DoveSP(Context mContext) {
		this.mContext = mContext;
		mSharedPreferences = mContext.getSharedPreferences(SP_DOVE_DATA, Context.MODE_PRIVATE);
	}

	public static final void init(Context context) {
		if (mDoveSharePreferences == null) {
			mDoveSharePreferences = new DoveSP(context);
		}
	}


	public static final DoveSP getInstance() {
		return mDoveSharePreferences;
	}


	/**
	 * 保存数据
	 *
	 * @return void
	 */
	public void save(String key, String data) {
		// commit writes synchronously on the calling thread, and its boolean result is dropped.
		mSharedPreferences.edit().putString(key, data).commit();
	}

	/**
	 * 获取数据
	 *
	 * @return String
	 */
	public String get(String key){
		// Returns null for a key that was never saved.
		return 	mSharedPreferences.getString(key, null);
	}

}
