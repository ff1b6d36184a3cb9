/*
 * Result type of a notification registration, with no fields of its own. Only the nested Response
 * envelope, which extends ResultExtendsModel, holds it as result.
 */
package com.welvatec.mobile.hotel.negotiator.service.models.gcmregister;

import com.welvatec.mobile.hotel.negotiator.service.models.error.ResultExtendsModel;

public class NotificationRegisterResponseModel {

	public static class Response extends ResultExtendsModel {
		private NotificationRegisterResponseModel result;

		public NotificationRegisterResponseModel getResult() {
			return result;
		}

		public void setResult(NotificationRegisterResponseModel result) {
			this.result = result;
		}
	}
}
