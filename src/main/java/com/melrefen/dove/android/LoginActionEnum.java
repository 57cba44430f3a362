/*
 * Lists two login action kinds, login and loginByTgt.
 */
package com.melrefen.dove.android;

public enum LoginActionEnum {
	login, loginByTgt
}
