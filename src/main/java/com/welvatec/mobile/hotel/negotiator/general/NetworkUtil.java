/*
 * Tells whether the device has a connected active network, as reported by the system
 * ConnectivityManager.
 */
package com.welvatec.mobile.hotel.negotiator.general;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * True when the active network is connected.
	 */
	public static boolean getConnectivityStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// With no active network the manager returns null, which counts as not connected rather
		// than causing an exception.
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
