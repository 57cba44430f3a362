/*
 * Base Application whose onCreate, after the parent setup, passes the application context to
 * HNAMobileUtil.initException and then applies heap settings from HNADictionary to the Dalvik VM
 * runtime.
 */
package com.drabera.mobile.android.frameworks.service.application;

import android.app.Application;

import com.drabera.mobile.android.frameworks.service.HNAMobileUtil;
import com.drabera.mobile.android.frameworks.service.constant.HNADictionary;

import dalvik.system.VMRuntime;

/**
 * HNA 系统 Application 基类
 * 
 * 
 */
public class HNAApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        HNAMobileUtil.initException(getApplicationContext());
        VMRuntime.getRuntime().setTargetHeapUtilization(HNADictionary.HEAP_UTILIZATION); /* 扩大了堆内存利用率 */
        VMRuntime.getRuntime().setMinimumHeapSize(HNADictionary.MIN_HEAP_SIZE); /* 设定最小堆内存 */
    }
}
