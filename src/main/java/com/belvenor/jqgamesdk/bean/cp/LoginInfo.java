/*
 * Holds the uid and token of one sign-in, both set once in the constructor and only read
 * afterwards.
 */
package com.belvenor.jqgamesdk.bean.cp;

/**
 * The account that a login signed in: its uid and this session's token.
 */
public class LoginInfo {
	private final String uid;
	private final String token;

	public LoginInfo(String uid, String token) {
		this.uid = uid;
		this.token = token;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}
}
