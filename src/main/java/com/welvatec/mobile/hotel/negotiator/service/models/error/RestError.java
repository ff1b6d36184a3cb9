/*
 * Holds the three text fields of a server error: a code, a description and a message meant for the
 * user, each null until set.
 */
package com.welvatec.mobile.hotel.negotiator.service.models.error;

import java.io.Serializable;

/**
 * The "error" object of a response, read by Gson. Not a Throwable.
 */
public class RestError implements Serializable {

	/**
	 * Fixed id for Java serialization; changing it makes copies serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 2198985460523836307L;
	private String code;
	private String description;
	private String userMessage;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUserMessage() {
		return userMessage;
	}

	public void setUserMessage(String userMessage) {
		this.userMessage = userMessage;
	}
}
