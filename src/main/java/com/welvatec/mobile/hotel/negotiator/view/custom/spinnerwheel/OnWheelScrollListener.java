/*
 * Callback interface with one hook for scrolling start and another for finish.
 */
package com.welvatec.mobile.hotel.negotiator.view.custom.spinnerwheel;

public interface OnWheelScrollListener {
	
	void onScrollingStarted(AbstractWheel wheel);
	
	void onScrollingFinished(AbstractWheel wheel);
}
