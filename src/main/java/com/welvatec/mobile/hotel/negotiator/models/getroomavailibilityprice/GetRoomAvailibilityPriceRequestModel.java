/*
 * Holds the inputs for a room availability and price query: a shared base request, a market
 * number, a from and to date range, one on/off flag for each day of the week, and hotel and room
 * ids. It contains no logic. Each value is stored by its setter and read back unchanged by its
 * getter, and nothing checks one value against another.
 */
package com.welvatec.mobile.hotel.negotiator.models.getroomavailibilityprice;

import java.util.Date;

/**
 * Room Availibility request service model
 */
public class GetRoomAvailibilityPriceRequestModel {
    /**
     * Stays null until setBaseRequest is called; nothing here fills it in or checks it.
     */
    private com.welvatec.mobile.hotel.negotiator.service.models.base.BaseRequestModel baseRequest;
    /**
     * Plain int with no range check, 0 when never set.
     */
    private int market;
    /**
     * Neither setter checks that from comes before to. The caller's Date object is stored as is,
     * so later changes to that object show through getFrom and getTo.
     */
    private Date from;
    private Date to;
    /**
     * Seven separate flags, each false by default. No rule ties them together, so a request with
     * every flag false is still accepted.
     */
    private boolean dowMon;
    private boolean dowTue;
    private boolean dowWed;
    private boolean dowThu;
    private boolean dowFri;
    private boolean dowSat;
    private boolean dowSun;
    /**
     * Both ids default to 0 when unset, and the class does no lookup on them.
     */
    private int hotelId;
    private int roomId;

    public com.welvatec.mobile.hotel.negotiator.service.models.base.BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(com.welvatec.mobile.hotel.negotiator.service.models.base.BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public int getMarket() {
        return market;
    }

    public void setMarket(int market) {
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

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
