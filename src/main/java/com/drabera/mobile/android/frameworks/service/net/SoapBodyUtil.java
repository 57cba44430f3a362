/*
 * Builds SOAP and POST request bodies with the same field layout as ReportBodyUtil, but keeps its
 * own device ID, app ID and version caches. getPostBody here takes a plain string key and
 * AES-encrypts the parameters with it directly. The login and login-record bodies instead hand
 * their Params to ReportBodyUtil.getEncryptParam, which picks 3DES or AES from the HNAKey.
 */
package com.drabera.mobile.android.frameworks.service.net;

import android.app.Activity;
import android.content.Context;

import com.drabera.mobile.android.frameworks.service.bean.HNAKey;
import com.drabera.mobile.android.frameworks.service.constant.HNADictionary;
import com.drabera.mobile.android.frameworks.service.encryanddecry.AESHelper;
import com.drabera.mobile.android.frameworks.service.util.DeviceIDUtil;
import com.drabera.mobile.android.frameworks.service.util.HNAUtil;

public class SoapBodyUtil {
	protected static final String RT_NO = "RtNo";
	protected static final String ACCOUNT = "Account";
	protected static final String DEV_ID = "DevID";
	protected static final String APP_ID = "AppID";
	protected static final String APP_VER = "Appver";
	protected static final String PARAMS = "Params";
	protected static final String METHOD = "Call";
	protected static final String ACTION = "CallResult";

	/**
	 * Separate from ReportBodyUtil's cache, so each class reads the device UUID once on its own.
	 */
	protected static String strDevID = "";

	/**
	 * While empty, getAppID falls back to the package name.
	 */
	protected static String strAppID = "";

	/**
	 * While empty, getAppVersion falls back to the installed version name.
	 */
	protected static String strAppVer = "";
	public static final String mKey = "YOUR_MASTER_KEY";

	/**
	 * Same field layout as ReportBodyUtil.getSoapBody: only Params carries the key, and method and
	 * action are Call and CallResult.
	 */
	public static SoapBody getSoapBody(Activity context, String routeName, String[] keyArray, String[] valueArray
		, String key) {
		SoapBody soap = new SoapBody();
		soap.putValues(RT_NO, routeName, null);
		soap.putValues(ACCOUNT, HNADictionary.getInstance().USER_ACCOUNT, null);
		soap.putValues(DEV_ID, HNAUtil.isEmpty(strDevID) ? getDevID(context) : strDevID, null);
		soap.putValues(APP_ID, getAppID(context), null);
		soap.putValues(APP_VER, getAppVersion(context), null);
		// Either array null sends Params empty with an empty key.
		if (keyArray != null && valueArray != null)
			soap.putValues(PARAMS, getParameters(context, keyArray, valueArray, true), key);
		else
			soap.putValues(PARAMS, "", "");
		soap.setMethod(METHOD);
		soap.setAction(ACTION);
		return soap;
	}

	/**
	 * An empty key sends the parameters as plain text; otherwise they are AES-encrypted with the
	 * key string itself, without the mKey unwrapping that HNAKey values go through.
	 */
	public static PostBody getPostBody(Context mContext, String routeName, String strParameter
		, String key) {
		PostBody postBody = new PostBody();
		if (HNADictionary.HASSESSIONID) {
			postBody.setWSHeader("<SessionID>" + java.util.UUID.randomUUID().toString() + "</SessionID>");
		}
		postBody.setRtNo(routeName);
		postBody.setAccount(HNADictionary.getInstance().USER_ACCOUNT);
		postBody.setDevID(HNAUtil.isEmpty(strDevID) ? getDevID(mContext) : strDevID);
		postBody.setAppID(getAppID(mContext));
		postBody.setAppver(getAppVersion(mContext));
		postBody.setParams(!HNAUtil.isEmpty(key) ?
			AESHelper.encrypt(strParameter, key)
			: strParameter);
		return postBody;
	}

	/**
	 * Route is fixed to ADLoginUser, and Params holds only the password, without the MDM or
	 * user-rebind flags that ReportBodyUtil adds.
	 */
	public static PostBody getLoginBody(Activity mContext, String strUserName, String strPassword,
										HNAKey key) {
		PostBody postBody = new PostBody();
		postBody.setRtNo("ADLoginUser");
		if (HNADictionary.HASSESSIONID) {
			postBody.setWSHeader("<SessionID>" + java.util.UUID.randomUUID().toString() + "</SessionID>");
		}
		postBody.setAccount(strUserName);
		postBody.setDevID(HNAUtil.isEmpty(strDevID) ? getDevID(mContext) : strDevID);
		postBody.setAppID(getAppID(mContext));
		postBody.setAppver(getAppVersion(mContext));
		postBody.setParams(getLoginString(strPassword, key));
		return postBody;
	}

	/**
	 * Account is the userName passed in rather than the stored account, and the route is fixed to
	 * LoginRecord.
	 */
	public static PostBody getLoginResultBody(Context mContext, String userName, String strParameter
		, HNAKey key) {
		PostBody postBody = new PostBody();
		postBody.setRtNo("LoginRecord");
		if (HNADictionary.HASSESSIONID) {
			postBody.setWSHeader("<SessionID>" + java.util.UUID.randomUUID().toString() + "</SessionID>");
		}
		postBody.setAccount(userName);
		postBody.setDevID(HNAUtil.isEmpty(strDevID) ? getDevID(mContext) : strDevID);
		postBody.setAppID(getAppID(mContext));
		postBody.setAppver(getAppVersion(mContext));
		postBody.setParams(ReportBodyUtil.getEncryptParam(key, strParameter));
		return postBody;
	}

	/**
	 * The password is escaped by formatXml2Html before being wrapped in Params, then encrypted
	 * according to the HNAKey's request type.
	 */
	protected static String getLoginString(String strPassword, HNAKey key) {
		String strPsw = "<Params>"
			+ "<PassWord>".concat(HNAUtil.formatXml2Html(strPassword)).concat("</PassWord>")
			+ "</Params>";
		return ReportBodyUtil.getEncryptParam(key, strPsw);
	}

	/**
	 * Each pair becomes <key>value</key> inside Parameters, and isFormat escapes the whole string,
	 * tags included. valueArray must be at least as long as keyArray.
	 */
	protected static String getParameters(Activity mactivity, String[] keyArray, String[] valueArray, boolean isFormat) {
		String strParameters = "<Parameters>";
		for (int i = 0; i < keyArray.length; i++) {
			strParameters = strParameters.concat("<").concat(keyArray[i]).concat(">")
				.concat(valueArray[i]).concat("</").concat(keyArray[i]).concat(">");
		}
		strParameters = strParameters.concat("</Parameters>");
		if (isFormat)
			strParameters = HNAUtil.formatXml2Html(strParameters);
		return strParameters;
	}

	/**
	 * Stores the UUID in strDevID so later bodies built here skip DeviceIDUtil.
	 */
	protected static String getDevID(Context context) {
		DeviceIDUtil uuidFactory = new DeviceIDUtil(context);
		strDevID = uuidFactory.getDeviceUuid();
		return strDevID;
	}

	protected static String getAppVersion(Context context) {
		return HNAUtil.isEmpty(strAppVer) ? HNAUtil.getAppVersionName(context)
			: strAppVer;
	}

	protected static String getAppID(Context context) {
		return HNAUtil.isEmpty(strAppID) ? context.getPackageName() : strAppID;
	}

}
