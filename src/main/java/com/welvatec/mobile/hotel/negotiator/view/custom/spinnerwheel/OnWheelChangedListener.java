/*
 * Callback interface given a wheel along with its old and new values.
 */
package com.welvatec.mobile.hotel.negotiator.view.custom.spinnerwheel;

public interface OnWheelChangedListener {

	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
