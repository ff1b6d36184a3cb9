/*
 * Reply of calls that report only whether they succeeded. It holds operationSuccess inside the
 * nested Response envelope, which extends ResultExtendsModel.
 */
package com.welvatec.mobile.hotel.negotiator.service.models.base;

import com.welvatec.mobile.hotel.negotiator.service.models.error.ResultExtendsModel;

import java.io.Serializable;

public class SuccessResponseModel implements Serializable {

	private static final long serialVersionUID = -2319015491370775248L;
	/**
	 * Starts false and changes only through the setter.
	 */
	private boolean operationSuccess;

	public boolean isOperationSuccess() {
		return operationSuccess;
	}

	public void setOperationSuccess(boolean operationSuccess) {
		this.operationSuccess = operationSuccess;
	}

	public static class Response extends ResultExtendsModel {
		private SuccessResponseModel result;

		public SuccessResponseModel getResult() {
			return result;
		}

		public void setResult(SuccessResponseModel result) {
			this.result = result;
		}
	}
}
