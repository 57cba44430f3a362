/*
 * Runs a background check each time the service is started with a key available. A worker thread
 * fetches a city number, builds an encrypted parameter block, posts a "checkInfo" SOAP call to the
 * control URL, decrypts the reply, and either runs the returned commands or reports the error
 * through the static ServiceCallback, then registers the device token and push language. Commands
 * may post device information and, when a version check is present, pass its upgrade id to a
 * main-thread Handler that shows an update dialog. The static isStart flag, static key and static
 * serviceCallback are shared by all of these steps, and the callback must be set before the
 * service starts.
 */
package com.drabera.mobile.android.frameworks.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.drabera.mobile.android.frameworks.service.bean.Command;
import com.drabera.mobile.android.frameworks.service.bean.HNAKey;
import com.drabera.mobile.android.frameworks.service.constant.HNADictionary;
import com.drabera.mobile.android.frameworks.service.constant.Language;
import com.drabera.mobile.android.frameworks.service.net.ErrorMsg;
import com.drabera.mobile.android.frameworks.service.net.HttpUtil;
import com.drabera.mobile.android.frameworks.service.net.PostBody;
import com.drabera.mobile.android.frameworks.service.net.ReportBodyUtil;
import com.drabera.mobile.android.frameworks.service.net.SoapBodyUtil;
import com.drabera.mobile.android.frameworks.service.util.DeviceIDUtil;
import com.drabera.mobile.android.frameworks.service.util.HNAUtil;
import com.drabera.mobile.android.frameworks.service.util.XmlParserUtil;

import java.util.List;

public class AbstractService extends Service implements Runnable {

