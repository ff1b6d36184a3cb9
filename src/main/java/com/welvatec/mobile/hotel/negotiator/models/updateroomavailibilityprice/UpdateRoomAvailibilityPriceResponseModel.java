/*
 * Holds the success flag of an availability and price update; the nested Response wraps it as
 * result, alongside the ResultExtendsModel fields.
 */
package com.welvatec.mobile.hotel.negotiator.models.updateroomavailibilityprice;

import com.welvatec.mobile.hotel.negotiator.service.models.error.ResultExtendsModel;

public class UpdateRoomAvailibilityPriceResponseModel {

	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Replies are read into Response; a missing result leaves getResult null, and isSuccess is
	 * false on a result that lacks the flag.
	 */
	public static class Response extends ResultExtendsModel {
		private UpdateRoomAvailibilityPriceResponseModel result;

		public UpdateRoomAvailibilityPriceResponseModel getResult() {
			return result;
		}

		public void setResult(UpdateRoomAvailibilityPriceResponseModel result) {
			this.result = result;
		}
	}
}
