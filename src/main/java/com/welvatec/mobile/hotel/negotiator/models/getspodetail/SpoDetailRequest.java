package com.welvatec.mobile.hotel.negotiator.models.getspodetail;

import com.welvatec.mobile.hotel.negotiator.service.models.base.BaseRequestModel;

import java.io.Serializable;

/**
 * Hotel Get Spo detail request service model
 */
public class SpoDetailRequest implements Serializable {
    /**
     * Changing this value stops older serialized instances from deserializing. spoId and hotelId
     * read as 0 until set.
     */
    private static final long serialVersionUID = 5066340534308475858L;
    private int spoId;
    private int hotelId;
    /**
     * The Base request.
     */
    private BaseRequestModel baseRequest;

    /**
     * Null until setBaseRequest is called; serializing needs its runtime class to be serializable
     * when not null.
     */
    public BaseRequestModel getBaseRequest() {
        return baseRequest;
    }

    /**
     * Sets base request.
     *
     * @param baseRequest the base request
     */
    public void setBaseRequest(BaseRequestModel baseRequest) {
        this.baseRequest = baseRequest;
    }

    /**
     * Gets spo id.
     *
     * @return the spo id
     */
    public int getSpoId() {
        return spoId;
    }

    /**
     * Sets spo id.
     *
     * @param spoId the spo id
     */
    public void setSpoId(int spoId) {
        this.spoId = spoId;
    }

    /**
     * Gets hotel id.
     *
     * @return the hotel id
     */
    public int getHotelId() {
        return hotelId;
    }

    /**
     * Sets hotel id.
     *
     * @param hotelId the hotel id
     */
    public void setHotelId(int hotelId) {
        this.hotelId = hotelId;
    }
}
