/*
 * Configures a client for a remote route service and sends calls to it. initialize runs only when
 * a network is reachable. It records the package name and whether the app version changed, loads a
 * key from an assets XML file into the shared static key, builds a device description, and starts
 * AbstractService once a key exists. The request methods build an XML parameter string, wrap it in
 * a PostBody with that key and run it on a PostAsyncTask. getResult then parses the reply and
 * reports through OnResultCallback. Request methods load the key themselves if initialize has not
 * set it.
 */
package com.drabera.mobile.android.frameworks.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.drabera.mobile.android.frameworks.service.bean.HNAKey;
import com.drabera.mobile.android.frameworks.service.constant.HNADictionary;
import com.drabera.mobile.android.frameworks.service.constant.Language;
import com.drabera.mobile.android.frameworks.service.encryanddecry.AESHelper;
import com.drabera.mobile.android.frameworks.service.net.AbstractRequest;
import com.drabera.mobile.android.frameworks.service.net.PostAsyncTask;
import com.drabera.mobile.android.frameworks.service.net.PostBody;
import com.drabera.mobile.android.frameworks.service.net.ReportBodyUtil;
import com.drabera.mobile.android.frameworks.service.net.SoapBodyUtil;
import com.drabera.mobile.android.frameworks.service.util.DeviceIDUtil;
import com.drabera.mobile.android.frameworks.service.util.HNAPreferences;
import com.drabera.mobile.android.frameworks.service.util.HNAUtil;
import com.drabera.mobile.android.frameworks.service.util.MyException;
import com.drabera.mobile.android.frameworks.service.util.NetWorkUtil;
import com.drabera.mobile.android.frameworks.service.util.SharedPreferencesUtil;
import com.drabera.mobile.android.frameworks.service.util.XmlParserUtil;
import com.drabera.mobile.android.frameworks.service.widget.MyDialog;

import java.util.HashMap;

public class HNAMobileUtil {
	/**
	 * Created eagerly when the class loads, so getInstance always returns this one object.
	 */
	private static HNAMobileUtil _inst = new HNAMobileUtil();
	private final static String RESULT = "Result";// 返回结果
	private final static String RESULT_CODE = "ResultCode";// 服务调用结果编码
	/**
	 * Label names passed to getXmlValueByLabel. EncodeResult holds the encrypted payload, and the
	 * MessageCN/EN and DetailCN/EN labels hold the localized failure texts.
	 */
	private final static String ENCODE_RESULT = "EncodeResult";
	private final static String MESSAGE_CN = "MessageCN";
	private final static String MESSAGE_EN = "MessageEN";
	private final static String DETAIL_CN = "DetailCN";
	private final static String DETAIL_EN = "DetailEN";
	/**
	 * Set by startSevice and read by the service callbacks, so update, exit and stopService all
	 * stop the intent that started the service.
	 */
	private static Intent serviceIntent;
	/**
	 * Shared by every request. It stays null until getSecretKey parses a key file, so with no key
	 * file each later call tries the assets again.
	 */
	private static HNAKey key = null;

	/**
	 * <p>
	 * @Description:结果返回回调接口
	 * <p>
	 * 
	 */
	public interface OnResultCallback {
		/**
		 * Receives only the content of the Result element, and only when the decrypted ResultCode
		 * is the success code.
		 */
		public void resultCallback(String result);

		/**
		 * Receives the code, then the localized message in the errorType position, then the
		 * localized detail; see callBack.
		 */
		public void resultCodeCallback(String resultCode, String errorType, String errorDetail);
	}

	/**
	 * <p>
	 * @Description:获取实例
	 * <p>
	 * @return
	 * 
	 */
	public static HNAMobileUtil getInstance() {
		return _inst;
	}

	private Object readResolve() {
		return _inst;
	}

