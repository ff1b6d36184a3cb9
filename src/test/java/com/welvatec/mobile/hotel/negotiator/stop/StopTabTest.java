/*
 * Tests the stop tab: adding and removing stops, saving and reloading, and grouping days into
 * squares when a month range is picked. It also covers undo, reopening in a later year, failed
 * loads and saves, the back key, and month lengths across clock changes. A marked square shows a
 * pending colour in ll_newStop until ll_updateStop saves it and the grid reloads. After the
 * reload, stoppedDays reports one flag per day in the square.
 */
package com.welvatec.mobile.hotel.negotiator.stop;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.controller.Controller;
import com.welvatec.mobile.hotel.negotiator.view.home.StopAndAvailibilityTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Year;
import java.util.Arrays;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StopTabTest extends TabScreenTest {

	// Grid rows: 0 Germany, 1 Standard Double, 2 Family Suite, 3 United Kingdom, 4 Standard Double, ...
	private static final int GERMANY_DOUBLE = 1, GERMANY_SUITE = 2, UK_DOUBLE = 4;

	/**
	 * Colour of a square's pending-change layer. The tests expect 0 for no pending mark, red for
	 * an added stop and green for a removed one.
	 */
	private int pendingColor(int row, int square) {
		return color(cell(row, square).findViewById(R.id.ll_newStop));
	}

	@Test
	public void addedStopsAreSavedAndRemovedStopsReopen() {
		open(from -> Controller.getInstance().showStopTabScreen(from));
		assertEquals(screen.getString(R.string.stop), text(R.id.tv_tabTitle));
		ListView markets = screen.findViewById(R.id.lv_markets);
		assertEquals("Germany (EUR)", text(markets.getChildAt(0), R.id.tv_title));
		assertEquals("Family Suite", text(grid.getChildAt(GERMANY_SUITE), R.id.tv_roomTypeTitle));
		// Before any change, the square holds a single day that is not stopped.
		assertEquals(Arrays.asList(false), stoppedDays(cell(GERMANY_DOUBLE, 4)));

		tap(GERMANY_DOUBLE, 4);
		tap(GERMANY_DOUBLE, 5);
		screen.findViewById(R.id.tv_addStop).performClick();
		// Added stops show redColor until saved. The save clears the mark to 0 and stops only the
		// two tapped days of that room and market.
		int red = screen.getResources().getColor(R.color.redColor);
		waitFor(() -> pendingColor(GERMANY_DOUBLE, 4) == red && pendingColor(GERMANY_DOUBLE, 5) == red);
		clickAndWaitForReload(screen.findViewById(R.id.ll_updateStop));
		assertEquals(Arrays.asList(false), stoppedDays(cell(GERMANY_DOUBLE, 3)));
		assertEquals(Arrays.asList(true), stoppedDays(cell(GERMANY_DOUBLE, 4)));
		assertEquals(Arrays.asList(true), stoppedDays(cell(GERMANY_DOUBLE, 5)));
		assertEquals(Arrays.asList(false), stoppedDays(cell(GERMANY_SUITE, 4)));
		assertEquals(Arrays.asList(false), stoppedDays(cell(UK_DOUBLE, 4)));
		assertEquals(0, pendingColor(GERMANY_DOUBLE, 4));

		// Deleting a saved stop marks it green. After saving, only that day is free again and the
		// neighbouring stop stays.
		tap(GERMANY_DOUBLE, 4);
		screen.findViewById(R.id.tv_deleteStop).performClick();
		int green = screen.getResources().getColor(R.color.greenColor);
		waitFor(() -> pendingColor(GERMANY_DOUBLE, 4) == green);
		clickAndWaitForReload(screen.findViewById(R.id.ll_updateStop));
		assertEquals(Arrays.asList(false), stoppedDays(cell(GERMANY_DOUBLE, 4)));
		assertEquals(Arrays.asList(true), stoppedDays(cell(GERMANY_DOUBLE, 5)));
	}

	@Test
	public void monthRangeGroupsDaysUndoDropsMarksAndNothingPendingWarns() {
		open(from -> Controller.getInstance().showStopTabScreen(from));
		pickMonth(0);
		pickMonth(2);
		// January to March: squares of three consecutive days under one header cell each
		int squares = Year.now().isLeap() ? 31 : 30;
		assertEquals(squares, cellCount(GERMANY_DOUBLE));
		// The header row's day grid has one entry per square as well.
		assertEquals(squares, ((GridView) grid.getChildAt(0).findViewById(R.id.gv_dayOfMonths)).getAdapter().getCount());
		assertEquals(Arrays.asList(false, false, false), stoppedDays(cell(GERMANY_DOUBLE, 0)));

		// Square 1 covers days 4 to 6, so one add and save stops all three days.
		tap(GERMANY_DOUBLE, 1);
		screen.findViewById(R.id.tv_addStop).performClick();
		clickAndWaitForReload(screen.findViewById(R.id.ll_updateStop));
		assertEquals(Arrays.asList(true, true, true), stoppedDays(cell(GERMANY_DOUBLE, 1)));
		assertEquals(Arrays.asList(false, false, false), stoppedDays(cell(GERMANY_DOUBLE, 2)));

		// January alone: the 4th to the 6th are stopped
		pickMonth(0);
		// Back to a single month, squares are single days again: indexes 3 to 5 carry the stop,
		// while 2 and 6 do not.
		assertEquals(Arrays.asList(false), stoppedDays(cell(GERMANY_DOUBLE, 2)));
		assertEquals(Arrays.asList(true), stoppedDays(cell(GERMANY_DOUBLE, 3)));
		assertEquals(Arrays.asList(true), stoppedDays(cell(GERMANY_DOUBLE, 5)));
		assertEquals(Arrays.asList(false), stoppedDays(cell(GERMANY_DOUBLE, 6)));

		tap(GERMANY_DOUBLE, 6);
		screen.findViewById(R.id.tv_addStop).performClick();
		int red = screen.getResources().getColor(R.color.redColor);
		waitFor(() -> pendingColor(GERMANY_DOUBLE, 6) == red);
		// Undo drops the pending red mark, so the following save has nothing to send and shows the
		// warningNOChangedScreen alert instead.
		screen.findViewById(R.id.ll_undoChanges).performClick();
		waitFor(() -> pendingColor(GERMANY_DOUBLE, 6) == 0);
		screen.findViewById(R.id.ll_updateStop).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(screen.getString(R.string.warningNOChangedScreen), shadowOf(dialog).getMessage().toString());
		// Reloading the month confirms that the undone stop was never saved.
		pickMonth(0);
		assertEquals(Arrays.asList(false), stoppedDays(cell(GERMANY_DOUBLE, 6)));
	}

	@Test
	public void reopenedScreenStepsFromTheShownYear() {
		open(from -> Controller.getInstance().showStopTabScreen(from));
		int year = Integer.parseInt(text(R.id.tv_yearTitle));
		// Stepping forward reloads the grid. Opening the screen again must start from the stepped
		// year, not the current one, and step on from there.
		clickAndWaitForReload(screen.findViewById(R.id.tv_nextYear));
		open(from -> Controller.getInstance().showStopTabScreen(from));
		assertEquals(String.valueOf(year + 1), text(R.id.tv_yearTitle));
		clickAndWaitForReload(screen.findViewById(R.id.tv_nextYear));
		assertEquals(String.valueOf(year + 2), text(R.id.tv_yearTitle));
	}

	@Test
	public void failedSaveClosesItsWaitDialog() {
		open(from -> Controller.getInstance().showStopTabScreen(from));
		tap(GERMANY_DOUBLE, 4);
		screen.findViewById(R.id.tv_addStop).performClick();
		// The backend stops after the stop is marked, so only the save fails. Its alert appears
		// and the wait dialog must be closed.
		backend.stop();
		screen.findViewById(R.id.ll_updateStop).performClick();
		waitForAlert();
		assertFalse(waiting());
	}

	@Test
	public void undoAndTabSwitchBeforeAnyLoadCloseTheWaitDialog() {
		login();
		// With the backend down before the screen is built, its first load fails. Undo and the
		// switch to the available tab then run with nothing loaded, and neither may leave a wait
		// dialog open.
		backend.stop();
		screen = Robolectric.buildActivity(StopAndAvailibilityTabActivity.class,
				new Intent().putExtra("isStopActivity", true)).setup().get();
		waitForAlert();
		screen.findViewById(R.id.ll_undoChanges).performClick();
		waitFor(() -> !waiting());
		screen.findViewById(R.id.tv_available).performClick();
		assertFalse(waiting());
	}

	@Test
	public void backKeyStaysOnTheScreen() {
		open(from -> Controller.getInstance().showStopTabScreen(from));
		// Back is expected to show a dialog and keep the activity running.
		pressBack(screen);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void monthsWithAClockChangeShowEveryDayOnce() {
		// A zone whose clocks change within both months checked, so a 23- or 25-hour day falls in
		// the shown range.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		// November 2027: the clocks go back on the 7th; March 2027: forward on the 14th
		Controller.getInstance().setSelectedCurrentYear(2027);
		// Month ids start at 0, as pickMonth(0) does for the first month, so 10 opens the 30-day
		// month the comment names.
		Controller.getInstance().setSelectedFirstMonthId(10);
		open(from -> Controller.getInstance().showStopTabScreen(from));
		GridView days = grid.getChildAt(0).findViewById(R.id.gv_dayOfMonths);
		// 30 entries whose last label is "30" show that no day is repeated or skipped.
		assertEquals(30, days.getAdapter().getCount());
		assertEquals("30", days.getAdapter().getItem(29));
		// The view moves to the 31-day month, checked the same way in the header and in the
		// Germany Standard Double row.
		pickMonth(2);
		days = grid.getChildAt(0).findViewById(R.id.gv_dayOfMonths);
		assertEquals(31, days.getAdapter().getCount());
		assertEquals("31", days.getAdapter().getItem(30));
		assertEquals(31, cellCount(GERMANY_DOUBLE));
	}
}
