/*
 * Holds forecast data as a map nested two Integer keys deep. A nested Response subclass of
 * ResultExtendsModel carries it as its result.
 */
package com.welvatec.mobile.hotel.negotiator.models.availibility;

import com.welvatec.mobile.hotel.negotiator.service.models.error.ResultExtendsModel;

import java.util.List;
import java.util.Map;

public class HotelForecastResponseModel {
    /**
     * The getter returns the same map that was set, so edits made through it change this model.
     */
    private Map<Integer, Map<Integer, List<ForecastModel>>> forecastMap;

    public Map<Integer, Map<Integer, List<ForecastModel>>> getForecastMap() {
        return forecastMap;
    }

    public void setForecastMap(Map<Integer, Map<Integer, List<ForecastModel>>> forecastMap) {
        this.forecastMap = forecastMap;
    }

    public static class Response extends ResultExtendsModel {
        private HotelForecastResponseModel result;

        public HotelForecastResponseModel getResult() {
            return result;
        }

        public void setResult(HotelForecastResponseModel result) {
            this.result = result;
        }

    }
}
