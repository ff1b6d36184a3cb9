/*
 * Request holder that bundles a base request, a hotel id, room type and market id arrays, and a
 * list of UpdateRoomAvailibilityModel entries for one update call.
 */
package com.welvatec.mobile.hotel.negotiator.models.availibility;

import com.welvatec.mobile.hotel.negotiator.service.models.base.BaseRequestModel;

import java.util.List;

public class UpdateRoomAvailibilityRequestModel {
    private BaseRequestModel baseRequest;
    /**
     * The arrays and the list start null and are shared by reference with callers.
     */
    private int[] roomType;
    private int[] market;
    /**
     * Each entry carries its own room id and sale market id, and nothing here checks them against
     * the roomType and market arrays.
     */
    private List<UpdateRoomAvailibilityModel> list;
    private int hotelId;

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

    public List<UpdateRoomAvailibilityModel> getList() {
        return list;
    }

    public void setList(List<UpdateRoomAvailibilityModel> list) {
        this.list = list;
    }

    public int getHotelId() {
        return hotelId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }
}
