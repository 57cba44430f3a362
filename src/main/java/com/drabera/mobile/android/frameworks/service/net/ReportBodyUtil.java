/*
 * Builds the request bodies sent to the service: SOAP bodies of named fields, POST bodies carrying
 * route, account, device ID, app ID, version and parameters, and older-style bodies with an XML
 * app-info block. Device ID, app ID and version come from static cache fields and fall back to the
 * device or package when those are empty; getDevID fills the device-ID cache on first use.
 * Parameter payloads are XML strings that getEncryptParam encrypts with 3DES or AES, as the
 * HNAKey's request type selects, using the key's public key after decrypting it with mKey.
 * getDecryptResult reverses this for responses, using the private key and the response type.
 */
package com.drabera.mobile.android.frameworks.service.net;

import android.app.Activity;
import android.content.Context;

import com.drabera.mobile.android.frameworks.service.bean.HNAKey;
import com.drabera.mobile.android.frameworks.service.bean.Person;
import com.drabera.mobile.android.frameworks.service.constant.HNADictionary;
import com.drabera.mobile.android.frameworks.service.encryanddecry.AESHelper;
import com.drabera.mobile.android.frameworks.service.encryanddecry.DES3Helper;
import com.drabera.mobile.android.frameworks.service.util.DeviceIDUtil;
import com.drabera.mobile.android.frameworks.service.util.HNAUtil;
import com.drabera.mobile.android.frameworks.service.util.MyLog;

public class ReportBodyUtil {
    protected static final String RT_NO = "RtNo";
    protected static final String ACCOUNT = "Account";
    protected static final String DEV_ID = "DevID";
    protected static final String APP_ID = "AppID";
    protected static final String APP_VER = "Appver";
    protected static final String PARAMS = "Params";
    protected static final String METHOD = "Call";
    protected static final String ACTION = "CallResult";

    /**
     * Cached device ID; empty means not read yet, and getDevID stores the value here so later
     * bodies reuse it instead of asking DeviceIDUtil again.
     */
    protected static String strDevID = "";

    /**
     * While empty, getAppID falls back to the context's package name.
     */
    protected static String strAppID = "";

    /**
     * While empty, getAppVersion falls back to the installed version name.
     */
    protected static String strAppVer = "";
    /**
     * Key used to AES-decrypt the public and private keys stored in an HNAKey before they encrypt
     * or decrypt content.
     */
    public static final String mKey = "YOUR_MASTER_KEY";

    /**
     * Puts route, account, device ID, app ID and version as plain fields with a null key; only
     * Params is given the caller's key. Method and action are always Call and CallResult.
     */
    public static SoapBody getSoapBody(Activity _activity, String routeName, String[] keyArray, String[] valueArray
            , String key) {
        SoapBody soap = new SoapBody();
        soap.putValues(RT_NO, routeName, null);
        soap.putValues(ACCOUNT, HNADictionary.getInstance().USER_ACCOUNT, null);
        soap.putValues(DEV_ID, HNAUtil.isEmpty(strDevID) ? getDevID(_activity) : strDevID, null);
        soap.putValues(APP_ID, getAppID(_activity), null);
        soap.putValues(APP_VER, getAppVersion(_activity), null);
        // If either array is null, Params is sent empty with an empty key; otherwise the pairs
        // become an escaped Parameters XML string.
        if (keyArray != null && valueArray != null)
            soap.putValues(PARAMS, getParameters(_activity, keyArray, valueArray, true), key);
        else
            soap.putValues(PARAMS, "", "");
        soap.setMethod(METHOD);
        soap.setAction(ACTION);
        return soap;
    }

    /**
     * Unlike getSoapBody, routeName becomes the SOAP method and each key/value pair becomes its
     * own field, all given the same key. keyArray must not be null and valueArray must be at least
     * as long, or the loop throws.
     */
    public static SoapBody getSoapBody4Soap(Activity _activity, String routeName, String action, String[] keyArray
            , String[] valueArray, String key) {
        SoapBody soap = new SoapBody();
        soap.setMethod(routeName);
        soap.setAction(action);
        for (int i = 0; i < keyArray.length; i++) {
            soap.putValues(keyArray[i], valueArray[i], key);
        }
        return soap;
    }

