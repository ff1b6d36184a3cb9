/*
 * Registers the app with the server and stores the returned application hash. getHashCode builds
 * an encrypted, Base64-encoded key and runs GetDataTask, which calls the register service off the
 * main thread. On success it saves the hash to SharedPreferences and the Controller, resets the
 * GCM server flag, refreshes the common URL and, when built for app start, opens the login screen.
 * Each failed call uses up one of the attempts in count, and when none are left the login screen
 * opens anyway.
 */
package com.welvatec.mobile.hotel.negotiator.service.communications;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;

import com.google.android.gcm.GCMRegistrar;
import com.welvatec.mobile.hotel.negotiator.controller.ApplicationModel;
import com.welvatec.mobile.hotel.negotiator.controller.Controller;
import com.welvatec.mobile.hotel.negotiator.general.SetCommonURL;
import com.welvatec.mobile.hotel.negotiator.general.TripleDESCyriptoUtils;
import com.welvatec.mobile.hotel.negotiator.service.models.appregister.ApplicationBaseRequest;
import com.welvatec.mobile.hotel.negotiator.service.models.base.BaseRequestModel;
import com.welvatec.mobile.hotel.negotiator.service.models.base.SecureCheck;
import com.welvatec.mobile.hotel.negotiator.view.login.LoginActivity;

public class GetAppRegisterService {

	private Context context;

	private SharedPreferences appSharedPreferences;
	/**
	 * Attempts left, shared by all retries of this instance. With 5, failures one to four each
	 * call getHashCode again, and the fifth brings count to 0 and opens login.
	 */
	private int count = 5;

	/**
	 * Only decides whether a successful registration opens the login screen; after the last failed
	 * attempt it opens whatever the value.
	 */
	private boolean isStartingApp = false;

	public GetAppRegisterService(Context context, boolean isApp) {
		this.context = context;
		this.isStartingApp = isApp;
	}

	/**
	 * Sets the key on what clone() returns, not directly on the base request that ApplicationModel
	 * holds.
	 */
	private SecureCheck loadAppRegisterData(String appKey) {
		WebServices webServices = new WebServices();
		ApplicationBaseRequest request = new ApplicationBaseRequest();
		BaseRequestModel baseRequest = ApplicationModel.getInstance().getBaseRequest().clone();
		baseRequest.setAppKey(appKey);
		request.setBaseRequest(baseRequest);

		return webServices.applicationRegister(request);
	}

	/**
	 * When createAppKey returns null or an empty string, no task starts, so no retry or login
	 * screen follows.
	 */
	public void getHashCode() {
		String appKey = createAppKey();
		if (appKey != null && !appKey.equals("")) {
			new GetDataTask().execute(appKey);
		}
	}

	/**
	 * Returns null when encryption or encoding throws, because the exception is only printed. Does
	 * not use context, which lets WebServiceHandler create this class with a null context.
	 */
	public String createAppKey() {
		String appKey = null;
		try {

			TripleDESCyriptoUtils trip = TripleDESCyriptoUtils.getInstance();
			appKey = Base64.encodeToString(trip.encrypt(trip.createUniqueString()), Base64.NO_WRAP);
		} catch (Exception e) {
            e.printStackTrace();
		}
		return appKey;
	}

	/**
	 * Writes under key "hash" in the private "appHash" preferences file; commit() writes
	 * synchronously before the Controller is updated.
	 */
	private void setAppHash(String applicationHash) {
		appSharedPreferences = context.getSharedPreferences("appHash", Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = appSharedPreferences.edit();
		spe.putString("hash", applicationHash);
		spe.commit();

		Controller.getInstance().setAppHash(applicationHash);

		runBackgroundWebService();
	}

	/**
	 * Clears the GCM registered-on-server flag only if it is set, so later code that checks it
	 * sees the device as not registered on the server.
	 */
	private void runBackgroundWebService() {
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			GCMRegistrar.setRegisteredOnServer(context, false);
		}
	}

	/**
	 * doInBackground runs on a worker thread and onPostExecute on the main thread; the secureCheck
	 * field carries the server reply from the first to the second.
	 */
	private class GetDataTask extends AsyncTask<String, Void, Boolean> {

		SecureCheck secureCheck = null;

		@Override
		protected Boolean doInBackground(String... params) {
			secureCheck = loadAppRegisterData(params[0]);

			boolean result = false;
			if (secureCheck != null && secureCheck.getApplicationHash() != null) {
				result = true;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean response) {
			// Relies on doInBackground returning true only when secureCheck and its application
			// hash are both non-null, so neither is null here.
			if (response) {
				setAppHash(secureCheck.getApplicationHash());
				SetCommonURL scu = new SetCommonURL(context);
				scu.setCommonUrl();

				if (isStartingApp) {
					openLoginScreen();
				}
			} else {
				count--;
				if (count != 0) {
					// Starts a new GetDataTask with a freshly generated key; count is an outer
					// field, so its value carries over.
					getHashCode();
				} else {
					openLoginScreen();
				}
			}

		}

		/**
		 * NEW_TASK lets the activity start from a context that may not be an activity, and
		 * CLEAR_TASK drops the back stack so login becomes the only screen.
		 */
		private void openLoginScreen() {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
		}
	}

}
