package com.welvatec.mobile.hotel.negotiator.models.getspodetail;

import java.io.Serializable;

/**
 * Hotel Get Spo detail response service model
 */
public class HotelSpoDetailResponse implements Serializable {
    /**
     * Changing this value stops older serialized instances from deserializing, and serializing
     * fails unless spoDetail is null or fully serializable.
     */
    private static final long serialVersionUID = -7049257892118716936L;
    private HotelSpoDetailModel spoDetail;


    /**
     * Gets spo detail.
     *
     * @return the spo detail
     */
    public HotelSpoDetailModel getSpoDetail() {
        return spoDetail;
    }


    /**
     * Sets spo detail.
     *
     * @param spoDetail the spo detail
     */
    public void setSpoDetail(HotelSpoDetailModel spoDetail) {
        this.spoDetail = spoDetail;
    }

    /**
     * The type Response.
     */
    public static class Response extends com.welvatec.mobile.hotel.negotiator.service.models.error.ResultExtendsModel {
        /**
         * Null until setResult is called; callers read spoDetail through it.
         */
        private HotelSpoDetailResponse result;

        /**
         * Gets result.
         *
         * @return the result
         */
        public HotelSpoDetailResponse getResult() {
            return result;
        }

        /**
         * Sets result.
         *
         * @param result the result
         */
        public void setResult(HotelSpoDetailResponse result) {
            this.result = result;
        }
    }
}
