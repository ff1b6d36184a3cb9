/*
 * Maps a wheel index to the number minValue + index. getItemsCount gives the span, getItem writes
 * the number into a TextView that getTextView reuses or builds, and getEmptyItem gives a blank one
 * for slots past the ends. Observers are kept in a DataSetObservable.
 */
package com.welvatec.mobile.hotel.negotiator.view.custom.spinnerwheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Wheel items for the integers from minValue to maxValue, each one a centred TextView. */
public class NumericWheelAdapter implements WheelViewAdapter {

	private Context context;
	private int minValue;
	private int maxValue;
	private DataSetObservable observable = new DataSetObservable();

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView view = getTextView(cachedView);
		// Callers keep index in 0..getItemsCount()-1; with min 1 and max 12, index 0 shows "1" and
		// index 11 shows "12".
		view.setText(String.valueOf(minValue + index));
		return view;
	}

	@Override
	public int getItemsCount() {
		// Both ends count: 1 to 12 gives 12 - 1 + 1 = 12 items, and equal min and max give one
		// item.
		return maxValue - minValue + 1;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = getTextView(convertView);
		// Built by the same getTextView as the numbered items, so it has the same size, padding
		// and gravity.
		view.setText("");
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	private TextView getTextView(View cachedView) {
		// Only a TextView is reused, keeping its existing style. AbstractWheel passes null, so
		// there every item is a new view.
		if (cachedView instanceof TextView)
			return (TextView) cachedView;
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		// Padding is 8 raw pixels above and below, not scaled by density, while the text size is
		// in sp.
		view.setPadding(0, 8, 0, 8);
		return view;
	}
}
