/*
 * Request body for the notification registration endpoint, carrying the shared base request, a
 * storeId and a register flag. register is false unless setRegister(true) is called. The class is
 * Serializable, with a fixed serialVersionUID.
 */
package com.welvatec.mobile.hotel.negotiator.service.models.gcmregister;

import com.welvatec.mobile.hotel.negotiator.service.models.base.BaseRequestModel;

import java.io.Serializable;

public class NotificationRegisterRequestModel implements Serializable {

	private static final long serialVersionUID = 5865181879704248974L;
	private BaseRequestModel baseRequest;
	private String storeId;
	private boolean register;

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public boolean isRegister() {
		return register;
	}

	public void setRegister(boolean register) {
		this.register = register;
	}

	public BaseRequestModel getBaseRequest() {
		return baseRequest;
	}

	public void setBaseRequest(BaseRequestModel baseRequest) {
		this.baseRequest = baseRequest;
	}
}
