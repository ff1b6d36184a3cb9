/*
 * Drives the SPO list and detail screens on phone and tablet against the backend. Each test
 * creates one SPO through the web service, opens the list through the Controller, taps its first
 * row to build the detail screen, checks the detail fields against what addSpo sent, then toggles
 * the status. openRow and switchStatus share the request field, so openRow must run first.
 * switchStatus passes the detail's result back to the list as the reply to that intent, then
 * checks both the reloaded row and the backend.
 */
package com.welvatec.mobile.hotel.negotiator.spo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.controller.Controller;
import com.welvatec.mobile.hotel.negotiator.models.getspodetail.HotelSpoChangeStatusRequest;
import com.welvatec.mobile.hotel.negotiator.service.communications.WebServices;
import com.welvatec.mobile.hotel.negotiator.view.spo.SpoDetailActivity;
import com.welvatec.mobile.hotel.negotiator.view.spo.SpoDetailActivityTablet;
import com.welvatec.mobile.hotel.negotiator.view.spo.SpoListActivity;
import com.welvatec.mobile.hotel.negotiator.view.spo.SpoListActivityTablet;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpoDetailTest extends SpoTestCase {

	private final SimpleDateFormat dmy = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Intent the list started for the detail. openRow writes it and switchStatus reads it to route
	 * the detail's result back to the list.
	 */
	private Intent request;

	@Test
	public void phoneDetailShowsEarlyBookingAndSetsItPassive() {
		start();
		// Early booking valid from today to day 10, with a stay from day 40 to day 50. The 15
		// percent set by addSpo is expected back as 15.0.
		addSpo(true, "Spring saver", 0, 10, 40, 50);
		Activity list = open(Controller::showSPOScreen, SpoListActivity.class);
		Activity detail = openRow(list, SpoDetailActivity.class);

		assertEquals("Spring saver", text(detail, R.id.tv_spoType));
		assertEquals(dmy.format(day(0)), text(detail, R.id.tv_validFrom));
		assertEquals(dmy.format(day(10)), text(detail, R.id.tv_validUntil));
		assertEquals(dmy.format(day(40)), text(detail, R.id.tv_periodFrom));
		assertEquals(dmy.format(day(50)), text(detail, R.id.tv_periodUntil));
		assertEquals("15.0", text(detail, R.id.et_discount));
		assertEquals(View.GONE, detail.findViewById(R.id.ll_checkBox).getVisibility());
		// Markets 21 and 22 sent by addSpo are expected as these two rows, in this order.
		assertEquals("Germany", text(row(detail.findViewById(R.id.lv_market), 0), R.id.tv_title));
		assertEquals("United Kingdom", text(row(detail.findViewById(R.id.lv_market), 1), R.id.tv_title));
		assertEquals("Standard Double", text(row(detail.findViewById(R.id.lv_roomType), 0), R.id.tv_title));
		assertFalse(((CheckBox) detail.findViewById(R.id.cb_KBStatus)).isChecked());

		// Toggling this SPO must show the passiveSpo message and passive in the list row. The
		// backend read afterwards confirms the change.
		switchStatus(list, detail, R.string.passiveSpo, R.string.passive);
		assertFalse(backendSpos().get(0).isActive());
	}

	/**
	 * The large qualifier makes start() mark the Controller as tablet, so the opener starts the
	 * tablet list and its row opens the tablet detail.
	 */
	@Test
	@Config(qualifiers = "large")
	public void tabletDetailShowsOnArrivalAndSetsItActive() {
		start();
		// Dates are swapped from the phone test: valid from day 40, stay from today to day 10. So
		// tv_validFrom should show day 40 and tv_periodUntil day 10.
		addSpo(false, "Weekend arrival", 40, 50, 0, 10);
		// Sets the new SPO's status to 0 through the web service before any screen opens. The
		// toggle at the end is then expected to show activeSpo and leave the backend SPO active.
		HotelSpoChangeStatusRequest passive = new HotelSpoChangeStatusRequest();
		passive.setSpoId(backendSpos().get(0).getId());
		passive.setHotelId(Controller.getInstance().getHotelId());
		passive.setStatus(0);
		assertTrue(new WebServices().changeHotelSpoStatus(passive));
		Activity list = open(Controller::showSPOScreen, SpoListActivityTablet.class);
		Activity detail = openRow(list, SpoDetailActivityTablet.class);

		assertEquals("Weekend arrival", text(detail, R.id.tv_spoType));
		assertEquals(dmy.format(day(40)), text(detail, R.id.tv_validFrom));
		assertEquals(dmy.format(day(10)), text(detail, R.id.tv_periodUntil));
		assertEquals(View.GONE, detail.findViewById(R.id.ll_discount).getVisibility());
		// Boxes run Monday first. Only indexes 0 and 5 are expected checked, matching the Monday
		// and Saturday flags set by addSpo.
		int[] days = { R.id.cb_monday, R.id.cb_tuesday, R.id.cb_wednesday, R.id.cb_thursday, R.id.cb_friday, R.id.cb_saturday, R.id.cb_sunday };
		for (int i = 0; i < days.length; i++) {
			assertEquals(i == 0 || i == 5, ((CheckBox) detail.findViewById(days[i])).isChecked());
		}
		ListView rates = detail.findViewById(R.id.lv_adultChildInfo);
		// Row 0 holds the one-adult price 80 and row 1 the two-adult price 120. Row 3 is expected
		// to be a child row showing its age range.
		assertEquals("1 " + detail.getString(R.string.Adult), text(row(rates, 0), R.id.tv_guestTitle));
		assertEquals("80.0", text(row(rates, 0), R.id.tv_value));
		assertEquals("120.0", text(row(rates, 1), R.id.tv_value));
		assertEquals("1 CHD [2 - 12)", text(row(rates, 3), R.id.tv_guestTitle));
		assertEquals("Turkey", text(row(detail.findViewById(R.id.lv_market), 0), R.id.tv_title));
		assertEquals("Family Suite", text(row(detail.findViewById(R.id.lv_roomType), 0), R.id.tv_title));
		assertTrue(((CheckBox) detail.findViewById(R.id.cb_KBStatus)).isChecked());

		switchStatus(list, detail, R.string.activeSpo, R.string.active);
		assertTrue(backendSpos().get(0).isActive());
	}

	/** Opens the first row's detail as the list does and waits for it to load. */
	private Activity openRow(Activity list, Class<? extends Activity> detailClass) {
		ListView lv = list.findViewById(R.id.lv_spoList);
		// The list loads asynchronously and only shows lv_spoList once rows are there, so clicking
		// earlier would find no row.
		waitFor(() -> lv.getVisibility() == View.VISIBLE);
		row(lv, 0).performClick();
		// Peeks rather than takes the intent, because next() below consumes it to build the
		// detail. The same intent is kept for the result hand-back.
		request = shadowOf(list).peekNextStartedActivity();
		Activity detail = next(list, detailClass);
		// The detail fills its fields after its own load, so an empty tv_spoType means it is not
		// ready yet.
		waitFor(() -> text(detail, R.id.tv_spoType).length() > 0);
		return detail;
	}

	/** Taps cb_activePassive, checks the message and that the list, given the detail's result, shows the new status. */
	private void switchStatus(Activity list, Activity detail, int message, int status) {
		ListView lv = list.findViewById(R.id.lv_spoList);
		// alert() waits for the confirmation message and closes it. Only after that is the detail
		// expected to be finishing with result code 1.
		detail.findViewById(R.id.cb_activePassive).performClick();
		assertEquals(detail.getString(message), alert());
		assertTrue(detail.isFinishing());
		assertEquals(1, shadowOf(detail).getResultCode());
		// The two activities are built separately, so the detail's result is handed to the list by
		// hand against the peeked request. The list is then expected to reload, which is what the
		// wait below covers.
		shadowOf(list).receiveResult(request, 1, shadowOf(detail).getResultIntent());
		waitFor(() -> lv.getVisibility() == View.VISIBLE);
		assertEquals(list.getString(status), text(row(lv, 0), R.id.tv_spoStatus));
	}
}
