/*
 * The outer class has no fields. Its nested Response adds a SendCrashLogResponse result to the
 * error and secure-check fields inherited from ResultExtendsModel.
 */
package com.welvatec.mobile.hotel.negotiator.service.models.authenticate;

import com.welvatec.mobile.hotel.negotiator.service.models.error.ResultExtendsModel;

public class SendCrashLogResponse {
	public static class Response extends ResultExtendsModel {
		private SendCrashLogResponse result;

		public SendCrashLogResponse getResult() {
			return result;
		}

		public void setResult(SendCrashLogResponse result) {
			this.result = result;
		}
	}
}
