/*
 * List of hotel SPO entries that also extends ErrorModel, and whose nested Response wraps one such
 * list as the result next to the fields of ResultExtendsModel.
 */
package com.welvatec.mobile.hotel.negotiator.models.spolist;

import com.welvatec.mobile.hotel.negotiator.service.models.error.ErrorModel;
import com.welvatec.mobile.hotel.negotiator.service.models.error.ResultExtendsModel;

import java.util.List;

public class HotelSPOsResponse extends ErrorModel {

	/**
	 * Null until setSpoList is called; callers should expect null as well as an empty list.
	 */
	private List<HotelSpoModel> spoList;

	public List<HotelSpoModel> getSpoList() {
		return spoList;
	}

	public void setSpoList(List<HotelSpoModel> spoList) {
		this.spoList = spoList;
	}

	public static class Response extends ResultExtendsModel{
		private HotelSPOsResponse result;

		public HotelSPOsResponse getResult() {
			return result;
		}

		public void setResult(HotelSPOsResponse result) {
			this.result = result;
		}
	}
}
