/*
 * Robolectric tests of SPO creation on phone and tablet layouts against the test backend, using
 * the start, open, alert, row, text, next and day helpers of SpoTestCase. Each form test picks an
 * SPO type, then triggers Show or Add with one more field filled at a time. Every step must raise
 * the warning for the first field still missing, and fillDates confirms that nothing reaches the
 * backend until the form is complete. Two SPOs are then created in order, an early booking and an
 * on-arrival price, and checkCreated reads them back through WebServices as ids 1 and 2. It also
 * checks that both appear in the SPO list screen. Two more tests cover the tablet price list
 * dialog: rate fields that keep their own value when rows are recycled, and the rooms still shown
 * after one is unpicked.
 */
package com.welvatec.mobile.hotel.negotiator.spo;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.controller.ApplicationModel;
import com.welvatec.mobile.hotel.negotiator.controller.Controller;
import com.welvatec.mobile.hotel.negotiator.models.getspodetail.HotelSpoDetailModel;
import com.welvatec.mobile.hotel.negotiator.models.getspodetail.SpoDetailRequest;
import com.welvatec.mobile.hotel.negotiator.models.parameters.RoomPolicyModel;
import com.welvatec.mobile.hotel.negotiator.service.communications.WebServices;
import com.welvatec.mobile.hotel.negotiator.view.custom.gridview.TwoWayGridView;
import com.welvatec.mobile.hotel.negotiator.view.spo.CreateSpoActivity;
import com.welvatec.mobile.hotel.negotiator.view.spo.CreateSpoActivityTablet;
import com.welvatec.mobile.hotel.negotiator.view.spo.PolicyListDialogActivity;
import com.welvatec.mobile.hotel.negotiator.view.spo.SpoListActivity;
import com.welvatec.mobile.hotel.negotiator.view.spo.SpoListActivityTablet;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateSpoTest extends SpoTestCase {

	@Test
	public void phoneChecksTheFormAndCreatesEarlyBookingAndOnArrivalSpos() {
		start();
		// open passes the Controller screen call and returns the activity of the given class that
		// the call started.
		CreateSpoActivity create = open(Controller::createSPOScreen, CreateSpoActivity.class);
		ListView markets = create.findViewById(R.id.lv_market);
		ListView rooms = create.findViewById(R.id.lv_roomType);
		Spinner types = create.findViewById(R.id.spn_spoType);
		// The room adapter is set only once the SPO data has loaded from the backend, so no taps
		// happen before that.
		waitFor(() -> rooms.getAdapter() != null);
		assertEquals(6, types.getAdapter().getCount());
		assertEquals("Early Booking", types.getAdapter().getItem(0));
		assertEquals(3, markets.getAdapter().getCount());
		// Show and Add are option-menu items on the phone, wrapped as Runnables so that warns can
		// trigger them repeatedly.
		Runnable show = () -> menu(create, R.id.btn_show);
		Runnable add = () -> menu(create, R.id.btn_add);

		// Early booking with a check-in range (type 2): Show checks the first three fields, Add the rest.
		types.setSelection(1);
		// Type index 1 shows the check-in range section, which fillDates later requires.
		waitFor(() -> create.findViewById(R.id.ll_viewCheckinDate).getVisibility() == View.VISIBLE);
		warns(create, show, R.string.fillspoName);
		((EditText) create.findViewById(R.id.et_spoName)).setText("Spring saver");
		warns(create, show, R.string.chooseMarket);
		tap(markets, 0);
		tap(markets, 1);
		warns(create, show, R.string.chooseRoomType);
		tap(rooms, 0);
		// After the first three fields pass, Show reveals the date selection section that
		// fillDates needs.
		show.run();
		assertEquals(View.VISIBLE, create.findViewById(R.id.ll_selectionDate).getVisibility());
		fillDates(create, add);
		add.run();
		assertEquals(create.getString(R.string.createdSpo), alert());

		// On arrival (type 4): one market, one room, per-pax prices and weekdays; the ranges stay set.
		menu(create, R.id.btn_change);
		// Type index 3 swaps the date section for the weekday boxes and the per-pax price list.
		types.setSelection(3);
		waitFor(() -> create.findViewById(R.id.ll_days).getVisibility() == View.VISIBLE);
		((EditText) create.findViewById(R.id.et_spoName)).setText("Weekend arrival");
		tap(markets, 2);
		tap(rooms, 1);
		ListView prices = create.findViewById(R.id.lv_policyList);
		// Worked example: rates 80 and 120 go into the first two policy rows, and checkCreated
		// expects exactly these on the backend.
		price(prices, 0, "80");
		price(prices, 1, "120");
		create.findViewById(R.id.cb_monday).performClick();
		create.findViewById(R.id.cb_saturday).performClick();
		show.run();
		add.run();
		assertEquals(create.getString(R.string.createdSpo), alert());

		checkCreated(SpoListActivity.class);
	}

	@Test
	public void phoneShowWarnsWhenTheSpoDataFailedToLoad() {
		start();
		// With the backend stopped, the SPO data fails to load and the connection alert shows.
		backend.stop();
		CreateSpoActivity create = open(Controller::createSPOScreen, CreateSpoActivity.class);
		assertEquals(create.getString(R.string.Please_check_your_internet_connection), alert());
		// Even with no data loaded, Show still checks the name first instead of failing.
		warns(create, () -> menu(create, R.id.btn_show), R.string.fillspoName);
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletChecksTheFormAndCreatesEarlyBookingAndOnArrivalSpos() {
		start();
		CreateSpoActivityTablet create = open(Controller::createSPOScreen, CreateSpoActivityTablet.class);
		// On the tablet, types and markets are grids and Add is a button, so taps replace spinner
		// selection and menu clicks.
		GridView types = create.findViewById(R.id.gv_spoType);
		GridView markets = create.findViewById(R.id.gv_markets);
		ListView rooms = create.findViewById(R.id.lv_roomTypes);
		waitFor(() -> rooms.getAdapter() != null);
		assertEquals(6, types.getAdapter().getCount());
		assertEquals("Early Booking", text(row(types, 0), R.id.tv_title));
		assertEquals(3, markets.getAdapter().getCount());
		Runnable add = () -> create.findViewById(R.id.btn_createSpo).performClick();

		tap(types, 1);
		// The price list needs a room first.
		warns(create, () -> create.findViewById(R.id.btn_priceList).performClick(), R.string.chooseRoomType);
		// The price list dialog must not open while no room is picked.
		assertNull(shadowOf(create).getNextStartedActivity());
		warns(create, add, R.string.fillspoName);
		((EditText) create.findViewById(R.id.et_spoName)).setText("Spring saver");
		warns(create, add, R.string.chooseMarket);
		tap(markets, 0);
		tap(markets, 1);
		warns(create, add, R.string.chooseRoomType);
		tap(rooms, 0);
		fillDates(create, add);
		add.run();
		assertEquals(create.getString(R.string.createdSpo), alert());

		tap(types, 3);
		((EditText) create.findViewById(R.id.et_spoName)).setText("Weekend arrival");
		tap(markets, 2);
		tap(rooms, 1);
		create.findViewById(R.id.btn_priceList).performClick();
		// next returns the activity the create screen started, here the policy list dialog.
		Activity policies = next(create, PolicyListDialogActivity.class);
		price(policies.findViewById(R.id.lv_policyList), 0, "80");
		price(policies.findViewById(R.id.lv_policyList), 1, "120");
		// Cancel closes the dialog but keeps the typed rates, because checkCreated still expects
		// 80 and 120.
		policies.findViewById(R.id.btnCancel).performClick();
		assertTrue(policies.isFinishing());
		create.findViewById(R.id.ll_monday).performClick();
		create.findViewById(R.id.ll_saturday).performClick();
		add.run();
		assertEquals(create.getString(R.string.createdSpo), alert());

		checkCreated(SpoListActivityTablet.class);
	}

	@Test
	@Config(qualifiers = "w1024dp-h400dp-large-land")
	public void tabletPriceListRowsKeepTheirOwnRateWhenScrolled() {
		start();
		CreateSpoActivityTablet create = open(Controller::createSPOScreen, CreateSpoActivityTablet.class);
		ListView rooms = create.findViewById(R.id.lv_roomTypes);
		waitFor(() -> rooms.getAdapter() != null);
		// Index 3 is the on-arrival type, the one with per-pax rates.
		tap(create.findViewById(R.id.gv_spoType), 3);
		((EditText) create.findViewById(R.id.et_spoName)).setText("Infant price");
		tap(create.findViewById(R.id.gv_markets), 2);
		tap(rooms, 0);
		create.findViewById(R.id.btn_priceList).performClick();
		Activity policies = next(create, PolicyListDialogActivity.class);

		// The short window shows six of the room's seven rows; scrolling down reuses the first row for the infant.
		ListView prices = policies.findViewById(R.id.lv_policyList);
		// setSelection and an idle looper scroll the list; the child index is the position minus
		// the first visible position.
		prices.setSelection(6);
		shadowOf(Looper.getMainLooper()).idle();
		View infant = prices.getChildAt(6 - prices.getFirstVisiblePosition());
		assertEquals("1 INF [0 - 2)", text(infant, R.id.tv_guestTitle));
		((EditText) infant.findViewById(6)).setText("15");
		prices.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1 " + create.getString(R.string.Adult), text(prices.getChildAt(0), R.id.tv_guestTitle));
		// After scrolling back, row 0 must show its own empty rate and not the 15 typed into the
		// recycled view.
		assertEquals("", ((EditText) prices.getChildAt(0).findViewById(0)).getText().toString());
		policies.findViewById(R.id.btnCancel).performClick();

		create.findViewById(R.id.ll_monday).performClick();
		range(create, R.id.tv_periodDate, 1, 2);
		range(create, R.id.tv_validityDate, 0, 1);
		create.findViewById(R.id.btn_createSpo).performClick();
		assertEquals(create.getString(R.string.createdSpo), alert());
		// Worked example: the sent policy list holds 15.0 at position 6 (the infant) and 0.0 at
		// position 0 for this first SPO.
		List<RoomPolicyModel> sent = detail(1).getRooms().get(0).getPolicyList();
		assertEquals(15.0, sent.get(6).getRate(), 0);
		assertEquals(0.0, sent.get(0).getRate(), 0);
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletPriceListShowsARoomStillPickedAfterAnotherIsDropped() {
		start();
		CreateSpoActivityTablet create = open(Controller::createSPOScreen, CreateSpoActivityTablet.class);
		ListView rooms = create.findViewById(R.id.lv_roomTypes);
		waitFor(() -> rooms.getAdapter() != null);
		// Room 1 is tapped twice, which picks and then drops it, so only room 0 should feed the
		// price list.
		tap(rooms, 0);
		tap(rooms, 1);
		tap(rooms, 1);
		create.findViewById(R.id.btn_priceList).performClick();
		Activity policies = next(create, PolicyListDialogActivity.class);
		// Row 4 of room 0's policy list is the child policy, which must still be shown after room
		// 1 was dropped.
		assertEquals("1 CHD [7 - 12)", text(row(policies.findViewById(R.id.lv_policyList), 4), R.id.tv_guestTitle));
	}

	/** Sets rate, period, validity and check-in range in turn; before each, adding warns about it and sends nothing. */
	private static void fillDates(Activity create, Runnable add) {
		// Each field's warning is checked before that field is set, so the order matches the order
		// of the validation checks.
		warns(create, add, R.string.fillDiscountRate);
		((SeekBar) create.findViewById(R.id.vertical_seekBar)).setProgress(20);
		warns(create, add, R.string.fillinPeriodDate);
		range(create, R.id.tv_periodDate, 1, 2);
		warns(create, add, R.string.fillinValidityDate);
		range(create, R.id.tv_validityDate, 0, 1);
		warns(create, add, R.string.fillinCheckinDate);
		range(create, R.id.tv_checkinDate, 0, 2);
		// None of the refused attempts may have created an SPO on the backend.
		assertTrue(backendSpos().isEmpty());
	}

	/**
	 * Runs the action, then requires the latest alert to show exactly the given message.
	 */
	private static void warns(Activity screen, Runnable action, int message) {
		action.run();
		assertEquals(screen.getString(message), alert());
	}

	/** Both SPOs reached the backend as entered and show in the SPO list. */
	private void checkCreated(Class<? extends Activity> listClass) {
		// SPO ids follow creation order in a fresh backend, so the early booking is 1 and the
		// on-arrival price is 2.
		HotelSpoDetailModel eb = detail(1);
		// 20 is the seek bar progress set in fillDates.
		assertEquals(20, (int) eb.getEbPercent());
		assertEquals(2, eb.getSaleMarkets().size());
		// These expectations follow the day indexes tapped in fillDates: period 1 to 2, validity 0
		// to 1, check-in 0 to 2.
		assertEquals(day(2), eb.getCheckinTo());
		assertEquals(day(1), eb.getPeriodFrom());
		assertEquals(day(1), eb.getValidTo());
		HotelSpoDetailModel oa = detail(2);
		// Market index 2 and room index 1 arrive on the backend as Turkey and room id 12.
		assertEquals("Turkey", oa.getSaleMarkets().get(0).getName());
		assertEquals(12, oa.getRooms().get(0).getRoomId());
		assertEquals(80.0, oa.getRooms().get(0).getPolicyList().get(0).getRate(), 0);
		assertEquals(120.0, oa.getRooms().get(0).getPolicyList().get(1).getRate(), 0);
		// Only the Monday and Saturday boxes were ticked, so Tuesday must stay 0.
		assertTrue(oa.getDownMon() == 1 && oa.getDownSat() == 1 && oa.getDownTue() == 0);

		ListView list = open(Controller::showSPOScreen, listClass).findViewById(R.id.lv_spoList);
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals("Spring saver", text(row(list, 0), R.id.tv_spoName));
		assertEquals("On Arrival Price", text(row(list, 1), R.id.tv_spoType));
	}

	/** Taps a list row as the user does. */
	static void tap(AdapterView<?> list, int position) {
		// The position is passed as the item id as well, as the list's own click handling would.
		list.performItemClick(row(list, position), position, position);
	}

	/** Types a per-pax price into a policy row (its field's id is the row position). */
	static void price(ListView prices, int position, String value) {
		((EditText) row(prices, position).findViewById(position)).setText(value);
	}

	/** Picks an option-menu item. */
	static void menu(Activity screen, int id) {
		// Calls the option-menu handler for this item id without opening the menu.
		shadowOf(screen).clickMenuItem(id);
	}

	/** Chooses a range button, then taps its first and last day in the day grid. */
	static void range(Activity screen, int button, int first, int last) {
		// The button chooses which range the next two day taps fill.
		screen.findViewById(button).performClick();
		TwoWayGridView grid = screen.findViewById(R.id.gv_graphSpo);
		// Waits until the last day is laid out, since the grid builds its children after the
		// click.
		waitFor(() -> grid.getLastVisiblePosition() >= last);
		// Grid children are indexed from the first visible day, so the offset turns day positions
		// into child indexes.
		grid.getChildAt(first - grid.getFirstVisiblePosition()).performClick();
		grid.getChildAt(last - grid.getFirstVisiblePosition()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The SPO as the backend now holds it, read through the app's web service. */
	static HotelSpoDetailModel detail(int spoId) {
		// The request carries the logged-in hotel id, so it reads the SPO for the hotel the
		// session belongs to.
		SpoDetailRequest request = new SpoDetailRequest();
		request.setSpoId(spoId);
		request.setHotelId(Controller.getInstance().getHotelId());
		// getHotelSpoDetail returns whether the call succeeded and stores the result in the
		// ApplicationModel singleton, which is read next.
		assertTrue(new WebServices().getHotelSpoDetail(request));
		return ApplicationModel.getInstance().getSpoDetail();
	}
}
