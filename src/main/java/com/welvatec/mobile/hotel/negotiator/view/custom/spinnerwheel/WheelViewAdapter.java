/*
 * Contract a wheel uses for item views by index, the item count, an empty-item view, and
 * registering or unregistering data set observers.
 */
package com.welvatec.mobile.hotel.negotiator.view.custom.spinnerwheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	
	View getItem(int index, View cachedView, ViewGroup parent);
	
	int getItemsCount();
	
	View getEmptyItem(View convertView, ViewGroup parent);
	
	void registerDataSetObserver(DataSetObserver observer);
	
	void unregisterDataSetObserver(DataSetObserver observer);
}
