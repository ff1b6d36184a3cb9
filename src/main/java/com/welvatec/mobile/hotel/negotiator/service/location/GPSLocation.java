/*
 * Tracks the device position for callers that poll it. startUpdatingLocation subscribes this
 * listener to the network provider, and to GPS only when the network gave no last known fix, then
 * seeds the coordinates from whichever last fix it found. Later provider callbacks overwrite
 * latitude and longitude through onLocationChanged. stopUsingGPS unsubscribes, and does nothing
 * before startUpdatingLocation has run.
 */
package com.welvatec.mobile.hotel.negotiator.service.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

/**
 * Position from the network or GPS provider. canGetLocation() is true only once a location is
 * known, which startUpdatingLocation() takes from the providers' last known location.
 */
public class GPSLocation implements LocationListener {

	/**
	 * Passed to requestLocationUpdates as the minimum time (60000 ms, one minute) and minimum
	 * distance (10 metres) between updates.
	 */
	private static final long MIN_TIME_BW_UPDATES = 60000;
	private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

	private final Context mContext;
	private LocationManager locationManager;
	private boolean canGetLocation = false;
	private double latitude;
	private double longitude;

	public GPSLocation(Context context) {
		this.mContext = context;
	}

	public void startUpdatingLocation() {
		try {
			locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			Location location = null;

			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			// GPS is also subscribed only when no network fix came back, so with both providers
			// enabled and a network fix known, only network updates arrive.
			if (location == null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
				location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (location != null) {
				onLocationChanged(location);
			}
		} catch (SecurityException e) {
			Log.i("GPSLocation", "No location permission: " + e.getMessage());
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	/**
	 * Reads 0.0 until the first fix, so check canGetLocation first.
	 */
	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void stopUsingGPS() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		canGetLocation = true;
	}
}
