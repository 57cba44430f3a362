package com.melrefen.dove.android.http;

/**
 * Http请求的进度监听器
 * 
 * 
 */
public interface CLHttpProcessListener {

	/**
	 * 进度
	 * 
	 * @param bytesProcess
	 * @param bytesTotoal
	 */
	public void onProcessChange(int bytesProcess, long bytesTotoal);

}
