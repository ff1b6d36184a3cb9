/*
 * Background task that fetches SPO types through WebServices, using ApplicationModel's base
 * request, and reports the boolean result to the create-SPO screen that launched it. Here id 1
 * pairs with the CreateSpoActivity constructor and id 2 with the CreateSpoActivityTablet
 * constructor. This differs from GetSPOParametersTask, where CreateSpoActivity is id 2.
 */
package com.welvatec.mobile.hotel.negotiator.service.parameters;

import android.os.AsyncTask;

import com.welvatec.mobile.hotel.negotiator.controller.ApplicationModel;
import com.welvatec.mobile.hotel.negotiator.service.communications.WebServices;
import com.welvatec.mobile.hotel.negotiator.view.spo.CreateSpoActivity;
import com.welvatec.mobile.hotel.negotiator.view.spo.CreateSpoActivityTablet;

public class GetSPOTypesTask extends AsyncTask<String, Void, Boolean> {

	private CreateSpoActivity spoActivity;
	private int activityId;
	private CreateSpoActivityTablet spoActivityTablet;

	public GetSPOTypesTask(CreateSpoActivity spoAct, int actId) {
		this.spoActivity = spoAct;
		this.activityId = actId;
	}

	public GetSPOTypesTask(CreateSpoActivityTablet spoAct, int actId) {
		this.spoActivityTablet = spoAct;
		this.activityId = actId;
	}

	/**
	 * Runs off the UI thread and ignores its params.
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		WebServices webServices = new WebServices();
		return webServices.getSpoTypes(ApplicationModel
				.getInstance().getBaseRequest());
	}

	/**
	 * Runs on the UI thread. It skips the callback when the target screen is finishing, and
	 * ignores any id other than 1 or 2.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		if (activityId == 1 && !spoActivity.isFinishing()) {
			spoActivity.completedSpoTypeService(result);
		} else if (activityId == 2 && !spoActivityTablet.isFinishing()) {
			spoActivityTablet.completedSpoTypeService(result);
		}
	}
}
