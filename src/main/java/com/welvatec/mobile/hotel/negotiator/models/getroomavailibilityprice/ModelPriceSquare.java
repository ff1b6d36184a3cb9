/*
 * Pairs a list of default room price entries with a list of new ones and a selected flag. It only
 * stores them: both lists stay null until set, selected starts false, and nothing ties the two
 * lists to each other.
 */
package com.welvatec.mobile.hotel.negotiator.models.getroomavailibilityprice;

import java.util.List;

public class ModelPriceSquare {
    private List<RoomAvailibilityPriceModel> squareDefaultValues;
    /**
     * Set on its own, with no check that it matches the default list in length or order.
     */
    private List<RoomAvailibilityPriceModel> squareNewValues;
    private boolean selected;

    public List<RoomAvailibilityPriceModel> getSquareDefaultValues() {
        return squareDefaultValues;
    }

    public void setSquareDefaultValues(List<RoomAvailibilityPriceModel> squareDefaultValues) {
        this.squareDefaultValues = squareDefaultValues;
    }

    public List<RoomAvailibilityPriceModel> getSquareNewValues() {
        return squareNewValues;
    }

    public void setSquareNewValues(List<RoomAvailibilityPriceModel> squareNewValues) {
        this.squareNewValues = squareNewValues;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
