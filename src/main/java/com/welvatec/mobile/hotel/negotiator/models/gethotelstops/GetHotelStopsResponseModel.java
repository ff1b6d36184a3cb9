/*
 * Result holder for a list of HotelStopModel entries, with a nested Response subclass of
 * ResultExtendsModel that carries it as its result.
 */
package com.welvatec.mobile.hotel.negotiator.models.gethotelstops;

import com.welvatec.mobile.hotel.negotiator.service.models.error.ResultExtendsModel;

import java.util.List;

public class GetHotelStopsResponseModel {
    /**
     * Stays null until set, and the getter returns the same list instance.
     */
    private List<HotelStopModel> stopList;

    public List<HotelStopModel> getStopList() {
        return stopList;
    }

    public void setStopList(List<HotelStopModel> stopList) {
        this.stopList = stopList;
    }

    public static class Response extends ResultExtendsModel {
        /**
         * Stays null until setResult is called.
         */
        private GetHotelStopsResponseModel result;

        public GetHotelStopsResponseModel getResult() {
            return result;
        }

        public void setResult(GetHotelStopsResponseModel result) {
            this.result = result;
        }
    }
}
