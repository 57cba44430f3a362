/*
 * Stores the request and response algorithm names and two key pairs as strings, copied exactly as
 * given with no decryption done here. The first pair has getters and setters; the second pair can
 * only be set through this class.
 */
package com.drabera.mobile.android.frameworks.service.bean;

/**
 * 密钥文件(AppKey.xml)内容: 请求/响应的加密算法与密钥(密钥本身以主密钥AES加密保存)
 */
public class HNAKey {
	/**
	 * Algorithm names are free text with no check against known values.
	 */
	private String requestType;
	private String responseType;
	private String publicKey1;
	private String privateKey1;
	private String publicKey2;
	private String privateKey2;

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getResponseType() {
		return responseType;
	}

	public void setResponseType(String responseType) {
		this.responseType = responseType;
	}

	public String getPublicKey1() {
		return publicKey1;
	}

	public void setPublicKey1(String publicKey1) {
		this.publicKey1 = publicKey1;
	}

	public String getPrivateKey1() {
		return privateKey1;
	}

	public void setPrivateKey1(String privateKey1) {
		this.privateKey1 = privateKey1;
	}

	public void setPublicKey2(String publicKey2) {
		this.publicKey2 = publicKey2;
	}

	public void setPrivateKey2(String privateKey2) {
		this.privateKey2 = privateKey2;
	}
}
