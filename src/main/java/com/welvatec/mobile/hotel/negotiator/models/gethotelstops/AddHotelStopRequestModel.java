/*
 * Request holder carrying a base request, a hotel id and a list of HotelStopModel entries to add.
 */
package com.welvatec.mobile.hotel.negotiator.models.gethotelstops;

import com.welvatec.mobile.hotel.negotiator.service.models.base.BaseRequestModel;

import java.util.List;

public class AddHotelStopRequestModel{
    private BaseRequestModel baseRequest;
    private int hotelId;
    /**
     * The list is stored as passed, starts null and may be empty, and no count or duplicate check
     * is made here.
     */
    private List<HotelStopModel> stops;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    public int getHotelId() {
        return hotelId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }

    public List<HotelStopModel> getStops() {
        return stops;
    }

    public void setStops(List<HotelStopModel> stops) {
        this.stops = stops;
    }
}
