/*
 * Unchecked exception that carries a code, a title, a description, optional details and an
 * optional list of validation errors. Every shorter constructor delegates down the chain to the
 * six-argument one, which sets all fields in one place. Missing details become "", and a missing
 * cause or error list becomes null. The exception message is built by prepareMessage from the same
 * values.
 */
package com.welvatec.mobile.hotel.negotiator.service.models.error;

import java.util.List;

public class ApplicationException extends RuntimeException {
	private static final long serialVersionUID = 7050161999101559058L;
	private final String code;
	private final String title;
	private final String description;
	private final String details;

	private final List<ValidationError> errors;

	public ApplicationException(String code, String title, String description) {
		this(code, title, description, "", null);
	}

	public ApplicationException(String code, String title, String description,
			String details) {
		this(code, title, description, details, null);
	}

	public ApplicationException(String code, String title, String description,
			Throwable cause) {
		this(code, title, description, "", cause);
	}

	public ApplicationException(String code, String title, String description,
			String details, Throwable cause) {
		this(code, title, description, details, cause, null);
	}

	public ApplicationException(String code, String title, String description,
			String details, Throwable cause, List<ValidationError> errors) {
		// super must be the first statement, so the message is built by a static method before any
		// field is assigned.
		super(prepareMessage(code, title, description, details, cause), cause);

		this.code = code;
		this.title = title;
		this.description = description;
		this.details = details;

		// Stored as passed, and getErrors returns this reference. Every constructor except the
		// six-argument one leaves it null.
		this.errors = errors;
	}

	/**
	 * Example: code "E1", title "T", description "D", details "" and no cause give "Code
	 * :E1\nTitle : T\nDescription :D". The Details line is added only for non-null, non-empty
	 * details, and the Cause line only when a cause exists.
	 */
	static String prepareMessage(String code, String title, String description,
			String details, Throwable cause) {
		StringBuilder sb = new StringBuilder();
		sb.append("Code :").append(code);
		sb.append("\nTitle : ").append(title);
		sb.append("\nDescription :").append(description);
		if (details != null && !details.isEmpty()) {
			sb.append("\nDetails :").append(details);
		}
		if (cause != null) {
			sb.append("\nCause : ").append(cause.getMessage());
		}

		return sb.toString();
	}

	public String getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getDetails() {
		return details;
	}

	public List<ValidationError> getErrors() {
		return errors;
	}
}
