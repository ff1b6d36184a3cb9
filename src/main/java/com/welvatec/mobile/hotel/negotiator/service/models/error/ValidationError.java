/*
 * Describes one failed field check: the field name, whether the value was empty or invalid, a
 * message for the user and an optional example of a valid value. Neither argument-taking
 * constructor sets userMessage, so it stays null until setUserMessage is called.
 */
package com.welvatec.mobile.hotel.negotiator.service.models.error;

import java.io.Serializable;

public class ValidationError implements Serializable {
	private static final long serialVersionUID = 7659354706703827358L;
	private String fieldName;
	private ValidationErrorType errorType;
	private String userMessage;
	private String validValueSample;

	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public ValidationError() {
	}

	public ValidationError(String fieldName, ValidationErrorType errorType) {
		// Delegates with a null validValueSample.
		this(fieldName, errorType, null);
	}

	public ValidationError(String fieldName, ValidationErrorType errorType,
			String validValueSample) {
		this.fieldName = fieldName;
		this.errorType = errorType;
		this.validValueSample = validValueSample;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public ValidationErrorType getErrorType() {
		return errorType;
	}

	public void setErrorType(ValidationErrorType errorType) {
		this.errorType = errorType;
	}

	public String getUserMessage() {
		return userMessage;
	}

	public void setUserMessage(String userMessage) {
		this.userMessage = userMessage;
	}

	public String getValidValueSample() {
		return validValueSample;
	}

	public void setValidValueSample(String validValueSample) {
		this.validValueSample = validValueSample;
	}
}
