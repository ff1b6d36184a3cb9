/*
 * Robolectric tests of the price and stop editor against the test backend, on phone and, with the
 * large qualifier, on tablet. open builds the screen, keeps it in screen and its day grid in days,
 * and waits until the grid is visible and has children. The other helpers read prices, sliders and
 * stop thumbs through those fields, so open must come first. The tests change prices with the
 * slider and plus or minus, stop days with a long click, save from the action bar, reload by
 * choosing a market again, and check validation alerts and stops that span a clock change.
 */
package com.welvatec.mobile.hotel.negotiator.price;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welvatec.mobile.hotel.negotiator.BackendTestCase;
import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.controller.ApplicationModel;
import com.welvatec.mobile.hotel.negotiator.controller.Controller;
import com.welvatec.mobile.hotel.negotiator.models.gethotelstops.AddHotelStopRequestModel;
import com.welvatec.mobile.hotel.negotiator.models.gethotelstops.HotelStopModel;
import com.welvatec.mobile.hotel.negotiator.service.communications.WebServices;
import com.welvatec.mobile.hotel.negotiator.view.custom.verticalseekbar.VerticalSeekBar;
import com.welvatec.mobile.hotel.negotiator.view.pricestop.PriceStopActivity;
import com.welvatec.mobile.hotel.negotiator.view.pricestop.PriceStopActivityTablet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PriceStopTest extends BackendTestCase {

	/**
	 * Set by open, or set directly in tabletPaxChoiceWhileStopsLoadKeepsTheScreen; every view
	 * helper reads it.
	 */
	private Activity screen;
	private ViewGroup days;

	private void open(Class<? extends Activity> cls, Intent intent) {
		screen = Robolectric.buildActivity(cls, intent).setup().get();
		days = screen.findViewById(R.id.gv_priceList);
		waitForGrid();
	}

	private void waitForGrid() {
		waitFor(() -> screen.findViewById(R.id.ll_gridView).getVisibility() == View.VISIBLE && days.getChildCount() > 0);
	}

	/**
	 * This reaches only the rows currently added to the grid; stoppedRow uses the adapter to reach
	 * the other rows.
	 */
	private View day(int index) {
		return days.getChildAt(index);
	}

	private String price(int day) {
		return ((TextView) day(day).findViewById(R.id.tv_price)).getText().toString();
	}

	private VerticalSeekBar bar(int day) {
		return day(day).findViewById(R.id.vertical_seekBar);
	}

	private boolean stopped(int day) {
		// A day counts as stopped when its slider thumb was created from the stop drawable.
		return shadowOf(bar(day).getSeekBarThumb()).getCreatedFromResId() == R.drawable.btn_price_stop;
	}

	/** Whether the grid's row for this day, on screen or not, shows the stop thumb. */
	private boolean stoppedRow(int day) {
		// The adapter is read from the grid by reflection, and a new row is built for the day with
		// no view to reuse.
		View row = ReflectionHelpers.<ListAdapter>getField(days, "adapter").getView(day, null, days);
		return shadowOf(((VerticalSeekBar) row.findViewById(R.id.vertical_seekBar)).getSeekBarThumb()).getCreatedFromResId() == R.drawable.btn_price_stop;
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void waitForAlert(int message) {
		// getMessage may be null. String.valueOf turns that into "null", so equals just fails and
		// the wait goes on without throwing.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& screen.getString(message).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	private void choose(int field, int item) {
		screen.findViewById(field).performClick();
		// clickOnItem picks an item in the list alert that the field's click has just opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static void tap(AdapterView<?> view, int position) {
		view.performItemClick(null, position, position);
	}

	/** The menu behind the action bar's buttons. */
	private static Menu actionBarMenu(View view) {
		if (view instanceof ActionMenuView)
			return ((ActionMenuView) view).getMenu();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Menu menu = actionBarMenu(((ViewGroup) view).getChildAt(i));
			if (menu != null)
				return menu;
		}
		return null;
	}

	/** Stops Germany, Standard Double for the whole of March next year, in a zone that moves its clocks then. */
	private Calendar stopMarchNextYear() {
		// The default zone is set before login and before any Calendar here, so every date below
		// is computed in that zone.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		login();
		Calendar march = Calendar.getInstance();
		// Midnight of 1 March next year. Setting DATE to 31 below keeps that time, so the stop
		// runs from the 1st to the 31st.
		march.set(march.get(Calendar.YEAR) + 1, Calendar.MARCH, 1, 0, 0, 0);
		HotelStopModel stop = new HotelStopModel();
		stop.setSaleMarketId(21);
		stop.setRoomId(11);
		stop.setStartDate(march.getTime());
		march.set(Calendar.DATE, 31);
		stop.setEndDate(march.getTime());
		stop.setStatus(1);
		AddHotelStopRequestModel request = new AddHotelStopRequestModel();
		request.setHotelId(Controller.getInstance().getHotelId());
		request.setStops(Arrays.asList(stop));
		// The stop is written to the backend before any screen opens, so the editor's first load
		// finds it.
		assertTrue(new WebServices().updateHotelStops(request));
		// Returned with DATE set to 31, so callers get the last day of March.
		return march;
	}

	private void pickDate(int field, Calendar date) {
		screen.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the confirm click posted before the caller waits
		// for the grid.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertAllStopped() {
		// March has 31 days, so a grid covering that month has 31 rows, and each row must show the
		// stop thumb.
		assertEquals(31, ReflectionHelpers.<ListAdapter>getField(days, "adapter").getCount());
		for (int day = 0; day < 31; day++)
			assertTrue("day " + (day + 1), stoppedRow(day));
	}

	private void openTablet() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The controller chooses the screen to start. Under the large qualifier this is the tablet
		// activity, which open builds from that intent.
		Controller.getInstance().showPriceStopScreen(host);
		open(PriceStopActivityTablet.class, shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void phoneEditorSavesPriceAndStop() {
		login();
		open(PriceStopActivity.class, new Intent(RuntimeEnvironment.getApplication(), PriceStopActivity.class));
		assertEquals("Germany", text(R.id.tv_market));
		assertEquals("Standard Double", text(R.id.tv_roomType));
		assertEquals("1 " + screen.getString(R.string.Adult), text(R.id.tv_pax));
		// A day with no stored price shows 0.
		assertEquals("0", price(0));

		// dragging the first day's slider, then one step up with +
		bar(0).setProgress(150);
		// Dragging the slider selects day 0 and shows plus and minus along with the slider value.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_minusPlus).getVisibility());
		assertEquals("150", text(R.id.tv_selectedPrice));
		screen.findViewById(R.id.btn_plus).performClick();
		// Plus raises the selected day's price by one, from 150 to 151.
		assertEquals("151", price(0));
		// A long click on the date area marks day 1 as stopped.
		day(1).findViewById(R.id.ll_date).performLongClick();
		assertEquals(true, stopped(1));

		shadowOf(screen).clickMenuItem(R.id.btn_update);
		waitForAlert(R.string.updatedRateandAvailibility);

		// choosing the market again reloads prices and stops from the backend
		choose(R.id.tv_market, 0);
		waitForGrid();
		// After the reload the saved values come back: day 0 keeps 151 and has no stop, and day 1
		// keeps its stop and still has no price.
		assertEquals("151", price(0));
		assertEquals("0", price(1));
		assertEquals(true, stopped(1));
		assertEquals(false, stopped(0));
	}

	@Test
	public void phoneEditorShowsUpdateAndChangeOnceTheGridIsLoaded() {
		login();
		open(PriceStopActivity.class, new Intent(RuntimeEnvironment.getApplication(), PriceStopActivity.class));
		// The condition waits until update is visible, and only then is change checked.
		waitFor(() -> actionBarMenu(screen.getWindow().getDecorView()).findItem(R.id.btn_update).isVisible());
		assertEquals(true, actionBarMenu(screen.getWindow().getDecorView()).findItem(R.id.btn_change).isVisible());
	}

	@Test
	public void phoneEditorValidation() {
		login();
		open(PriceStopActivity.class, new Intent(RuntimeEnvironment.getApplication(), PriceStopActivity.class));

		screen.findViewById(R.id.tv_endDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// An end date before the start date is refused with this warning, and the grid stays
		// visible.
		waitForAlert(R.string.warningEndDateAfterStartDate);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_gridView).getVisibility());

		// a market that came without an id counts as none chosen
		ApplicationModel.getInstance().getSpoMarkets().get(2).setSaleMarketId(0);
		choose(R.id.tv_market, 2);
		waitForAlert(R.string.warningChooseRoomType);
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletEditorSavesPriceAndStop() {
		login();
		openTablet();
		AdapterView<?> markets = screen.findViewById(R.id.gv_markets);

		// Pax position 1 is chosen first, so the price edits below apply to that pax.
		tap(screen.findViewById(R.id.gv_pax), 1);
		bar(0).setProgress(80);
		assertEquals("80", text(R.id.tv_selectedPrice));
		screen.findViewById(R.id.btn_minus).performClick();
		// Minus lowers the selected day's price by one, from 80 to 79.
		assertEquals("79", price(0));
		day(0).findViewById(R.id.ll_date).performLongClick();

		shadowOf(screen).clickMenuItem(R.id.btn_update);
		waitForAlert(R.string.updatedRateandAvailibility);

		// Tapping the first market again reloads prices and stops, and day 0 still has 79 and its
		// stop.
		tap(markets, 0);
		waitForGrid();
		assertEquals("79", price(0));
		assertEquals(true, stopped(0));

		// An id of 0 makes market 1 count as no market, which brings up the room type warning.
		ApplicationModel.getInstance().getSpoMarkets().get(1).setSaleMarketId(0);
		tap(markets, 1);
		waitForAlert(R.string.warningChooseRoomType);
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletEditorShowsTheMonthFromItsFirstDay() {
		login();
		openTablet();
		// this month, whatever today's day is
		assertEquals("01", ((TextView) day(0).findViewById(R.id.tv_date)).getText().toString());
	}

	@Test
	public void phoneEditorWarnsForARoomTypeWithoutPolicies() {
		login();
		open(PriceStopActivity.class, new Intent(RuntimeEnvironment.getApplication(), PriceStopActivity.class));
		// Emptying room type 1's policy list in the shared model makes choosing it raise the
		// warning. Its name still shows, and pax is left blank.
		ApplicationModel.getInstance().getSpoRoomTypes().get(1).getPolicyList().clear();
		choose(R.id.tv_roomType, 1);
		waitForAlert(R.string.warningChooseRoomType);
		assertEquals("Family Suite", text(R.id.tv_roomType));
		assertEquals("", text(R.id.tv_pax));
	}

	@Test
	public void phoneEditorShowsAStopOverAClockChange() {
		Calendar march = stopMarchNextYear();
		open(PriceStopActivity.class, new Intent(RuntimeEnvironment.getApplication(), PriceStopActivity.class));
		// The end date is set before the start date, with a grid load after each. Moving the start
		// to 1 March while the end is still earlier could raise the end-before-start warning.
		pickDate(R.id.tv_endDate, march);
		waitForGrid();
		march.set(Calendar.DATE, 1);
		pickDate(R.id.tv_startDate, march);
		waitForGrid();
		// Every day of March must show the stop, including the days after the clocks move.
		assertAllStopped();
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletEditorShowsAStopOverAClockChange() {
		stopMarchNextYear();
		openTablet();
		screen.findViewById(R.id.tv_dateSelection).performClick();
		// The date selector opens a popup window, and its content view holds the year arrow and
		// the month grid.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// btn_right moves the popup to the next year, where the stop lies.
		popup.findViewById(R.id.btn_right).performClick();
		// a first tap on March may end a range there, a second makes it the only month
		for (int i = 0; i < 2; i++) {
			tap(popup.findViewById(R.id.gv_months), Calendar.MARCH);
			waitForGrid();
		}
		assertAllStopped();
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletPaxChoiceWhileStopsLoadKeepsTheScreen() {
		login();
		// the parameters and prices come at once, the stops never
		int[] started = { 0 };
		// started counts every task offered; only the first two run. A count of 3 after idling
		// means the third task was offered but never ran.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			if (started[0]++ < 2)
				task.run();
		});
		try {
			Activity host = Robolectric.buildActivity(Activity.class).setup().get();
			Controller.getInstance().showPriceStopScreen(host);
			screen = Robolectric.buildActivity(PriceStopActivityTablet.class, shadowOf(host).getNextStartedActivity()).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(3, started[0]);
			tap(screen.findViewById(R.id.gv_pax), 1);
			// Choosing a pax while the stops are still outstanding leaves the grid hidden and the
			// screen open.
			assertEquals(View.GONE, screen.findViewById(R.id.ll_gridView).getVisibility());
		} finally {
			ShadowPausedAsyncTask.reset();
		}
	}
}
