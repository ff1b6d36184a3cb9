/*
 * Holds the success flag of an SPO creation call; the nested Response wraps it as result, on top
 * of the fields ResultExtendsModel adds.
 */
package com.welvatec.mobile.hotel.negotiator.models.addspo;

import com.welvatec.mobile.hotel.negotiator.service.models.error.ResultExtendsModel;

public class CreateSpoResponseModel {

	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * A reply read into Response carries the flag under its result field, not at the top level.
	 */
	public static class Response extends ResultExtendsModel {
		private CreateSpoResponseModel result;

		public CreateSpoResponseModel getResult() {
			return result;
		}

		public void setResult(CreateSpoResponseModel result) {
			this.result = result;
		}
	}
}