	/**
	 * Gates onStartCommand, run and doCommands; once onDestroy sets it false, nothing in this
	 * class sets it back, so later starts in the same process do nothing.
	 */
	public static boolean isStart = true;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (isStart) {

			// The key is read again on every start, and the thread is only launched when it is
			// non-null because every encrypt and decrypt step below uses it; each start launches a
			// fresh check thread.
			key = HNADictionary.getInstance().key;
			if (key != null) {
				new Thread(this).start();
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	Context context;

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clearing the flag also makes doCommands skip its work if the worker thread is still
		// waiting on the network when the service is destroyed.
		isStart = false;
		this.stopSelf();
	}

	@Override
	public void run() {
		if (isStart) {
			// 获取城市码
			String mCityCode = "";

			try {
				// A failed lookup leaves the city number empty, so an empty CityNum element is
				// still sent.
				mCityCode = getCityCode();
			} catch (ErrorMsg e) {
				e.printStackTrace();
			}

			try {
				StringBuilder sb = new StringBuilder();
				// With neither flag set and a city number of 123, this builds
				// "<Params><CityNum>123</CityNum></Params>" before encryption.
				sb.append("<Params>");

				// first
				if (HNADictionary.getInstance().IS_FIRST_SYSTEM) {
					sb.append("<AppDownload>AppDownload</AppDownload>");
				}

				// mdm
				if (HNAUtil.isInstall(this, "com.evdalix.andoird.control")) {
					sb.append("<MDMManagedFlag>MDMManaged</MDMManagedFlag>");
				}

				// citycode
				sb.append("<CityNum>").append(mCityCode).append("</CityNum>");

				sb.append("</Params>");

				String strParam = sb.toString();

				// The whole parameter block is encrypted with the shared key before it is placed
				// in the SOAP body.
				strParam = ReportBodyUtil.getEncryptParam(key, strParam);

				PostBody postBody = SoapBodyUtil.getPostBody(this, "checkInfo",
						strParam, null);

				// 开始调用接口 WSDL
				String result = HttpUtil.getInst().getPostString(
						HNADictionary.getControlURL(getApplicationContext()),
						postBody);
				Log.i("Best", "result = " + result);

				// 处理接口
				if (!HNAUtil.isEmpty(result)) {

					// 第一层解密
					result = getResult(result);

					// 再判断一次
					if (HNAUtil.isEmpty(result)) {
						return;
					}

					// 2:版本升级

					// 返回标识符
					String resultCode = HNAUtil.getXmlValueByLabel(result,
							"ResultCode");

					// Only this exact code, compared without regard to case, leads to command
					// handling; any other code is reported through stopService with isShow false.
					if (resultCode.equalsIgnoreCase("Suc-A-001-0001")) {

						// ＊ 跳转命令，升级
						String commandXml = HNAUtil.getXmlValueByLabel(result,
								"Commands");

						if (!HNAUtil.isEmpty(commandXml)) {
							// The extracted inner content is wrapped in a Commands element again,
							// so the parser receives a complete element.
							command = XmlParserUtil.parserCommand("<Commands>"
									+ commandXml + "</Commands>");
							try {
								// Exceptions from doCommands are printed and swallowed, including
								// a non-numeric upgrade id, so the token update below still runs.
								doCommands(command);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					} else {
						// 跳转到错误页面
						String errorType = "";
						// Any language other than Chinese falls back to the English message and
						// detail fields.
						if (HNADictionary.getInstance().LANGUAGE
								.equalsIgnoreCase(Language.CHINESE)) {
							errorType = HNAUtil.getXmlValueByLabel(result,
									"MessageCN");
						} else {
							errorType = HNAUtil.getXmlValueByLabel(result,
									"MessageEN");
						}

						String detail = HNADictionary.getInstance().LANGUAGE
								.equalsIgnoreCase(Language.CHINESE) ? HNAUtil
								.getXmlValueByLabel(result, "DetailCN") : HNAUtil
								.getXmlValueByLabel(result, "DetailEN");

						serviceCallback
								.stopService(resultCode, errorType, detail, false,this);
					}
				}
			} catch (ErrorMsg e) {
				e.printStackTrace();
			}

			// 根据言语更新token
			updateDeviceAppToken(this);
		}
	}

	// 获取城市码
	private String getCityCode() throws ErrorMsg {

		// Returns an empty string when the call fails or the reply is empty; errors are caught
		// here, so callers never see the declared ErrorMsg from this method.
		String mCityCode = "";
		// 开始调用接口 WSDL
		try {

			PostBody postBody = SoapBodyUtil.getPostBody(this, "GetCityNum", "",
					null);

			String result = HttpUtil.getInst().getPostString(HNADictionary.URL_CITY_CODE,
					postBody);

			if (!HNAUtil.isEmpty(result)) {
				// The start label carries the namespace attribute and the end label is the bare
				// "int", so the value is read between the element's opening and closing tags.
				mCityCode = HNAUtil.getXmlValueByLabel(result,
						"int xmlns=\"http://tempuri.org/\"", "int");

				// 解析 结果
				Log.i("Best", "城市代码结果 = " + result);
			}
		} catch (ErrorMsg e) {
			e.printStackTrace();
		}

		return mCityCode;
	}

	// 获取第二次加密的结果
	String getResult(String xml) {
		// The reply is passed through formatHtml2Xml before any label is read; only a ResultCode
		// starting with "Fail" counts as an error here, and any other reply has its EncodeResult
		// value decrypted with the shared key.
		String result = HNAUtil.formatHtml2Xml(xml);

		Log.i("Best", "result = " + result);

		String strCode = HNAUtil.getXmlValueByLabel(result, "ResultCode");
		if (!HNAUtil.isEmpty(strCode) && strCode.startsWith("Fail")) {

			// 跳转到错误界面
			String errorType = "";
			if (HNADictionary.getInstance().LANGUAGE
					.equalsIgnoreCase(Language.CHINESE)) {
				errorType = HNAUtil.getXmlValueByLabel(result, "MessageCN");
			} else {
				errorType = HNAUtil.getXmlValueByLabel(result, "MessageEN");
			}

			String detail = HNADictionary.getInstance().LANGUAGE
					.equalsIgnoreCase(Language.CHINESE) ? HNAUtil
					.getXmlValueByLabel(result, "DetailCN") : HNAUtil
					.getXmlValueByLabel(result, "DetailEN");

			// Called on the worker thread; the null return tells callers to stop processing this
			// reply.
			serviceCallback.stopService(strCode, errorType, detail, false,this);

			return null;
		}

		String strEncodeResult = HNAUtil.getXmlValueByLabel(result,
				"EncodeResult");

		return ReportBodyUtil.getDecryptResult(key, strEncodeResult);
	}

	// push
	private void updateDeviceAppToken(Context context) {

		// The token value joins device id and package name with an underscore, for example
		// "abc_com.example.app".
		String deviceID = DeviceIDUtil.getCombineUniqueDeviceId(context);
		String mPackageName = context.getPackageName();

		String mLang = "CN";
		// Exact, case-sensitive match: only the ENGLISH constant switches to "EN"; any other value
		// keeps "CN".
		if (HNADictionary.getInstance().LANGUAGE.equals(Language.ENGLISH)) {
			mLang = "EN";
		}

		String strParam = "<Params><TokenValue>" + deviceID + "_"
				+ mPackageName + "</TokenValue ><PushLanguage>" + mLang
				+ "</PushLanguage></Params>";

		strParam = ReportBodyUtil.getEncryptParam(key, strParam);

		PostBody postBody = SoapBodyUtil.getPostBody(context,
				"UpdateDeviceAppToken", strParam, null);

		// Only the network call is guarded; building and encrypting the body happens outside this
		// try.
		try {
			// 开始调用接口 WSDL
			String result = HttpUtil.getInst().getPostString(
					HNADictionary.getControlURL(getApplicationContext()),
					postBody);

			if (!HNAUtil.isEmpty(result)) {
				// The decrypted reply is only logged, but a "Fail" code here still triggers
				// stopService through getResult.
				result = getResult(result);

				Log.i("Best", "设备接口结果 = " + result);
			}

		} catch (ErrorMsg e) {
			e.printStackTrace();
		}

	}

	private void doCommands(Command command) throws Exception {

		if (isStart) {
			// 第一次，默认调用queryDevice
			if (!HNAUtil.isEmpty(command.getQueryDevcieName())) {
				String strDevInfo = "<Params>"
						+ HNADictionary.getInstance().DEVICE_INFO + "</Params>";

				// 加密
				strDevInfo = ReportBodyUtil.getEncryptParam(key, strDevInfo);

				PostBody postBody = SoapBodyUtil.getPostBody(this,
						command.getQueryDevcieName(), strDevInfo, null);

				try {

					// 开始调用接口 WSDL
					HttpUtil.getInst().getPostString(
							HNADictionary
									.getControlURL(getApplicationContext()),
							postBody);
				} catch (ErrorMsg e) {
					e.printStackTrace();
				}

			}

			// check 有没有新版本
			if (command.getCheckVersion() != null) {

				String updateKey = command.getCheckVersion().getVerUpgradeId();
				Message message = new Message();

				// Integer.valueOf throws for a non-numeric id, which run catches; the id travels
				// to the main-thread handler because the dialog must be shown on the UI thread.
				message.what = Integer.valueOf(updateKey);
				mUIHandler.sendMessage(message);

			} else {
				// With no version check the flow ends here, and stopService receives all null
				// values.
				serviceCallback.stopService(null, null, null, false,this);
			}
		}
	}

	/**
	 * Written by the worker thread in run and read later by the handler when the upgrade message
	 * arrives.
	 */
	private Command command;

	/**
	 * Created during field initialisation, so it uses the looper of the thread that builds the
	 * service, the main thread; only ids 2 and 3 show the dialog, and any other id ends the flow
	 * with no callback.
	 */
	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 2 || msg.what == 3) {
				showDialog(msg.what, command);
			}
		};
	};

