/*
 * Holds the inputs for a status change: a spoId, a hotel id, an int status and the shared base
 * request. It implements Serializable and only stores and returns these values.
 */
package com.welvatec.mobile.hotel.negotiator.models.getspodetail;

import com.welvatec.mobile.hotel.negotiator.service.models.base.BaseRequestModel;

import java.io.Serializable;

/**
 * Hotel Spo change status request service model
 */
public class HotelSpoChangeStatusRequest implements Serializable {
    /**
     * A fixed serialVersionUID keeps older serialized forms readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 5066340534308475858L;
    private int spoId;
    private int hotelId;
    /**
     * Raw int with no range check or named values here; 0 when unset.
     */
    private int status;
    /**
     * The Base request.
     */
    private BaseRequestModel baseRequest;

    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    /**
     * Sets base request.
     *
     * @param baseRequest the base request
     */
    public void setBaseRequest(BaseRequestModel baseRequest) {
        // Java serialization of this object fails with NotSerializableException unless the value
        // set here is null or Serializable.
        this.baseRequest = baseRequest;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSpoId() {
        return spoId;
    }

    public void setSpoId(int spoId) {
        this.spoId = spoId;
    }

    public int getHotelId() {
        return hotelId;
    }

    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }
}
