package com.welvatec.mobile.hotel.negotiator.view.custom.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

/** The concrete wheel that layouts name; AbstractWheel already stacks its items vertically. */
public class WheelVerticalView extends AbstractWheel {

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