	@SuppressWarnings("deprecation")
	private void showDialog(final int updateKey, final Command command) {

		String strTitle = "";
		if (HNADictionary.getInstance().LANGUAGE
				.equalsIgnoreCase(Language.CHINESE)) {
			strTitle = "发现新版本";
		} else {
			strTitle = "New Version";
		}

		String strMessage = "";
		if (HNADictionary.getInstance().LANGUAGE
				.equalsIgnoreCase(Language.CHINESE)) {
			strMessage = "V " + command.getCheckVersion().getVerNumber() + " 发布了"
					+ "\n" + command.getCheckVersion().getVerDesc_CN();
		} else {
			strMessage = "V " + command.getCheckVersion().getVerNumber()
					+ " released" + "\n"
					+ command.getCheckVersion().getVerDesc_EN();
		}

		String positiveButtonText = "";
		if (HNADictionary.getInstance().LANGUAGE
				.equalsIgnoreCase(Language.CHINESE)) {
			positiveButtonText = "立即升级";
		} else {
			positiveButtonText = "Upgrade Now";
		}

		String negativeButtonText = "";

		Drawable appIcon = null;

		// The app icon is found by scanning installed packages for this package name; if there is
		// no match the dialog gets a null icon.
		String packageName = getPackageName();
		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);

			if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
				appIcon = packages.get(i).applicationInfo.loadIcon(getPackageManager());

				break;
			}
		}

		// Id 2 gives a "Later" button that calls stopService, and id 3 gives a "Cancel" button
		// that calls exit; any other id would leave the negative label empty.
		if (updateKey == 2) {
			if (HNADictionary.getInstance().LANGUAGE
					.equalsIgnoreCase(Language.CHINESE)) {
				negativeButtonText = "以后再说";
			} else {
				negativeButtonText = "Later";
			}

		} else if (updateKey == 3) {
			if (HNADictionary.getInstance().LANGUAGE
					.equalsIgnoreCase(Language.CHINESE)) {
				negativeButtonText = "取消";
			} else {
				negativeButtonText = "Cancel";
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(strMessage).setTitle(strTitle);
		builder.setIcon(appIcon);
		builder.setPositiveButton(positiveButtonText,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// 跳转到下载url
						serviceCallback.update(command.getCheckVersion().getVerUrl());
					}
				})
				.setNegativeButton(negativeButtonText,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (updateKey == 3) {
									serviceCallback.exit();
								} else {
									// 跳首页
									serviceCallback.stopService(null, null, null, false,AbstractService.this);
								}
							}
						});

		AlertDialog dialog = builder.create();
		
		// A dialog shown from a Service has no activity window, so it needs a system window type;
		// the second setType replaces the first, and TYPE_SYSTEM_ALERT requires the
		// system-alert-window permission.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
		
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// Touching outside the dialog does not dismiss it, so the user must pick one of the two
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}


	/**
	 * Static and used without null checks by run, getResult, doCommands and the dialog buttons, so
	 * setServiceCallback must be called before the service is started.
	 */
	private static ServiceCallback serviceCallback;
	/**
	 * Set on each onStartCommand and shared by every encrypt and decrypt call in this class.
	 */
	static HNAKey key = null;
	
	public static void setServiceCallback(ServiceCallback callback) {
		serviceCallback = callback;
	}

	class ServiceBinder extends Binder {
		public AbstractService getService() {
			return AbstractService.this;
		}
	}

	/**
	 * Every call in this class passes false for isShow and passes the service itself as the
	 * context.
	 */
	public interface ServiceCallback {
		void stopService(String resultCode, String errorType, String detail,
				Boolean isShow,Context context);

		void update(String strUrl);
		
		void exit();
	}

}
