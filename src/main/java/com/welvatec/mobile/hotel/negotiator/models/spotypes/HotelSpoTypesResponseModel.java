/*
 * Serializable holder for a list of SPO types, whose nested Response wraps one such holder as the
 * result next to the fields of ResultExtendsModel.
 */
package com.welvatec.mobile.hotel.negotiator.models.spotypes;

import com.welvatec.mobile.hotel.negotiator.service.models.error.ResultExtendsModel;

import java.io.Serializable;
import java.util.List;

public class HotelSpoTypesResponseModel implements Serializable{
	/**
	 * Fixed stream version id; changing it breaks reading streams written with the old value.
	 */
	private static final long serialVersionUID = -7049257892118716936L;
	public static class Response extends ResultExtendsModel{
		private HotelSpoTypesResponseModel result;

		public HotelSpoTypesResponseModel getResult() {
			return result;
		}

		public void setResult(HotelSpoTypesResponseModel result) {
			this.result = result;
		}
	}
	/**
	 * Null until setSpoTypes is called.
	 */
	private List<HotelSpoTypeModel> spoTypes;

	public List<HotelSpoTypeModel> getSpoTypes() {
		return spoTypes;
	}

	public void setSpoTypes(List<HotelSpoTypeModel> spoTypes) {
		this.spoTypes = spoTypes;
	}


}
