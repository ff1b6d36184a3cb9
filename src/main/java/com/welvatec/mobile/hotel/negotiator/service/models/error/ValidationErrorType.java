/*
 * Kinds of failure a ValidationError reports: an empty value or an invalid one.
 */
package com.welvatec.mobile.hotel.negotiator.service.models.error;

public enum ValidationErrorType {
	EMPTY, INVALID
}
