/*
 * Turns the last recorded failure into a message for the user. checkError reads the SecureCheck
 * and the RestError held by the ApplicationModel singleton. A check mode of 0 or 2 starts a new
 * app registration, and a known error code maps to a resource string. Otherwise the server's own
 * user message is used, falling back to a generic text.
 */
package com.welvatec.mobile.hotel.negotiator.service.communications;

import android.content.Context;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.controller.ApplicationModel;
import com.welvatec.mobile.hotel.negotiator.service.models.base.SecureCheck;
import com.welvatec.mobile.hotel.negotiator.service.models.error.RestError;

public class ErrorMessageHandler {

	/**
	 * Error code that WebServiceHandler.handleResourceAccessException records on a network
	 * failure, mapped below to the connection message.
	 */
	public static String ExceptionCode_ResourceAccess = "RAECODE";

	public static String ExceptionCode_DUPLICATE_ORDER = "SRV006";
	public static String ExceptionCode_INSUFFICIENT_BALANCE = "SRV007";

	private Context context;

	public ErrorMessageHandler(Context context) {
		this.context = context;
	}

	/**
	 * With a SecureCheck present and mode not 1, the recorded exception is never looked at and the
	 * generic text comes back. For example, mode 2 starts registration and returns the generic
	 * message, and mode 3 only returns it.
	 */
	public String checkError() {

		SecureCheck secureCheck = ApplicationModel.getInstance().getSecureCheck();

		if (secureCheck != null && secureCheck.getCheckMode() != 1) {
			// check modes 0 and 2 require registering the application again
			if ((secureCheck.getCheckMode() == 0) || (secureCheck.getCheckMode() == 2)) {
				GetAppRegisterService appRegister = new GetAppRegisterService(context, false);
				appRegister.getHashCode();
			}
		} else {
			RestError applicationException = ApplicationModel.getInstance().getApplicationException();
			if (applicationException != null) {
				// Any code other than the three listed falls through to the user message check
				// below.
				if (applicationException.getCode() != null) {

					if (ExceptionCode_ResourceAccess.equals(applicationException.getCode())) {
						return context.getResources().getString(R.string.Please_check_your_internet_connection);
					} else if (ExceptionCode_DUPLICATE_ORDER.equals(applicationException.getCode())) {
						return context.getResources().getString(R.string.Dublicate_Order);
					} else if (ExceptionCode_INSUFFICIENT_BALANCE.equals(applicationException.getCode())) {
						return context.getResources().getString(R.string.Insufficient_Balance);
					}
				}
				if (applicationException.getUserMessage() != null) {
					return applicationException.getUserMessage();
				}
			}
		}
		// Reached when no exception is recorded, when it has neither a known code nor a user
		// message, or after the SecureCheck branch.
		return context.getResources().getString(R.string.An_unexpected_error_has_occurred__Please_try_again_later);
	}
}
