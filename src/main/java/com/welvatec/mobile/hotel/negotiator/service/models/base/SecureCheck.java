/*
 * Holds a check mode and an application hash, and is Serializable so it can travel as a Java
 * serialized object. The nested Response wraps a SecureCheck as its result. Because Response
 * extends ResultExtendsModel, it also inherits that class's separate secureCheck field and its
 * error fields.
 */
package com.welvatec.mobile.hotel.negotiator.service.models.base;

import com.welvatec.mobile.hotel.negotiator.service.models.error.ResultExtendsModel;

import java.io.Serializable;

public class SecureCheck implements Serializable {

	private static final long serialVersionUID = 3475199020169574854L;
	private int checkMode;
	private String applicationHash;

	public int getCheckMode() {
		return checkMode;
	}

	public void setCheckMode(int checkMode) {
		this.checkMode = checkMode;
	}

	public String getApplicationHash() {
		return applicationHash;
	}

	public void setApplicationHash(String applicationHash) {
		this.applicationHash = applicationHash;
	}

	public static class Response extends ResultExtendsModel {
		private SecureCheck result;

		public SecureCheck getResult() {
			return result;
		}

		public void setResult(SecureCheck result) {
			this.result = result;
		}
	}
}
