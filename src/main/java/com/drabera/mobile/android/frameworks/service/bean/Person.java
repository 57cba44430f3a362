/*
 * Immutable holder for one user name; HNAUtil.getPerson builds it from the newest person row.
 */
package com.drabera.mobile.android.frameworks.service.bean;

/**
 * 本机绑定的用户(DBHelper的person表)
 */
public class Person {
	private String userName;

	public Person(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
}
