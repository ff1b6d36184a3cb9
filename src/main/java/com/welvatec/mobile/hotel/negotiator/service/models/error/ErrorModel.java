package com.welvatec.mobile.hotel.negotiator.service.models.error;

/**
 * Parent of the response envelopes: Gson reads a response's "error" into it.
 */
public class ErrorModel {

	private RestError error;

	public RestError getError() {
		return error;
	}

	public void setError(RestError error) {
		this.error = error;
	}
}