    public static PostBody getPostBody(Context context, String routeName, String parameter
            , HNAKey key) {
        PostBody postBody = new PostBody();
        postBody.setRtNo(routeName);
        // When session IDs are on, each body gets a fresh random UUID in a SessionID header, so no
        // two bodies share one.
        if (HNADictionary.HASSESSIONID) {
            postBody.setWSHeader("<SessionID>" + java.util.UUID.randomUUID().toString() + "</SessionID>");
        }
        postBody.setAccount(HNADictionary.getInstance().USER_ACCOUNT);
        postBody.setDevID(HNAUtil.isEmpty(strDevID) ? getDevID(context) : strDevID);
        postBody.setAppID(getAppID(context));
        postBody.setAppver(getAppVersion(context));
        // The parameter string is encrypted by getEncryptParam according to the key's request
        // type.
        postBody.setParams(getServiceInvokeString(parameter, key));
        return postBody;
    }

    /**
     * Route is fixed to ADLoginUser, and Account is the user name passed in rather than the stored
     * account in HNADictionary.
     */
    public static PostBody getLoginBody(Context context, String strUserName, String strPassword,
                                        HNAKey key) {
        PostBody postBody = new PostBody();
        postBody.setRtNo("ADLoginUser");
        if (HNADictionary.HASSESSIONID) {
            postBody.setWSHeader("<SessionID>" + java.util.UUID.randomUUID().toString() + "</SessionID>");
        }
        postBody.setAccount(strUserName);
        postBody.setDevID(HNAUtil.isEmpty(strDevID) ? getDevID(context) : strDevID);
        postBody.setAppID(getAppID(context));
        postBody.setAppver(getAppVersion(context));
        postBody.setParams(getLoginString(context, strUserName, strPassword, key));
        return postBody;
    }

    /**
     * With an empty key, app info and parameters are both sent as plain text; otherwise both are
     * AES-encrypted with key, and the key string itself is also set on the body.
     */
    public static OldPostBody getOldBody(Activity activity, String routeName,
                                         String parameters,final String key) {
        OldPostBody oldPostBody = new OldPostBody();
        oldPostBody.setRouteName(routeName);
        oldPostBody.setUserAccount(HNADictionary.getInstance().USER_ACCOUNT);
        oldPostBody.setAppInfo((HNAUtil.isEmpty(key)) ? getAppinfo(activity) : AESHelper.encrypt(getAppinfo(activity), key));
        oldPostBody.setAppName(HNADictionary.getInstance().APP_NAME);
        oldPostBody.setParameters(!HNAUtil.isEmpty(key) ? AESHelper.encrypt(parameters, key) : parameters);
        oldPostBody.setKey(key);
        return oldPostBody;
    }

    /**
     * Same layout as getPostBody, but the route is fixed to LoginRecord.
     */
    public static PostBody getLoginResultBody(Context context, String parameter
            , HNAKey key) {
        PostBody postBody = new PostBody();
        postBody.setRtNo("LoginRecord");
        if (HNADictionary.HASSESSIONID) {
            postBody.setWSHeader("<SessionID>" + java.util.UUID.randomUUID().toString() + "</SessionID>");
        }
        postBody.setAccount(HNADictionary.getInstance().USER_ACCOUNT);
        postBody.setDevID(HNAUtil.isEmpty(strDevID) ? getDevID(context) : strDevID);
        postBody.setAppID(getAppID(context));
        postBody.setAppver(getAppVersion(context));
        postBody.setParams(getEncryptParam(key, parameter));
        return postBody;
    }

    /**
     * Wraps the escaped password in Params, adds MDMManagedFlag when the given package is
     * installed, and adds ChangeUserBind when no saved person exists or the saved user name
     * differs; for example, a saved "alice" logging in as "bob" adds it. The result is encrypted
     * by getEncryptParam.
     */
    protected static String getLoginString(Context context, String strUserName, String strPassword,
                                           HNAKey key) {
        StringBuilder sb = new StringBuilder();
        sb.append("<Params>").append("<PassWord>").append(HNAUtil.formatXml2Html(strPassword)).append("</PassWord>");
        if (HNAUtil.isInstall(context, "com.evdalix.andoird.control")) {
            sb.append("<MDMManagedFlag>MDMManaged</MDMManagedFlag>");
        }

        Person person = HNAUtil.getPerson(context);
        if (person == null || !person.getUserName().equals(strUserName)) {
            sb.append("<ChangeUserBind>ChangeUserBind</ChangeUserBind>");
        }
        sb.append("</Params>");
        return getEncryptParam(key, sb.toString());
    }

    protected static String getServiceInvokeString(String params, HNAKey key) {
        return getEncryptParam(key, params);
    }

