/*
 * Adds four int settings on top of CreateSpoBaseModel, stored and returned as given with no range
 * checks.
 */
package com.welvatec.mobile.hotel.negotiator.models.addspo;

public class EarlyBookingModel extends CreateSpoBaseModel {
    /**
     * nightsFrom is not checked against nightsTo here, so a reversed pair such as 7 and 3 is kept
     * as is.
     */
    private int nightsFrom;
    private int nightsTo;
    private int percent;
    private int daysBefore;

    public int getNightsFrom() {
        return nightsFrom;
    }

    public void setNightsFrom(int nightsFrom) {
        this.nightsFrom = nightsFrom;
    }

    public int getNightsTo() {
        return nightsTo;
    }

    public void setNightsTo(int nightsTo) {
        this.nightsTo = nightsTo;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getDaysBefore() {
        return daysBefore;
    }

    public void setDaysBefore(int daysBefore) {
        this.daysBefore = daysBefore;
    }
}
