/*
 * Consumer contract for a raw response string; AbstractRequest implements it.
 */
package com.drabera.mobile.android.frameworks.service.net;

/**
 * 数据接口处理接口
 * 
 * 
 */
public interface DataProcessor
{
    void read(String retString) throws ErrorMsg;
}
