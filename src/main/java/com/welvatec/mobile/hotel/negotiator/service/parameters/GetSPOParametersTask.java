/*
 * Background task that fetches SPO parameters through WebServices and hands the boolean outcome to
 * the screen that started it. Each constructor stores one screen reference and an id, leaving the
 * other screen fields null. onPostExecute picks the screen by id: 1 PriceStopActivity, 2
 * CreateSpoActivity, 3 PriceStopActivityTablet, 4 CreateSpoActivityTablet, 5 PriceGraphicActivity,
 * 6 StopAndAvailibilityTabActivity, 7 PriceTabActivity. The id must therefore match the
 * constructor used. The fetch runs off the UI thread, and the callback runs on it afterwards.
 */
package com.welvatec.mobile.hotel.negotiator.service.parameters;

import android.os.AsyncTask;

import com.welvatec.mobile.hotel.negotiator.controller.ApplicationModel;
import com.welvatec.mobile.hotel.negotiator.service.communications.WebServices;
import com.welvatec.mobile.hotel.negotiator.view.home.PriceTabActivity;
import com.welvatec.mobile.hotel.negotiator.view.home.StopAndAvailibilityTabActivity;
import com.welvatec.mobile.hotel.negotiator.view.pricestop.PriceGraphicActivity;
import com.welvatec.mobile.hotel.negotiator.view.pricestop.PriceStopActivity;
import com.welvatec.mobile.hotel.negotiator.view.pricestop.PriceStopActivityTablet;
import com.welvatec.mobile.hotel.negotiator.view.spo.CreateSpoActivity;
import com.welvatec.mobile.hotel.negotiator.view.spo.CreateSpoActivityTablet;

public class GetSPOParametersTask extends AsyncTask<String, Void, Boolean> {
	private CreateSpoActivity spoActivity;
	/**
	 * Selects which screen field onPostExecute calls; see the mapping above.
	 */
	private int activityId;
	private CreateSpoActivityTablet spoActivityTablet;
	private PriceStopActivity priceActivity;
	private PriceStopActivityTablet priceActivityTablet;
	private PriceGraphicActivity priceGraphicActivity;
	private StopAndAvailibilityTabActivity stopAvailibilityTab;
	private PriceTabActivity priceTabActivity;

	public GetSPOParametersTask(CreateSpoActivity spoAct, int id) {
		this.spoActivity = spoAct;
		this.activityId = id;
	}

	public GetSPOParametersTask(CreateSpoActivityTablet spoAct, int id) {
		this.spoActivityTablet = spoAct;
		this.activityId = id;
	}

	public GetSPOParametersTask(PriceStopActivity priceAct, int id) {
		this.priceActivity = priceAct;
		this.activityId = id;
	}

	public GetSPOParametersTask(PriceStopActivityTablet priceAct, int id) {
		this.priceActivityTablet = priceAct;
		this.activityId = id;
	}

	public GetSPOParametersTask(PriceGraphicActivity priceAct, int id) {
		this.priceGraphicActivity = priceAct;
		this.activityId = id;
	}

	public GetSPOParametersTask(StopAndAvailibilityTabActivity stopAct, int id) {
		this.stopAvailibilityTab = stopAct;
		this.activityId = id;
	}
	
	public GetSPOParametersTask(PriceTabActivity priceAct, int id) {
		this.priceTabActivity = priceAct;
		this.activityId = id;
	}

	/**
	 * The params are ignored. The result is whatever getSpoParameters returns for the base request
	 * currently held by ApplicationModel.
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		WebServices webServices = new WebServices();
		return webServices.getSpoParameters(ApplicationModel
				.getInstance().getBaseRequest());
	}

	/**
	 * A screen that is finishing gets no callback, and an id outside 1–7 matches no branch, so the
	 * result is dropped.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		if (activityId == 1 && !priceActivity.isFinishing()) {
			priceActivity.completedSpoParametersService(result);
		} else if (activityId == 2 && !spoActivity.isFinishing()) {
			spoActivity.completedSpoParametersService(result);
		} else if (activityId == 3 && !priceActivityTablet.isFinishing()) {
			priceActivityTablet.completedSpoParametersService(result);
		} else if (activityId == 4 && !spoActivityTablet.isFinishing()) {
			spoActivityTablet.completedSpoParametersService(result);
		} else if (activityId == 5 && !priceGraphicActivity.isFinishing()) {
			priceGraphicActivity.completedSpoParametersService(result);
		} else if (activityId == 6 && !stopAvailibilityTab.isFinishing()) {
			stopAvailibilityTab.completedSpoParametersService(result);
		} else if (activityId == 7 && !priceTabActivity.isFinishing()) {
			priceTabActivity.completedSpoParametersService(result);
		}
	}
}
