/*
 * Sign-in request body: the email and password that BackendTestCase.login sets, plus the shared
 * device and app data in baseRequest.
 */
package com.welvatec.mobile.hotel.negotiator.service.models.authenticate;

import com.welvatec.mobile.hotel.negotiator.service.models.base.BaseRequestModel;

public class AuthenticationRequestModel {

	/**
	 * Stays null unless a caller sets it; nothing in this class fills it in.
	 */
	private BaseRequestModel baseRequest;
	private String email;
	private String password;

	public BaseRequestModel getBaseRequest() {
		return baseRequest;
	}

	public void setBaseRequest(BaseRequestModel baseRequest) {
		this.baseRequest = baseRequest;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
