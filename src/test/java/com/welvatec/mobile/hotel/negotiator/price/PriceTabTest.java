/*
 * Robolectric tests that drive the price tab screen against the test backend: saving and reloading
 * a fixed price, percent changes with undo, wait dialogs after failed requests, the back key, and
 * months that contain a clock change. Every test first calls openPriceTab, which fills the screen
 * and rows fields that all other helpers read. Each list row is one pax policy and holds its own
 * grid of day cells. The helpers address a cell by row index and day index, then tap, long-press
 * or turn number pickers as a user would, and wait for the cell text the backend or the screen
 * should produce.
 */
package com.welvatec.mobile.hotel.negotiator.price;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.welvatec.mobile.hotel.negotiator.BackendTestCase;
import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.controller.Controller;
import com.welvatec.mobile.hotel.negotiator.view.home.PriceTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs on a phone: portrait, 360 x 640 dp. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PriceTabTest extends BackendTestCase {

	/**
	 * Set by openPriceTab and null before it, so every helper below needs that call to have run.
	 */
	private PriceTabActivity screen;
	private ListView rows;

	private void openPriceTab() {
		login();
		// A bare host activity gives showPriceTabScreen a context to start from; the intent it
		// starts is captured rather than followed.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Controller.getInstance().showPriceTabScreen(host);
		// getNextStartedActivity also removes the intent from the shadow's queue, so it can be
		// read only once.
		Intent intent = shadowOf(host).getNextStartedActivity();
		screen = Robolectric.buildActivity(PriceTabActivity.class, intent).setup().get();
		rows = screen.findViewById(R.id.lv_mainPrice);
		// More than one laid-out child is needed because the tests read rows 0 and 1 straight
		// away.
		waitFor(() -> rows.getVisibility() == View.VISIBLE && rows.getChildCount() > 1);
	}

	/**
	 * Both indexes are child indexes, so this reaches only rows and days that are currently laid
	 * out; cell(0, 27) is the 28th day square of the first policy.
	 */
	private TextView cell(int row, int day) {
		GridView days = rows.getChildAt(row).findViewById(R.id.gv_policyDates);
		return days.getChildAt(day).findViewById(R.id.tv_dayOfMonth);
	}

	private void title(int row, String expected) {
		TextView title = rows.getChildAt(row).findViewById(R.id.tv_policyTitle);
		assertEquals(expected, title.getText().toString());
	}

	/** Long-presses a policy title, which selects that pax for every day. */
	private void selectRow(int row) {
		rows.getChildAt(row).findViewById(R.id.tv_policyTitle).performLongClick();
	}

	/** Taps one day's square of a policy row. */
	private void tap(int row, int day) {
		tapChild(rows.getChildAt(row).findViewById(R.id.gv_policyDates), day);
	}

	/** Turns a picker as the user's scroll does. */
	private void pick(int pickerId, int value) {
		NumberPicker picker = screen.findViewById(pickerId);
		int old = picker.getValue();
		picker.setValue(value);
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
	}

	private void waitForCell(int row, int day, String text) {
		// The child count is checked first so that cell() never reads a row that is missing while
		// the list is rebuilt.
		waitFor(() -> rows.getChildCount() > row && cell(row, day).getText().toString().equals(text));
	}

	@Test
	public void fixedPriceIsSavedAndReloaded() {
		openPriceTab();
		title(0, "1 " + screen.getString(R.string.Adult));
		title(1, "2 " + screen.getString(R.string.Adult));
		assertEquals("0", cell(0, 0).getText().toString());

		// Only days 0 and 27 of row 0 are selected, which is why day 1 and row 1 must still read 0
		// afterwards.
		tap(0, 0);
		tap(0, 27);
		screen.findViewById(R.id.rb_fix).performClick();
		// Worked example: the three pickers set to 1, 2 and 5 are expected to produce 125; in the
		// next test, numberPickerY alone at 2 gives 200.
		pick(R.id.numberPickerY, 1);
		pick(R.id.numberPickerO, 2);
		pick(R.id.numberPickerB, 5);
		screen.findViewById(R.id.ll_priceButton).performClick();
		waitForCell(0, 0, "125");
		// A price changed but not yet saved is drawn in this colour, and the reload below must
		// clear it.
		int red = screen.getResources().getColor(R.color.redColor);
		assertEquals(red, cell(0, 27).getCurrentTextColor());
		assertEquals("0", cell(0, 1).getText().toString());
		assertEquals("0", cell(1, 0).getText().toString());

		screen.findViewById(R.id.ll_updatePrice).performClick();
		// the reload after the save makes the backend's prices the loaded ones: no longer red
		waitFor(() -> rows.getChildCount() > 1 && cell(0, 0).getCurrentTextColor() != red);
		assertEquals("125", cell(0, 0).getText().toString());
		assertEquals("125", cell(0, 27).getText().toString());
		assertEquals("0", cell(0, 1).getText().toString());
		assertEquals("0", cell(1, 0).getText().toString());
	}

	@Test
	public void percentUndoAndSavingNothing() {
		openPriceTab();
		// A long-press selects every day of the row, so the fix and percent steps below change the
		// whole row.
		selectRow(0);
		screen.findViewById(R.id.rb_fix).performClick();
		pick(R.id.numberPickerY, 2);
		screen.findViewById(R.id.ll_priceButton).performClick();
		waitForCell(0, 0, "200");

		selectRow(0);
		screen.findViewById(R.id.rb_percent).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_percentPicker).getVisibility());
		// Worked example: with picker value 7, the percent change is expected to lift 200 to 220.
		pick(R.id.numberPickerPercent, 7);
		screen.findViewById(R.id.ll_percentButton).performClick();
		waitForCell(0, 0, "220");

		// Nothing has been saved yet, so undo brings back the loaded price of 0.
		screen.findViewById(R.id.ll_undoChanges).performClick();
		waitForCell(0, 0, "0");

		// After undo there is no pending change, so saving shows the no-change warning instead of
		// sending anything.
		screen.findViewById(R.id.ll_updatePrice).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.warningNOChangedScreen), shadowOf(alert).getMessage().toString());
	}

	@Test
	public void failedSaveClosesItsWaitDialog() {
		openPriceTab();
		selectRow(0);
		screen.findViewById(R.id.rb_fix).performClick();
		pick(R.id.numberPickerY, 1);
		screen.findViewById(R.id.ll_priceButton).performClick();
		waitForCell(0, 0, "100");
		// With the backend stopped the save must fail; the error alert appears and no wait dialog
		// may stay open.
		backend.stop();
		screen.findViewById(R.id.ll_updatePrice).performClick();
		waitForAlert();
		assertFalse(waiting());
	}

	@Test
	@Config(fontScale = 1.5f)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void undoWithRowsBelowTheScreenClosesItsWaitDialog() {
		openPriceTab();
		// the seeded Standard Double's 7 pax policies, in a large font (real text sizes), are more
		// rows than the phone's list shows
		assertTrue(rows.getLastVisiblePosition() < rows.getAdapter().getCount() - 1);
		screen.findViewById(R.id.ll_undoChanges).performClick();
		waitFor(() -> !waiting());
	}

	@Test
	public void undoAfterAFailedReloadClosesItsWaitDialog() {
		openPriceTab();
		backend.stop();
		GridView months = screen.findViewById(R.id.gv_months);
		// Choosing a month while the backend is down forces a reload that fails.
		months.performItemClick(months.getChildAt(0), 0, 0);
		waitForAlert();
		screen.findViewById(R.id.ll_undoChanges).performClick();
		assertFalse(waiting());
	}

	@Test
	public void backKeyStaysOnTheScreen() {
		openPriceTab();
		// Back must open a dialog and leave the activity running.
		pressBack(screen);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void monthsWithAClockChangeShowEveryDayOnce() {
		// Changes the JVM-wide default time zone, so the day counts below are computed with New
		// York clock changes.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		// November 2027: the clocks go back on the 7th; March 2027: forward on the 14th
		Controller.getInstance().setSelectedCurrentYear(2027);
		Controller.getInstance().setSelectedFirstMonthId(10);
		openPriceTab();
		GridView days = screen.findViewById(R.id.gv_dayOfMonths);
		// Month id 10 is expected to list 30 days, each day exactly once, with "30" last.
		assertEquals(30, days.getAdapter().getCount());
		assertEquals("30", days.getAdapter().getItem(29));
		GridView months = screen.findViewById(R.id.gv_months);
		// The third month in the grid is expected to list 31 days, ending with "31".
		months.performItemClick(months.getChildAt(2), 2, 0);
		waitFor(() -> rows.getVisibility() == View.VISIBLE);
		assertEquals(31, days.getAdapter().getCount());
		assertEquals("31", days.getAdapter().getItem(30));
	}
}
