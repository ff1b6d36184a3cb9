/*
 * One availability update entry: a Date, an availability count, a sale market id and a room id,
 * held without validation.
 */
package com.welvatec.mobile.hotel.negotiator.models.availibility;

import java.util.Date;

public class UpdateRoomAvailibilityModel {
    /**
     * The Date is kept as the passed instance, so later changes to it by the caller alter this
     * entry.
     */
    private Date date;
    /**
     * Any int is accepted, including negatives, and the default is 0.
     */
    private int availibility;
    private int saleMarketId;
    private int roomId;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getAvailibility() {
        return availibility;
    }

    public void setAvailibility(int availibility) {
        this.availibility = availibility;
    }

    public int getSaleMarketId() {
        return saleMarketId;
    }

    public void setSaleMarketId(int saleMarketId) {
        this.saleMarketId = saleMarketId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