    /**
     * Concatenates each pair as <key>value</key> inside Parameters; for keys {"a"} and values
     * {"1"} this gives <Parameters><a>1</a></Parameters>. With isFormat the whole string, tags
     * included, goes through formatXml2Html. A valueArray shorter than keyArray throws.
     */
    protected static String getParameters(Activity mactivity, String[] keyArray, String[] valueArray, boolean isFormat) {
        String parameters = "<Parameters>";
        for (int i = 0; i < keyArray.length; i++) {
            parameters = parameters.concat("<").concat(keyArray[i]).concat(">")
                    .concat(valueArray[i]).concat("</").concat(keyArray[i]).concat(">");
        }
        parameters = parameters.concat("</Parameters>");
        if (isFormat)
            parameters = HNAUtil.formatXml2Html(parameters);
        return parameters;
    }

    /**
     * Reads the device UUID and stores it in strDevID, so callers that check strDevID first only
     * reach DeviceIDUtil once.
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

    /**
     * An empty public key leaves strkey empty. A 3DES request type uses DES3Helper and, on any
     * exception, returns a ResultCode error string instead of throwing; an AES type uses
     * AESHelper; any other type yields "". key and its request type must be non-null.
     */
    public static String getEncryptParam(HNAKey key, String content) {
        String strParam = "";
        String strkey = HNAUtil.isEmpty(key.getPublicKey1()) ? ""
                : AESHelper.decrypt(key.getPublicKey1(), mKey);
        if (key.getRequestType().equalsIgnoreCase("3DES")) {
            try {
                strParam = DES3Helper.encrypt(strkey, content);
            } catch (Exception e) {
                e.printStackTrace();
                strParam = "<ResultCode>" + "3DES加密异常" + "</ResultCode>";
            }
        } else if (key.getRequestType().equalsIgnoreCase("AES")) {
            strParam = AESHelper.encrypt(content, strkey);
        }
        return strParam;
    }

    /**
     * Mirrors getEncryptParam with the private key and the response type; a 3DES failure returns a
     * ResultCode error string directly.
     */
    public static String getDecryptResult(HNAKey key, String content) {
        String strParam = "";
        String strkey = HNAUtil.isEmpty(key.getPrivateKey1()) ? ""
                : AESHelper.decrypt(key.getPrivateKey1(), mKey);
        if (key.getResponseType().equalsIgnoreCase("3DES")) {
            MyLog.i("-->3DES<--");
            try {
                strParam = DES3Helper.decrypt(strkey, content);
            } catch (Exception e) {
                e.printStackTrace();
                return "<ResultCode>" + "3DES解密异常" + "</ResultCode>";
            }
        } else if (key.getResponseType().equalsIgnoreCase("AES")) {
            MyLog.i("-->AES<--");
            strParam = AESHelper.decrypt(content, strkey);
        }

        MyLog.i("strParam = " + strParam);
        // A result that is empty, or the literal text "null" in any case, is returned as "".
        return HNAUtil.isEmpty(strParam) || strParam.equalsIgnoreCase("null") ? "" : strParam;
    }

    /**
     * Builds AppInfo XML from the first device-name entry, the SDK level, the version name, the
     * fixed OS "Android", the device UUID, the model and a width*height resolution such as
     * 1080*1920. It reads the UUID afresh and does not update strDevID.
     */
    public static String getAppinfo(Activity mactivity) {
        DeviceIDUtil idfactory = new DeviceIDUtil(mactivity);
        StringBuilder xml = new StringBuilder();
        xml.append("<AppInfo>")
                .append("<PlatformType>")
                .append(HNAUtil.getDevcieName(mactivity)[0]).append("</PlatformType>")
                .append("<PlatformVer>").append(android.os.Build.VERSION.SDK).append("</PlatformVer>")
                .append("<AppVer>").append(HNAUtil.getAppVersionName(mactivity)).append("</AppVer>")
                .append("<OS>").append("Android").append("</OS>")
                .append("<DeviceID>").append(idfactory.getDeviceUuid().toString()).append("</DeviceID>")
                .append("<DeviceType>").append(android.os.Build.MODEL).append("</DeviceType>")
                .append("<Resolution>").append(HNAUtil.getScreenWidth(mactivity)).append("*")
                .append(HNAUtil.getScreenHeight(mactivity)).append("</Resolution>").append("</AppInfo>");
        return xml.toString();
    }
}
