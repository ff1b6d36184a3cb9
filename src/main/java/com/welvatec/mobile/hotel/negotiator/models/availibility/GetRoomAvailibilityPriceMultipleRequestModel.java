/*
 * Request holder for prices across several rooms at once: one hotel id, arrays of room type and
 * market ids, a from and to Date, and seven weekday flags. No field is validated or related to
 * another here.
 */
package com.welvatec.mobile.hotel.negotiator.models.availibility;

import com.welvatec.mobile.hotel.negotiator.service.models.base.BaseRequestModel;

import java.util.Date;

public class GetRoomAvailibilityPriceMultipleRequestModel {
    private BaseRequestModel baseRequest;
    private int hotelId;
    /**
     * The arrays are stored and returned by reference, and both start null. Changes a caller makes
     * to the array after setting it, or to the one it gets back, show in this model.
     */
    private int[] roomType;
    private int[] market;
    /**
     * from is not checked to come before to, and both Date objects are kept as the same mutable
     * instances passed in.
     */
    private Date from;
    private Date to;
    /**
     * Seven independent flags named Mon through Sun, all false by default, so a request that sets
     * none of them carries every flag off.
     */
    private boolean dowMon;
    private boolean dowTue;
    private boolean dowWed;
    private boolean dowThu;
    private boolean dowFri;
    private boolean dowSat;
    private boolean dowSun;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public int[] getRoomType() {
        return roomType;
    }

    public void setRoomType(int[] roomType) {
        this.roomType = roomType;
    }

    public int[] getMarket() {
        return market;
    }

    public void setMarket(int[] market) {
        this.market = market;
    }

    public Date getFrom() {
        return from;
    }

    public void setFrom(Date from) {
        this.from = from;
    }

    public Date getTo() {
        return to;
    }

    public void setTo(Date to) {
        this.to = to;
    }

    public boolean isDowMon() {
        return dowMon;
    }

    public void setDowMon(boolean dowMon) {
        this.dowMon = dowMon;
    }

    public boolean isDowTue() {
        return dowTue;
    }

    public void setDowTue(boolean dowTue) {
        this.dowTue = dowTue;
    }

    public boolean isDowWed() {
        return dowWed;
    }

    public void setDowWed(boolean dowWed) {
        this.dowWed = dowWed;
    }

    public boolean isDowThu() {
        return dowThu;
    }

    public void setDowThu(boolean dowThu) {
        this.dowThu = dowThu;
    }

    public boolean isDowFri() {
        return dowFri;
    }

    public void setDowFri(boolean dowFri) {
        this.dowFri = dowFri;
    }

    public boolean isDowSat() {
        return dowSat;
    }

    public void setDowSat(boolean dowSat) {
        this.dowSat = dowSat;
    }

    public boolean isDowSun() {
        return dowSun;
    }

    public void setDowSun(boolean dowSun) {
        this.dowSun = dowSun;
    }

    public int getHotelId() {
        return hotelId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }
}
