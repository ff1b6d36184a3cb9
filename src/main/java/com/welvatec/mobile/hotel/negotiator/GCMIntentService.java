/*
 * Receives Google Cloud Messaging registration callbacks and forwards each registration id to
 * GCMServerUtilities: it registers the id when the device registers and unregisters it when the
 * device unregisters.
 */
package com.welvatec.mobile.hotel.negotiator;

import android.content.Context;

import com.google.android.gcm.GCMBaseIntentService;
import com.welvatec.mobile.hotel.negotiator.controller.Controller;
import com.welvatec.mobile.hotel.negotiator.gcm.GCMServerUtilities;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super(Controller.gcmSenderId);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		GCMServerUtilities.register(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		GCMServerUtilities.unregister(context, registrationId);
	}
}
