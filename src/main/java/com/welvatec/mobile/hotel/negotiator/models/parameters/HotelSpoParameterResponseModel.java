/*
 * Groups the room types and sale markets returned for a hotel's parameters, and the nested
 * Response wraps one such group as the result next to the fields of ResultExtendsModel.
 */
package com.welvatec.mobile.hotel.negotiator.models.parameters;

import com.welvatec.mobile.hotel.negotiator.service.models.error.ResultExtendsModel;

import java.util.List;

public class HotelSpoParameterResponseModel {


	/**
	 * The outer payload is reached through getResult(), which stays null until setResult is
	 * called.
	 */
	public static class Response extends ResultExtendsModel{
		private HotelSpoParameterResponseModel result;

		public HotelSpoParameterResponseModel getResult() {
			return result;
		}

		public void setResult(HotelSpoParameterResponseModel result) {
			this.result = result;
		}
	}


    /**
     * Both lists are stored as given and default to null, not to empty lists.
     */
    private List<HotelRoomTypeModel> roomTypes;
    private List<HotelSaleMarketModel> saleMarkets;

    public List<HotelRoomTypeModel> getRoomTypes() {
        return roomTypes;
    }

    public void setRoomTypes(List<HotelRoomTypeModel> roomTypes) {
        this.roomTypes = roomTypes;
    }

    public List<HotelSaleMarketModel> getSaleMarkets() {
        return saleMarkets;
    }

    public void setSaleMarkets(List<HotelSaleMarketModel> saleMarkets) {
        this.saleMarkets = saleMarkets;
    }
}
