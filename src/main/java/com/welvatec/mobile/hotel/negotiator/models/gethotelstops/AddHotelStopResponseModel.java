/*
 * Holds the success flag returned for a hotel stop request; the nested Response wraps it as
 * result, alongside the ResultExtendsModel fields.
 */
package com.welvatec.mobile.hotel.negotiator.models.gethotelstops;

import com.welvatec.mobile.hotel.negotiator.service.models.error.ResultExtendsModel;

public class AddHotelStopResponseModel {

	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * A reply read into Response carries the flag under result; a reply without result leaves
	 * getResult null.
	 */
	public static class Response extends ResultExtendsModel {
		private AddHotelStopResponseModel result;

		public AddHotelStopResponseModel getResult() {
			return result;
		}

		public void setResult(AddHotelStopResponseModel result) {
			this.result = result;
		}
	}
}
