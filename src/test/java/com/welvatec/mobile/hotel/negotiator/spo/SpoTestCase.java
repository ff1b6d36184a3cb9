package com.welvatec.mobile.hotel.negotiator.spo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welvatec.mobile.hotel.negotiator.BackendTestCase;
import com.welvatec.mobile.hotel.negotiator.controller.ApplicationModel;
import com.welvatec.mobile.hotel.negotiator.controller.Controller;
import com.welvatec.mobile.hotel.negotiator.models.addspo.CreateSPORequestModel;
import com.welvatec.mobile.hotel.negotiator.models.addspo.CreateSpoBaseModel;
import com.welvatec.mobile.hotel.negotiator.models.addspo.EarlyBookingModel;
import com.welvatec.mobile.hotel.negotiator.models.addspo.OnArrivalPPDiscountModel;
import com.welvatec.mobile.hotel.negotiator.models.spolist.HotelSpoModel;
import com.welvatec.mobile.hotel.negotiator.models.spolist.HotelSpoStopRequestModel;
import com.welvatec.mobile.hotel.negotiator.service.communications.WebServices;
import com.welvatec.mobile.hotel.negotiator.view.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BiConsumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Signs in, sets phone or tablet by the app's own screen-size rule, and opens SPO screens as the app does. */
public abstract class SpoTestCase extends BackendTestCase {

	/** Logs in; Controller.isTablet follows the test's screen size (@Config qualifiers), as the splash screen sets it. */
	protected void start() {
		login();
		Controller.getInstance().setTablet(SplashActivity.isTablet(RuntimeEnvironment.getApplication()));
	}

	/** Calls a Controller opener from a running activity and builds the screen it starts. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(BiConsumer<Controller, Activity> opener, Class<T> expected) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		opener.accept(Controller.getInstance(), host);
		return (T) next(host, expected);
	}

	/** Builds the activity that the given one started last, checking its class. */
	protected static Activity next(Activity from, Class<? extends Activity> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	protected static Date day(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.DAY_OF_MONTH, offset);
		return cal.getTime();
	}

	/** Adds an SPO through the app's web service: early booking type 1 (15 %, markets 21 and 22, room 11), else
	 * on arrival type 4 (Mon and Sat, 1 adult 80, 2 adults 120, market 23, room 12, not with kick-back). */
	protected void addSpo(boolean earlyBooking, String name, int validFrom, int validTo, int periodFrom, int periodTo) {
		EarlyBookingModel eb = new EarlyBookingModel();
		OnArrivalPPDiscountModel oa = new OnArrivalPPDiscountModel();
		CreateSpoBaseModel spo = earlyBooking ? eb : oa;
		spo.setDescription(name);
		spo.setType(earlyBooking ? 1 : 4);
		spo.setUseWithKB(earlyBooking);
		spo.setValidFrom(day(validFrom));
		spo.setValidTo(day(validTo));
		spo.setPeriodFrom(day(periodFrom));
		spo.setPeriodTo(day(periodTo));
		spo.setSaleMarkets(earlyBooking ? new int[] { 21, 22 } : new int[] { 23 });
		spo.setRooms(new int[] { earlyBooking ? 11 : 12 });
		eb.setPercent(15);
		oa.setDowMon(true);
		oa.setDowSat(true);
		oa.setPrice1(80);
		oa.setPrice2(120);
		CreateSPORequestModel request = new CreateSPORequestModel();
		request.setHotelId(Controller.getInstance().getHotelId());
		request.setSpoTypeId(spo.getType());
		if (earlyBooking) {
			request.setEbModel(eb);
		} else {
			request.setArrivalModel(oa);
		}
		assertEquals(true, new WebServices().createSpo(request));
	}

	/** The backend's SPO list (no date filter), read through the app's web service. */
	protected static List<HotelSpoModel> backendSpos() {
		HotelSpoStopRequestModel request = new HotelSpoStopRequestModel();
		request.setHotelId(Controller.getInstance().getHotelId());
		assertEquals(true, new WebServices().getHotelSpos(request));
		return ApplicationModel.getInstance().getHotelSposModel();
	}

	/** Waits until the app shows an alert, returns its message and closes it with its OK button. */
	protected static String alert() {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				&& ShadowDialog.getLatestDialog().isShowing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	/** The row view that the list's own adapter builds for a position. */
	protected static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
