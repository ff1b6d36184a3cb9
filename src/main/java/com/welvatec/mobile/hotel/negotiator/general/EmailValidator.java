/*
 * Checks whether text looks like an email address, using one regular expression that is compiled
 * once in a lazily created shared instance.
 */
package com.welvatec.mobile.hotel.negotiator.general;

import java.util.regex.Pattern;

public class EmailValidator {

	private static EmailValidator instance;

	private static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

	private final Pattern pattern = Pattern.compile(EMAIL_PATTERN);

	public static EmailValidator getInstance() {
		if (instance == null) {
			instance = new EmailValidator();
		}
		return instance;
	}

	public boolean validate(String email) {
		return pattern.matcher(email).matches();
	}
}