	/**
	 * <p>
	 * @Description: 初始化配置信息，开启AbstractService
	 * <p>
	 * @param context
	 * 
	 */
	public static void initialize(Context context) {
		// Without a network nothing below runs: no key is loaded, IS_FIRST_SYSTEM keeps its old
		// value, and no service starts.
		if (NetWorkUtil.isNetWorkAvailable(context)) {
			// Raised whether or not startSevice runs below; Stop and the stopService callback
			// clear it.
			AbstractService.isStart = true;
			// 设置包名
			HNADictionary.getInstance().PACKAGE_NAME = context.getPackageName();
			// 设置控制端口
			HNADictionary.setHHTControlURL();
			// 获取版本号
			String oldVersion = (String) SharedPreferencesUtil.getPerferences(context, HNAPreferences.PRE_APP_VERSION,
					HNAPreferences.KEY_APP_VERSION, "String");
			// 如果当前版本跟保存的版本不一致，则是首次打开应用（第一次安装和更新）
			if (!HNAUtil.getAppVersionName(context).equalsIgnoreCase(oldVersion)) {
				// Example: saved "1.0" and installed "1.1" stores "1.1" and marks a first run; the
				// next launch compares equal and sets false. A null oldVersion also lands here
				// because equalsIgnoreCase(null) returns false.
				SharedPreferences sp = SharedPreferencesUtil.getSp(context, HNAPreferences.PRE_APP_VERSION);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString(HNAPreferences.KEY_APP_VERSION, HNAUtil.getAppVersionName(context));
				// commit writes synchronously, so the new version is stored before the flag is
				// set.
				edit.commit();
				HNADictionary.getInstance().IS_FIRST_SYSTEM = true;
			} else { // 表明不是首次打开应用
				HNADictionary.getInstance().IS_FIRST_SYSTEM = false;
			}
			// 获取加密秘钥
			key = getSecretKey(context);
			HNADictionary.getInstance().DEVICE_INFO = getDeviceInfo(context);
			if (HNAUtil.isEmpty(HNADictionary.getInstance().DEVICE_INFO)) {
				HNADictionary.getInstance().DEVICE_INFO = getDeviceInfo(context);
			}
			// The service starts only when a key file was found and parsed; otherwise getSecretKey
			// has already shown a warning dialog.
			if (key != null) {
				startSevice(context);
			}
		}
	}

	/**
	 * <p>
	 * @Description: 启用异常捕获
	 * <p>
	 * @param context
	 * 
	 */
	public static void initException(Context context) {
		MyException myException = MyException.getInstance();
		myException.initialize(context.getApplicationContext());
	}

	/**
	 * <p>
	 * @Description: 获取秘钥文件 MDMConfig.xml或是AppKey.xml
	 * <p>
	 * @param context
	 * @return
	 * 
	 */
	private static HNAKey getSecretKey(Context context) {
		// MDMConfig.xml takes precedence; AppKey.xml is read only when the first file is empty or
		// yields the FILE_ERROR marker.
		String secretKey = HNAUtil.getFromAssets("MDMConfig.xml", context);
		if (TextUtils.isEmpty(secretKey) || secretKey.equalsIgnoreCase(HNADictionary.FILE_ERROR)) {
			secretKey = HNAUtil.getFromAssets("AppKey.xml", context);
		}

		HNAKey hnaKey = null;
		// Neither file usable: a dialog warns in the current language, and null is returned, so
		// key stays null.
		if (TextUtils.isEmpty(secretKey) || secretKey.equalsIgnoreCase(HNADictionary.FILE_ERROR)) {
			String message = "Please send key file correctly in \"assets\" directory";
			String title = "Warning";
			if (HNADictionary.getInstance().LANGUAGE.equalsIgnoreCase(Language.CHINESE)) {
				message = "请将密钥文件正确置于“assets”目录下";
				title = "警告";
			}
			new MyDialog(context, title, message);
		} else {
			// 取出加密的config内容并解密，解密失败时按明文处理
			String secretKey_decode = HNAUtil.getXmlValueByLabel(secretKey, "config");
			// Decryption is skipped when the file has no config element, and an empty decrypt
			// result leaves the whole file text to be parsed as plain key XML.
			String secretKey_decrypt = HNAUtil.isEmpty(secretKey_decode) ? "" : AESHelper.decrypt(secretKey_decode,
					"AES_KEY_PLACEHOLDER");
			secretKey = HNAUtil.isEmpty(secretKey_decrypt) ? secretKey : secretKey_decrypt;

			hnaKey = XmlParserUtil.getKey(secretKey);
			// Also stored in HNADictionary so other components reach the same key.
			HNADictionary.getInstance().key = hnaKey;
		}
		return hnaKey;
	}

