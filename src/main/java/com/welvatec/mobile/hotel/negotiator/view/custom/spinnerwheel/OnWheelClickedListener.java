/*
 * Callback interface given a wheel and the index of an item.
 */
package com.welvatec.mobile.hotel.negotiator.view.custom.spinnerwheel;

public interface OnWheelClickedListener {
    
    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
