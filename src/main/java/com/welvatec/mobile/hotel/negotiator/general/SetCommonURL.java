/*
 * Builds the BaseRequestModel shared by outgoing requests and stores it on the ApplicationModel
 * singleton. setCommonUrl gathers the app version name, a hash read from the "appHash"
 * preferences, a device label, the currency and locale preferences, the Controller's coordinates
 * and an OS tag, then hands the finished model over. The stored hash is put on the Controller
 * first so TripleDESCyriptoUtils can decrypt it, and the decrypted text is URL-encoded before use.
 */
package com.welvatec.mobile.hotel.negotiator.general;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import com.welvatec.mobile.hotel.negotiator.controller.ApplicationModel;
import com.welvatec.mobile.hotel.negotiator.controller.Controller;
import com.welvatec.mobile.hotel.negotiator.service.models.base.BaseRequestModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SetCommonURL {

	// *******************Member Variables*******************

	private SharedPreferences preferences;
	private Context context;
	private SharedPreferences appSharedPreferences;
	private String appversion = "";

	// *******************Constructor*******************

	public SetCommonURL(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		this.context = context;
	}

	// *******************Public Methods*******************
	public void setCommonUrl() {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// If the package lookup fails, appversion keeps its earlier value, which is an empty
			// string on the first call.
			appversion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String hash = getHash();
		if (hash == null) {
			hash = "";
		} else {
			// This must happen before getAppHash runs, because that method reads the encrypted
			// value from the Controller rather than from a parameter.
			Controller.getInstance().setAppHash(hash);

			// Getting appHash
			try {

				TripleDESCyriptoUtils trip = TripleDESCyriptoUtils.getInstance();
				// getAppHash returns an empty string when decryption fails; if getInstance throws
				// instead, hash keeps the raw stored value.
				hash = trip.getAppHash();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			try {
				hash = URLEncoder.encode(hash, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		String deviceName = getDeviceName();
		// Example: manufacturer "acme", model "X 1" and release "9" give "AcmeX 1_9", and removing
		// spaces gives "AcmeX1_9".
		deviceName = deviceName + "_" + Build.VERSION.RELEASE;
		deviceName = deviceName.replace(" ", "");
		String operatingSystem = "";
		if (Controller.getInstance().isTablet()) {
			operatingSystem = "ANDROID_TABLET";
		} else {
			operatingSystem = "ANDROID";

		}

		BaseRequestModel baseRequest = new BaseRequestModel();
		baseRequest.setAppVersion(appversion);
		baseRequest.setCurrency(preferences.getString(
				"currency", ""));
		baseRequest.setLocale(preferences.getString(
				"locale", ""));
		baseRequest.setDeviceName(deviceName);
		baseRequest.setHash(hash);
		// Each coordinate is set only when it is neither empty nor null; Double.parseDouble throws
		// NumberFormatException on text that is not a number.
		if(!"".equals(Controller.getInstance().getLatitude()) 
				&& Controller.getInstance().getLatitude() != null){
			baseRequest.setLat(Double.parseDouble(Controller.getInstance().getLatitude()));
		}
		if(!"".equals(Controller.getInstance().getLongitude()) 
				&& Controller.getInstance().getLongitude() != null){
			baseRequest.setLon(Double.parseDouble(Controller.getInstance().getLongitude()));
		}
		baseRequest.setOperatingSystem(operatingSystem);

		ApplicationModel.getInstance().setBaseRequest(baseRequest);

	}

	public String getHash() {
		appSharedPreferences = context.getSharedPreferences(
				"appHash", Context.MODE_PRIVATE);
		// Returns an empty string when no hash has been saved.
		String hash = appSharedPreferences.getString("hash", "");
		return hash;
	}

	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// When the model already starts with the manufacturer, only the model is used, so the name
		// does not appear twice.
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + model;
		}
	}

	private String capitalize(String s) {
		// Only the first character is changed, and an input whose first letter is already upper
		// case is returned unchanged.
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}
}
