/*
 * Mutable holder for a create request: a base request, a hotel id, a type id and two sub-models,
 * an EarlyBookingModel and an OnArrivalPPDiscountModel. Each is set and read through plain
 * accessors with no checks.
 */
package com.welvatec.mobile.hotel.negotiator.models.addspo;

import com.welvatec.mobile.hotel.negotiator.service.models.base.BaseRequestModel;

public class CreateSPORequestModel {
    private BaseRequestModel baseRequest;
    private int hotelId;
    /**
     * Stays 0 until set, and nothing here ties this id to which of the two sub-models is filled
     * in.
     */
    private int spoTypeId;
    /**
     * Both sub-model fields start null, and setting one does not clear the other.
     */
    private EarlyBookingModel ebModel;
    private OnArrivalPPDiscountModel arrivalModel;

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

    public int getSpoTypeId() {
        return spoTypeId;
    }

    public void setSpoTypeId(int spoTypeId) {
        this.spoTypeId = spoTypeId;
    }

    public EarlyBookingModel getEbModel() {
        return ebModel;
    }

    public void setEbModel(EarlyBookingModel ebModel) {
        this.ebModel = ebModel;
    }

    public OnArrivalPPDiscountModel getArrivalModel() {
        return arrivalModel;
    }

    public void setArrivalModel(OnArrivalPPDiscountModel arrivalModel) {
        this.arrivalModel = arrivalModel;
    }
}
