/*
 * An exception whose message is a key. The prefix check treats every key starting with network as
 * a network error.
 */
package com.drabera.mobile.android.frameworks.service.net;

/**
 * 请求错误, 以键("network", "network.io.exception"...)标识
 */
public class ErrorMsg extends Exception {

	public ErrorMsg(String key) {
		super(key);
	}

	/** "network"一类的键为网络错误 */
	public boolean isNetWorkError() {
		return getMessage() != null && getMessage().startsWith("network");
	}
}
