/*
 * Extends ErrorModel with an optional SecureCheck; it is the common base of response envelopes
 * such as SecureCheck.Response.
 */
package com.welvatec.mobile.hotel.negotiator.service.models.error;

import com.welvatec.mobile.hotel.negotiator.service.models.base.SecureCheck;

public class ResultExtendsModel extends ErrorModel {
	private SecureCheck secureCheck;

	public SecureCheck getSecureCheck() {
		return secureCheck;
	}

	public void setSecureCheck(SecureCheck secureCheck) {
		this.secureCheck = secureCheck;
	}
}
