/*
 * Framework-wide constants plus one shared, mutable settings object from getInstance, which the
 * static helpers read and write. The flag field chooses the control URL: 0 gives URL_CONTROL_Z and
 * 1 gives URL_CONTROL_C. setHHTControlURL swaps Z for URL_CONTROL_HHT for two fixed package names,
 * but only while flag is 0 and no explicit URL has been set, so setURLType must run first. Each
 * URL setter ends in checkHasSessionId, which turns on HASSESSIONID once Z equals the HHT URL.
 */
package com.drabera.mobile.android.frameworks.service.constant;

import android.content.Context;

import com.drabera.mobile.android.frameworks.service.bean.HNAKey;

/**
 * 字典表公共内容
 * 
 * 
 */
public class HNADictionary
{
    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers
     * share one set of instance fields.
     */
    private static HNADictionary _inst = new HNADictionary();

    /** 单例对象 */
    public static HNADictionary getInstance()
    {
        return _inst;
    }

    private Object readResolve()
    {
        /** 序列化后，返回正常的单例对象 */
        return _inst;
    }

    /** 公用常量定义设置 */
    public final static String TAG            = "mobile-framework"; /* 日志记录标识 */
    public final static String SERVER_OK      = "Suc-A-001-0001";   /* web再通信无异常情况 */
    public final static String SERVER_BUSINESS_OK = "Success"; /* web service再通信业务处理成功 */
    public final static String TABLE_USER     = "assistant_user";   /* 用户信息 */
    public final static String DB_NAME_       = "Assistant.db";     /* 数据库 */
    public final static String DIR_NAME       = "HNA_Mobile_Assistant/Database"; /* 数据保存目录 */
    public final static float HEAP_UTILIZATION = 0.75f;              /* 内存扩展比例 */
    /**
     * 6 * 1024 * 1024 = 6,291,456 bytes, which HNAApplication passes to setMinimumHeapSize.
     */
    public final static int MIN_HEAP_SIZE     = 6 * (1024 * 1024);  /* 设定内存扩展阀值 */
    /**
     * Suffix added by setControlURL and setControlTestURL: a base of X becomes X/PlatformBase.
     */
    public final static String METHOD         = "/PlatformBase";

    public final static String[] DEVICE_TYPE    = { "Android Phone", "Android Pad" };
    public final static String[] DEVICE_TYPE_ID = { "5", "6" };                 /* 设备类型 */

    public static String URL_CITY_CODE = "http://mdmservice.corp.example:81/GetCityNumBridge.asmx/GetCityNum";
    public static String FILE_ERROR = "FileError";
    
    public static String PACKAGE_NAME_HHT = "com.drabera.worklife";
    public static String PACKAGE_NAME_HHTBROWSER = "com.drabera.browser";
    
    /**
     * Stays false until checkHasSessionId finds URL_CONTROL_Z equal to URL_CONTROL_HHT; apart from
     * setHASSESSIONID nothing here resets it.
     */
    public static boolean HASSESSIONID = false;
    
    /**
     * Set only by setControlURL and setControlTestURL; once true, setHHTControlURL leaves
     * URL_CONTROL_Z alone.
     */
    public static boolean CHANGESERVERURL = false;

    /** 公用设置属性 */
    public HNAKey             key                = null;                  /* 返回当前密钥 */
    public String             PLATFORM_TYPE      = "Android Phone";      /* 设备类型 */
    public String             OS                 = "Android";            /* 操作系统 */
    public String             USER_ACCOUNT       = "";                    /* 用户帐号 */
    public String             APP_NAME           = "com.evdalix.android.statisticsplatform-98"; /* 应用程序 */
    public String             LANGUAGE           = Language.CHINESE;      /* 语言 */
    public String[]           SECRET_KEY_TYPE     = new String[] { "3DES",
            "AES" };                            /* 密钥算法类型 */

    public String             DES_KEY            = "";                    /* DES密钥 */

