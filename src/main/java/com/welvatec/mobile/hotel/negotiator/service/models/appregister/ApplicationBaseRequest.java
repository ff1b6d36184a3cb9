/*
 * Request body holding only the shared BaseRequestModel, under the field name baseRequest.
 */
package com.welvatec.mobile.hotel.negotiator.service.models.appregister;

import com.welvatec.mobile.hotel.negotiator.service.models.base.BaseRequestModel;

public class ApplicationBaseRequest {
	BaseRequestModel baseRequest;

	public BaseRequestModel getBaseRequest() {
		return baseRequest;
	}

	public void setBaseRequest(BaseRequestModel baseRequest) {
		this.baseRequest = baseRequest;
	}
}
