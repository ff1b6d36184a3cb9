/*
 * Makes sure the device has a GCM registration and that the app's own server knows it.
 * checkGCMStatus validates the device and manifest, then either starts a fresh registration with
 * the sender id when none is stored, or puts the stored id on the Controller and, if
 * GCMRegistrar's on-server flag is not set, posts it to the server on a background thread.
 */
package com.welvatec.mobile.hotel.negotiator.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.android.gcm.GCMRegistrar;
import com.welvatec.mobile.hotel.negotiator.controller.Controller;

public class GCMConnection {
	// *******************Member Variables*******************

	protected SharedPreferences preferences;
	AsyncTask<Void, Void, Void> mRegisterTask;
	AsyncTask<Void, Void, Void> mUnregisterTask;
	private Context context;

	// *******************Constructor*******************

	public GCMConnection(Context context) {
		this.context = context;
	}

	// *******************Public Methods*******************

	public void checkGCMStatus() {
		GCMRegistrar.checkDevice(context);
		GCMRegistrar.checkManifest(context);
		final String regId = GCMRegistrar.getRegistrationId(context);
		// An empty id means the device is not registered yet; register returns nothing, so no id
		// is stored on the Controller in this branch.
		if (regId.equals("")) {
			GCMRegistrar.register(context, Controller.gcmSenderId);
		} else {
			Controller.getInstance().setStorePushId(regId);
			if (!GCMRegistrar.isRegisteredOnServer(context)) {
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... arg0) {

						boolean registered = GCMServerUtilities.register(
								context, regId);

						// When the server rejects the id, the device-side GCM registration is
						// released as well instead of being kept.
						if (!registered) {
							GCMRegistrar.unregister(context);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Clearing the field drops the reference once the task has finished.
						mRegisterTask = null;
					}

				};
				mRegisterTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}
}
