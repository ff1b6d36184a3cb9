/*
 * Sends the device's push id to the back end through WebServices and keeps GCMRegistrar's
 * on-server flag in step with the result. register retries a failed request after a randomised
 * delay, while unregister makes a single request; both build a NotificationRegisterRequestModel
 * that differs only in the register flag and the second argument to getGCM.
 */
package com.welvatec.mobile.hotel.negotiator.gcm;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.welvatec.mobile.hotel.negotiator.service.communications.WebServices;
import com.welvatec.mobile.hotel.negotiator.service.models.gcmregister.NotificationRegisterRequestModel;

import java.util.Random;

public final class GCMServerUtilities {

	// *******************Static Variables*******************

	private static final int MAX_ATTEMPTS = 2;
	/**
	 * Base delay before a retry; a random 0 to 999 ms is added on each register call.
	 */
	private static final int BACKOFF_MILLI_SECONDS = 2000;
	private static final Random random = new Random();

	// *******************Public Methods*******************

	/**
	 * Register this account/device pair within the server.
	 */
	public static boolean register(Context context, String storeId) {

		boolean status = true;
		// Example: a random draw of 400 gives a 2400 ms wait; with MAX_ATTEMPTS at 2 only one
		// sleep happens, so the doubled value matters only if MAX_ATTEMPTS is raised.
		long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {

			NotificationRegisterRequestModel requestModel = new NotificationRegisterRequestModel();
			requestModel.setStoreId(storeId);
			requestModel.setRegister(true);
			WebServices webServices = new WebServices();
			status = webServices.getGCM(requestModel, true);
			if (status) {
				GCMRegistrar.setRegisteredOnServer(context, true);
				return true;
			}

			// No sleep follows the last attempt; the loop ends and false is returned.
			if (i == MAX_ATTEMPTS) {
				break;
			}
			try {
				Log.d("GCM Register", "Sleeping for " + backoff
						+ " ms before retry");
				Thread.sleep(backoff);
			} catch (InterruptedException e) {
				Log.d("GCM Register",
						"Thread interrupted: abort remaining retries!");
				// Restores the interrupt flag so the calling thread still sees the interruption.
				Thread.currentThread().interrupt();
				return false;
			}
			// increase backoff exponentially
			backoff *= 2;
		}
		return false;
	}

	/**
	 * Unregister this account/device pair within the server.
	 */
	public static boolean unregister(Context context, String storeId) {

		NotificationRegisterRequestModel requestModel = new NotificationRegisterRequestModel();
		requestModel.setStoreId(storeId);
		requestModel.setRegister(false);
		WebServices webServices = new WebServices();
		boolean status = webServices.getGCM(requestModel, false);
		// The on-server flag is cleared only on success; on failure it keeps its previous value.
		if (status) {
			GCMRegistrar.setRegisteredOnServer(context, false);
		}

		return status;
	}

}
