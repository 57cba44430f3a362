/*
 * A generic response wrapper with resultCode and resultMsg as strings and a typed result, for
 * example DovePo<MessagePO>. Nothing here interprets the code.
 */
package com.melrefen.dove.android.pojo;

/**
 * 接口返回的通用结构: resultCode, resultMsg 和 result
 */
@SuppressWarnings("serial")
public class DovePo<T> extends BasePO {

	private String resultCode;

	private String resultMsg;

	private T result;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}
}
