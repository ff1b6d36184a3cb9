/*
 * Request holder for reading stops: a base request, a hotel id, a single room type, a single
 * market id and a from and to Date range. All are stored without validation.
 */
package com.welvatec.mobile.hotel.negotiator.models.gethotelstops;

import com.welvatec.mobile.hotel.negotiator.service.models.base.BaseRequestModel;

import java.util.Date;

public class GetHotelStopsRequestModel {
    private BaseRequestModel baseRequest;
    private int hotelId;
    /**
     * Unlike the multi-room price request, room type and market here are single ints rather than
     * arrays, so this request names exactly one of each.
     */
    private int roomType;
    private int market;
    /**
     * Both dates start null and are not checked for order.
     */
    private Date from;
    private Date to;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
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

    public int getHotelId() {
        return hotelId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }
}
