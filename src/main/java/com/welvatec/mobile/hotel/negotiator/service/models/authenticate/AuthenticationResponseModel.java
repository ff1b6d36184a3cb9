/*
 * Result of a sign-in: an auth code and the signed-in hotel user. The nested Response extends
 * ResultExtendsModel and carries this result.
 */
package com.welvatec.mobile.hotel.negotiator.service.models.authenticate;

import com.welvatec.mobile.hotel.negotiator.service.models.error.ResultExtendsModel;

public class AuthenticationResponseModel {

	private String authCode;
	private HotelUserModel user;

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public HotelUserModel getUser() {
		return user;
	}

	public void setUser(HotelUserModel user) {
		this.user = user;
	}

	/**
	 * Envelope type that a sign-in reply is read into; result is null until it is set.
	 */
	public static class Response extends ResultExtendsModel {
		private AuthenticationResponseModel result;

		public AuthenticationResponseModel getResult() {
			return result;
		}

		public void setResult(AuthenticationResponseModel result) {
			this.result = result;
		}
	}
}
