/*
 * Checked exception type that adds no fields or constructors of its own.
 */
package com.melrefen.dove.android.http;

/**
 * 网络不可用异常
 * 
 * 
 */
public class CLInvalidNetworkException extends Exception {

	private static final long serialVersionUID = 6544198128840094181L;
}