	/**
	 * <p>
	 * @Description: 根据USER修改推送消息账号
	 * <p>
	 * @param context
	 * @param mUserName
	 * @param resultCallback
	 * 
	 */
	public static void updatePushReceiveAccount(Context context, String mUserName, OnResultCallback resultCallback) {
		// 设备号
		String deviceID = DeviceIDUtil.getCombineUniqueDeviceId(context);

		String routeName = "ChangeDevAccountBind";

		// Example: user "u1" gives
		// <Params><UseAccount>u1</UseAccount><DeviceId>…</DeviceId></Params>, sent on route
		// ChangeDevAccountBind.
		String parameter = "<Params><UseAccount>" + mUserName + "</UseAccount><DeviceId>" + deviceID
				+ "</DeviceId></Params>";

		serviceInvoke(context, routeName, parameter, resultCallback);
	}

	/**
	 * <p>
	 * @Description: 调用服务路由
	 * <p>
	 * @param context
	 * @param routeName
	 * @param strParameter
	 * @param resultCallback
	 * 
	 */
	public static void serviceInvoke(Context context, String routeName, String strParameter,
			OnResultCallback resultCallback) {
		// Lazy load for callers that skipped initialize or had no network at start.
		if (key == null) {
			key = getSecretKey(context);
		}
		PostBody postBody = ReportBodyUtil.getPostBody(context, routeName, strParameter, key);
		// The context-only CommonRequest constructor picks the URL itself; the same context serves
		// result parsing and the async task.
		request(context, new CommonRequest(context, postBody), context, resultCallback);
	}

	/**
	 * <p>
	 * @Description: 调用服务路由
	 * <p>
	 * @param context
	 * @param routeName
	 * @param strParameter
	 * @param mRequestUrl
	 * @param resultCallback
	 * 
	 */
	public static void serviceInvoke(Context context, String routeName, String strParameter, String mRequestUrl,
			OnResultCallback resultCallback) {
		if (key == null) {
			key = getSecretKey(context);
		}
		PostBody postBody = ReportBodyUtil.getPostBody(context, routeName, strParameter, key);
		// Same as the overload above, except the request goes to the caller's mRequestUrl.
		request(context, new CommonRequest(postBody, mRequestUrl), context, resultCallback);
	}

	/**
	 * <p>
	 * @Description: 调用网络服务
	 * <p>
	 * @param context
	 * @param request
	 * @param _context
	 * @param resultCallback
	 * 
	 */
	private static void request(final Context context, AbstractRequest request, final Context _context,
			final OnResultCallback resultCallback) {
		// 判断请求类型，仅处理POST请求
		if (request != null && request.type == AbstractRequest.REQ_POST) {
			// Reached only for a non-null REQ_POST request; any other request returns without any
			// callback.
			PostAsyncTask paAsyncTask = new PostAsyncTask(_context, new AbstractCallBack.OnUICallback() {
				@Override
				public void onGetResult(AbstractRequest finishedRequest) {
					// The cast holds because every caller in this class passes a CommonRequest.
					CommonRequest commonRequest = (CommonRequest) finishedRequest;
					String result = commonRequest.result;
					// isLogin is false, so a success result is always handed to the caller.
					getResult(context, result, resultCallback, false);
				}

				@Override
				public void onCancel() {
				}

				@Override
				public void onProgress(int userID, String currentProgress) {
				}
			});
			paAsyncTask.execute(request);
		}
	}

