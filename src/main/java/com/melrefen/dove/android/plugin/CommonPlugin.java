/*
 * Cordova plugin that lets the web layer store and read string values through the DoveSP singleton
 * and open a native activity by class name. execute chooses a branch by action string. The opened
 * activity receives the stored login token, account and password as extras, so those keys should
 * be saved before the start action is called.
 */
package com.melrefen.dove.android.plugin;

import android.content.Context;
import android.content.Intent;

import com.melrefen.dove.android.util.DoveSP;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;

/**
 * @Description 插件
 */
public class CommonPlugin extends CordovaPlugin {
	private static final String TAG = "CommonPlugin";

	private static final String ACTION_PUT_DATA = "action_put_data";
	private static final String ACTION_GET_DATA = "action_get_data";
	private static final String ACTION_START_NATIVE_PAGE = "action_start_native_page";

	private Context mContext;

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		mContext = cordova.getActivity();
	}

	/**
	 * Arguments are positional: put takes a key then a value, get takes a key, and start takes a
	 * fully qualified activity class name. Every action string, known or not, makes execute return
	 * true.
	 */
	@Override
	public boolean execute(String action, final CordovaArgs args, final CallbackContext callbackContext) throws JSONException {

		//save sharedPreference data
		if(action.equals(ACTION_PUT_DATA)){
			DoveSP.getInstance().save(args.getString(0), args.getString(1));
			callbackContext.success();
		}
		
		//get sharedPreference data
		else if(action.equals(ACTION_GET_DATA)){
			String result = DoveSP.getInstance().get(args.getString(0));
			callbackContext.success(result);
		}
		
		//start native page
		else if(action.equals(ACTION_START_NATIVE_PAGE)){
			Intent intent = new Intent();
			intent.setClassName(cordova.getActivity(), args.getString(0));
			intent.putExtra("access_token", DoveSP.getInstance().get(DoveSP.KEY_LOGINED_ACCESS_TOKEN));
			// The receiving activity must read this extra with exactly this key spelling.
			intent.putExtra("accoundId", DoveSP.getInstance().get(DoveSP.KEY_LOGINED_ACCOUNT));
			intent.putExtra("password", DoveSP.getInstance().get(DoveSP.KEY_LOGINED_PASSWORD));
			cordova.getActivity().startActivity(intent);		
			callbackContext.success();
		}
		
		return true;
	}
}