    public Boolean            IS_FIRST_SYSTEM    = false;                 /* 首次启动系统标识 */
    public String             PACKAGE_NAME       = "";                    /* 包名 */
    public Boolean            IS_MDM_MANAGER     = false;                 /* 是否启用MDM标识 */
    public Boolean            IS_MDM_BIND_SERVICE = false;                /* 绑定MDM服务标识 */
    public String             visitRecordID      = "";                    /* 访问记录ID */
    public String             DEVICE_INFO        = "";                    /* 设备信息 */

    /**
     * 0 selects URL_CONTROL_Z and 1 selects URL_CONTROL_C; setHHTControlURL acts only at 0.
     */
    public int flag = 0 ; /* 请求url标识 */
    
    /** 平台参数传输部分 */
    public String KEY_ENCRYPT       = "CLIENT_KEY_PLACEHOLDER";   /* 客户端交互密钥 */
    public String KEY_DENCRYPT      = "SERVER_KEY_PLACEHOLDER";   /* 服务器端交互密钥 */
    public String C2SKEY            = "";
    public String S2CKEY            = "";
    public String XMLNS             = "http://ws.vendor.example/mobileX/WSGate/";
    public String URL_OLD           = "http://10.21.14.89:903/mobileHnaXGate.asmx/Call";
    public String URL_CONTROL_C     = "http://10.21.132.69:8088/webser2.0/MobilePlatform.asmx/PlatformBase";
    public String URL_CONTROL_Z     = "http://mdmservice.corp.example:81/MobilePlatformBridge.asmx/PlatformBase";
    public String URL_CONTROL_HHT   = "http://hhtpushsrv.corp.example/MobilePlatformBridge.asmx/PlatformBase";

    public static void setURLType(int flag){
    	HNADictionary.getInstance().flag = flag;
    }
    
    /**
     * Any flag other than 0 or 1 returns a fixed Chinese message string instead of a URL, so
     * callers should set flag first.
     */
    public static String getControlURL(Context context){
    	switch (HNADictionary.getInstance().flag) {
		case 0:
			return getInstance().URL_CONTROL_Z;
		case 1:
			return getInstance().URL_CONTROL_C;
		default:
			return "艾玛,大哥,你的入参有问题啊,传0或者1啊,int类型的,你传的啥玩意,赶紧重新传。";
		}
    }
    
    public static void setHHTControlURL(Context context){
    	setHHTControlURL(context.getPackageName());
    }
    
    /**
     * 判断包名,改变url
     */
    public static void setHHTControlURL() {
    	setHHTControlURL(HNADictionary.getInstance().PACKAGE_NAME);
	}
    /**
     * 判断包名,改变url
     */
    public static void setHHTControlURL(String packageName) {
        // packageName must be non-null, since equals is called on it; the swap needs
        // CHANGESERVERURL false, flag 0 and one of the two fixed package names.
        if(!CHANGESERVERURL&&HNADictionary.getInstance().flag==0&&((packageName.equals(PACKAGE_NAME_HHT)||(packageName.equals(PACKAGE_NAME_HHTBROWSER)))))
        {
            // After this copy, getControlURL with flag 0 returns the HHT URL, and
            // checkHasSessionId then sets HASSESSIONID.
            HNADictionary.getInstance().URL_CONTROL_Z=HNADictionary.getInstance().URL_CONTROL_HHT;
            checkHasSessionId();
        }
	}
    
    public static void checkHasSessionId(){
    	if(getInstance().URL_CONTROL_Z.equals(getInstance().URL_CONTROL_HHT)){
    		setHASSESSIONID(true);
    	}
    }

    public static boolean isHASSESSIONID() {
		return HASSESSIONID;
	}

	public static void setHASSESSIONID(boolean HASSESSIONID) {
		HNADictionary.HASSESSIONID = HASSESSIONID;
	}
	
	
	public static void setControlTestURL(String url){
		// Changes only URL_CONTROL_C, used when flag is 1, yet still blocks the package-based swap
		// of URL_CONTROL_Z.
		CHANGESERVERURL = true;
		getInstance().URL_CONTROL_C = url + METHOD;
		checkHasSessionId();
	}
	
	public static void setControlURL(String url){
		CHANGESERVERURL = true;
		getInstance().URL_CONTROL_Z = url + METHOD;
		checkHasSessionId();
	}
}