	/**
	 * <p>
	 * @Description:获取返回结果
	 * <p>
	 * 
	 * @param context
	 * @param result
	 * @param resultCallback
	 * @param isLogin
	 */
	private static void getResult(Context context, String result, OnResultCallback resultCallback, Boolean isLogin) {
		// Empty input ends without any callback; an empty decrypted payload is reported as "1000". Failure codes
		// starting with "Fail" are read from the plain response; anything else is read from the
		// decrypted EncodeResult.
		try {
			if (!HNAUtil.isEmpty(result)) {
				// Normalized before any label lookup, which all expect XML.
				result = HNAUtil.formatHtml2Xml(result);
				String plainResultCode = HNAUtil.getXmlValueByLabel(result, RESULT_CODE);
				// 服务没有调用成功,返回调用失败结果
				if (!HNAUtil.isEmpty(plainResultCode) && plainResultCode.startsWith("Fail") && !plainResultCode.equals("null")) {
					// Example: ResultCode "Fail-…" in the plain reply skips decryption, and
					// messages are read from the unencrypted response.
					callBack(resultCallback, result, plainResultCode, MESSAGE_CN, MESSAGE_EN, DETAIL_CN, DETAIL_EN);
				} else {
					// 服务调用成功，获取解密后结果
					if (key == null) {
						key = getSecretKey(context);
					}
					// The encrypted body is the EncodeResult element; it is decrypted with the
					// shared key and parsed again for its own ResultCode.
					String enResult = HNAUtil.getXmlValueByLabel(result, ENCODE_RESULT);
					result = ReportBodyUtil.getDecryptResult(key, enResult);
					if (!HNAUtil.isEmpty(result)) {
						String resultCode = HNAUtil.getXmlValueByLabel(result, RESULT_CODE);
						// Only "Suc-A-001-0001" counts as success. A decrypted reply with no
						// ResultCode gives a null resultCode, and the resulting exception is
						// reported below as code "1000".
						if (resultCode.equalsIgnoreCase("Suc-A-001-0001")) {
							// 调用成功,向应用返回结果
							if (!isLogin) {
								// Only the Result element reaches the caller; a true isLogin would
								// suppress this callback, but no caller here passes true.
								String returnResult = HNAUtil.getXmlValueByLabel(result, RESULT);
								resultCallback.resultCallback(returnResult);
							}
						} else { // 返回失败及错误信息
							callBack(resultCallback, result, resultCode, MESSAGE_CN, MESSAGE_EN, DETAIL_CN, DETAIL_EN);

						}
					} else {
						// The result passed is this fixed text, so message and detail are whatever
						// getXmlValueByLabel returns for a string without those labels.
						callBack(resultCallback, "解密出错！", "1000", MESSAGE_CN, MESSAGE_EN, DETAIL_CN, DETAIL_EN);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while formatting, decrypting or reading labels is reported as code
			// "1000" with the parse-error text.
			callBack(resultCallback, "解析出错！", "1000", MESSAGE_CN, MESSAGE_EN, DETAIL_CN, DETAIL_EN);
		}
	}

	/**
	 * <p>
	 * @Description:回调返回结果
	 * <p>
	 * 
	 * @param resultCallback
	 * @param result
	 * @param resultCode
	 * @param messageCnLabel
	 * @param messageEnLabel
	 */
	private static void callBack(OnResultCallback resultCallback, String result, String resultCode, String messageCnLabel,
			String messageEnLabel, String detailCnLabel, String detailEnLabel) {
		String message = "";
		// Language choice is case-insensitive here, while setLanguage compares exactly.
		if (HNADictionary.getInstance().LANGUAGE.equalsIgnoreCase(Language.CHINESE)) {
			message = HNAUtil.getXmlValueByLabel(result, messageCnLabel);// 获取失败中文信息
		} else {
			message = HNAUtil.getXmlValueByLabel(result, messageEnLabel);// 获取失败英文信息
		}
		// The localized message fills the errorType argument, and the detail chosen by the same
		// language test fills errorDetail.
		resultCallback.resultCodeCallback(resultCode, message,
				HNADictionary.getInstance().LANGUAGE.equalsIgnoreCase(Language.CHINESE) ? HNAUtil.getXmlValueByLabel(
						result, detailCnLabel) : HNAUtil.getXmlValueByLabel(result, detailEnLabel));
	}

	/**
	 * <p>
	 * @Description: 记录登录结果 在当要将登录信息存储在本地，避免需要时的频繁登录，需要调用此方法 1 登录成功 0 登录失败
	 * <p>
	 * @param context
	 * @param userAccount
	 * @param loginCode
	 * @param loginResult
	 * @param resultCallback
	 * 
	 */
	public static void LoginRecord(Context context, String userAccount, String loginCode, String loginResult,
			OnResultCallback resultCallback) {
		// Example: loginCode "c1" and loginResult "1" give
		// <Params><LoginCode>c1</LoginCode><LoginResult>1</LoginResult></Params>.
		String parameter = "<Params><LoginCode>" + loginCode
				+ "</LoginCode>"
				+ "<LoginResult>"
				+ loginResult
				+ "</LoginResult></Params>";
		if (key == null) {
			key = getSecretKey(context);
		}
		// Unlike the route calls, the body comes from SoapBodyUtil and also carries userAccount.
		PostBody postBody = SoapBodyUtil.getLoginResultBody(context, userAccount, parameter, key);
		request(context, new CommonRequest(context, postBody), context, resultCallback);
	}

	/**
	 * <p>
	 * @Description: 在Receiver中记录APP的模块使用记录，只能在带UI或者UI后面调用此方法
	 * <p>
	 * @param context
	 * @param moduleName
	 * 
	 */
	public static void addVisitModuleRecord(Context context, String moduleName, OnResultCallback resultCallback) {
		String mParameter = "";
		if (key == null) {
			key = getSecretKey(context);
		}
		// MDMManagedFlag is sent empty; device id, package name, app version and module name
		// follow.
		mParameter = "<Params><MDMManagedFlag></MDMManagedFlag><DevID>" + DeviceIDUtil.getCombineUniqueDeviceId(context)
				+ "</DevID>" + "<AppID>" + context.getPackageName() + "</AppID><Appver>"
				+ HNAUtil.getAppVersionName(context) + "</Appver><ModuleName>" + moduleName + "</ModuleName></Params>";

		PostBody postBody = ReportBodyUtil.getPostBody(context, "AddVisitModuleRecord", mParameter, key);
		request(context, new CommonRequest(context, postBody), context, resultCallback);
	}

	/**
	 * <p>
	 * @Description: 刷新APP访问记录
	 * <p>
	 * @param context
	 * 
	 */
	public static void updateVisitTime(Context context, OnResultCallback resultCallback) {
		if (key == null) {
			key = getSecretKey(context);
		}
		// visitRecordID is read from HNADictionary at call time; if it is null, string
		// concatenation sends the text "null".
		String mParameter = "<Params><MDMManagedFlag></MDMManagedFlag><VisitRecordID>"
				+ HNADictionary.getInstance().visitRecordID + "</VisitRecordID></Params>";
		PostBody postBody = ReportBodyUtil.getPostBody(context, "UpdateVisitTime", mParameter, key);
		request(context, new CommonRequest(context, postBody), context, resultCallback);
	}

	/**
	 * <p>
	 * @Description: 刷新模块访问记录
	 * <p>
	 * @param context
	 * 
	 */
	public static void updateModuleVisitTime(Context context, String visitModuleRecordID,
			OnResultCallback resultCallback) {
		if (key == null) {
			key = getSecretKey(context);
		}
		// A null visitModuleRecordID is likewise sent as the text "null".
		String mParameter = "<Params><MDMManagedFlag></MDMManagedFlag><VisitModuleRecordID>" + visitModuleRecordID
				+ "</VisitModuleRecordID></Params>";
		PostBody postBody = ReportBodyUtil.getPostBody(context, "UpdateModuleVisitTime", mParameter, key);
		request(context, new CommonRequest(context, postBody), context, resultCallback);
	}

	private static void startSevice(final Context context) {
		// Kept static so the callbacks registered below stop this exact service.
		serviceIntent = new Intent();
		serviceIntent.setClass(context, AbstractService.class);
		context.startService(serviceIntent);

			AbstractService.setServiceCallback(new AbstractService.ServiceCallback() {
				@Override
				public void update(String updateUrl) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
					// Pins the stock browser component; without it any app that views the link opens it.
					browserIntent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
					// If no stock browser activity resolves, the component is cleared so any app
					// that handles the link opens it.
					if (context.getPackageManager().resolveActivity(browserIntent, 0) == null) {
						browserIntent.setComponent(null);
					}
					context.startActivity(browserIntent);
					// The service is stopped only after the update page has been launched.
					context.stopService(serviceIntent);
				}

				@Override
				public void exit() {
					// Exit order: stop the service, bring up the home screen, then kill this
					// process, which ends every component in it.
					context.stopService(serviceIntent);
					Intent homeIntent = new Intent(Intent.ACTION_MAIN);
					homeIntent.addCategory(Intent.CATEGORY_HOME);
					homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(homeIntent);
					android.os.Process.killProcess(android.os.Process.myPid());
				}

				@Override
				public void stopService(String errorCode, String errorType, String errorMessage, Boolean isShow,
						Context context) {
					// This context is the callback parameter, which hides the outer one.
					context.stopService(serviceIntent);
					AbstractService.isStart = false;
					// The dialog is posted through mUIHandler rather than built here, so it is
					// created on the handler's thread.
					if (isShow) {
						Message message = new Message();
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("errorType", errorType);
						hashMap.put("errorMessage", errorMessage);
						hashMap.put("errorCode", errorCode);
						hashMap.put("context", context);
						message.obj = hashMap;
						mUIHandler.sendMessage(message);
					}
				}
			});
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads this class, so
	 * dialogs appear on that thread, and that thread must have a Looper.
	 */
	public static Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
			Context context = (Context) hashMap.get("context");
			// Expects the four keys put by stopService; the text reads message, a blank line,
			// "ERROR_CODE:", then the code.
			new MyDialog(context, (String) hashMap.get("errorType"), hashMap.get("errorMessage")+"\n\nERROR_CODE:\n"+hashMap.get("errorCode"));
		};
	};

	/**
	 * <p>
	 * @Description: 获取设备信息
	 * <p>
	 * @param context
	 * @return
	 * 
	 */
	private static String getDeviceInfo(Context context) {
		// Returns bare XML fragments with no enclosing element, joined in a fixed order.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNum = "";
		// An empty line number is replaced by a fixed notice text.
		phoneNum = HNAUtil.isEmpty(tm.getLine1Number()) ? "无权限获取" : tm.getLine1Number();

		// getDeviceId fills both udDeviceId and UdIMEI below.
		String udDeviceId = "<udDeviceId>" + tm.getDeviceId() + "</udDeviceId>";// 设备ID
		String udDeviceName = "<UdDeviceName>" + android.os.Build.DEVICE + "</UdDeviceName>";// 设备名称
		String udOSName = "<UdOSName>" + android.os.Build.DISPLAY + "</UdOSName>";// 操作系统名称
		String udOSVersion = "<UdOSVersion>" + android.os.Build.VERSION.RELEASE + "</UdOSVersion>";// 操作系统版本
		String udFirmName = "<UdFirmName>" + android.os.Build.BRAND + "</UdFirmName>";// 制造厂商名称
		String udDeviceTypeName = "<UdDeviceTypeName>" + android.os.Build.MODEL + "</UdDeviceTypeName>";// 设备型号
		// Fixed text rather than a device value, as is UdCarrierDescription.
		String udProductName = "<UdProductName>产品名称</UdProductName>";
		String udCapacity = "<UdCapacity>" + "SD卡剩余:" + HNAUtil.getCardStorage() + "/内部存储剩余:"
				+ HNAUtil.getROMStorage() + "</UdCapacity>";// 存储容量描述

		String udNetworkType = "<UdNetworkType>" + HNAUtil.getNetworkType(context) + "</UdNetworkType>";// 网络类型

		String udIMEI = "<UdIMEI>" + tm.getDeviceId() + "</UdIMEI>";// IMEI
		String udTel = "<UdTel>" + phoneNum + "</UdTel>";// 电话
		String udCarrierName = "<UdCarrierName>" + tm.getSimOperatorName() + "</UdCarrierName>";// 运营商名称
		String udCurrentCarrierName = "<UdCurrentCarrierName>" + tm.getNetworkOperatorName()
				+ "</UdCurrentCarrierName>";// 当前运营商名称
		String udCarrierDescription = "<UdCarrierDescription>未知</UdCarrierDescription>";// 网路运营商描述
		String udCurrentMNC = "<UdCurrentMNC>" + tm.getNetworkOperator() + "</UdCurrentMNC>";
		// Example: a 1080 by 1920 screen gives "1080*1920".
		String udReverlution = "<UdReverlution>" + HNAUtil.getScreenWidth(context) + "*"
				+ HNAUtil.getScreenHeight(context) + "</UdReverlution>";// 分辨率
		// Uses the second element of the array that getDevcieName returns.
		String udDeviceTypeId = "<udDeviceTypeId>" + HNAUtil.getDevcieName(context)[1] + "</udDeviceTypeId>";

		return udDeviceId + udDeviceName + udOSName + udOSVersion + udFirmName + udDeviceTypeName
				+ udProductName + udCapacity + udNetworkType + udIMEI + udTel + udCarrierName + udCurrentCarrierName
				+ udCarrierDescription + udCurrentMNC + udReverlution + udDeviceTypeId;
	}

	public static void setLanguage(String language) {
		boolean isChinese = false;
		// Empty input or an exact match of CHINESE selects Chinese; anything else, including a
		// different case, selects English.
		if (HNAUtil.isEmpty(language)) {
			isChinese = true;
		} else {
			if (language.equals(Language.CHINESE)) {
				isChinese = true;
			}
		}
		HNADictionary.getInstance().LANGUAGE = isChinese ? Language.CHINESE : Language.ENGLISH;
	}

	public static void Stop(Context context) {
		 // A fresh intent for AbstractService stops it even when serviceIntent was never set.
		 Intent intent = new Intent();
		 intent.setClass(context, AbstractService.class);
		context.stopService(intent);
		 AbstractService.isStart = false;
		 Log.i("Best", "结束服务 "+"isStart = "+AbstractService.isStart);
	}
}
