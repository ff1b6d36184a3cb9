/*
 * Exercises the availability tab against the test backend. Tests select grid squares, apply a
 * count from the number picker, then save and reload. They also switch the display options that
 * add a colour legend and fill squares. They check that the wait dialog closes after a failed save
 * and after an option change with no market shown.
 */
package com.welvatec.mobile.hotel.negotiator.stop;

import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.controller.Controller;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AvailabilityTabTest extends TabScreenTest {

	/**
	 * Grid row positions: row 0 is the Germany header, followed by its room types.
	 */
	private static final int GERMANY_DOUBLE = 1, GERMANY_SUITE = 2;

	@Test
	public void pickedCountIsSavedForSelectedDays() {
		open(from -> Controller.getInstance().showAvailibilityTabScreen(from));
		assertEquals(screen.getString(R.string.availableTitle), text(R.id.tv_tabTitle));
		assertEquals("0", count(cell(GERMANY_DOUBLE, 2)));

		tap(GERMANY_DOUBLE, 2);
		tap(GERMANY_DOUBLE, 3);
		NumberPicker picker = screen.findViewById(R.id.numberPicker);
		// setValue does not notify the change listener, so the listener is called by hand with 7
		// to make the screen take the new count.
		picker.setValue(7);
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, 7);
		// Applying the count changes the selected squares before any save: square 2 shows 7 and
		// square 3 turns black as a pending change.
		screen.findViewById(R.id.ll_availibilityButton).performClick();
		waitFor(() -> count(cell(GERMANY_DOUBLE, 2)).equals("7") && color(cell(GERMANY_DOUBLE, 3)) == Color.BLACK);

		// After saving and reloading, both picked squares keep 7 and lose the black mark. The
		// unpicked neighbour and the suite row stay at 0.
		clickAndWaitForReload(screen.findViewById(R.id.ll_updateStop));
		assertEquals("7", count(cell(GERMANY_DOUBLE, 2)));
		assertEquals("7", count(cell(GERMANY_DOUBLE, 3)));
		assertEquals(Color.WHITE, color(cell(GERMANY_DOUBLE, 3)));
		assertEquals("0", count(cell(GERMANY_DOUBLE, 4)));
		assertEquals("0", count(cell(GERMANY_SUITE, 2)));
	}

	@Test
	public void optionsSwitchLegendAndOccupancyFill() {
		open(from -> Controller.getInstance().showAvailibilityTabScreen(from));
		showJanuary2025();
		// seeded 6th to 10th January: 8 rooms with 1, 3, 5 and 8 guests, then none available
		assertEquals("8", count(cell(GERMANY_DOUBLE, 5)));
		assertEquals("0", count(cell(GERMANY_DOUBLE, 9)));
		View legend = screen.findViewById(R.id.ll_colorsInfo);
		assertEquals(View.GONE, legend.getVisibility());

		Spinner options = screen.findViewById(R.id.spinner_options);
		// Option 1 shows the legend, with one seeded day counted in each of the four colour
		// buckets, while the square itself stays white.
		options.setSelection(1);
		waitFor(() -> legend.getVisibility() == View.VISIBLE);
		assertEquals("1", text(R.id.tv_greenCount));
		assertEquals("1", text(R.id.tv_blueCount));
		assertEquals("1", text(R.id.tv_orangeCount));
		assertEquals("1", text(R.id.tv_redCount));
		assertEquals(Color.WHITE, color(cell(GERMANY_DOUBLE, 5)));

		// Option 2 fills squares with a PaintDrawable and hides the green count. The square with
		// nothing available stays white.
		options.setSelection(2);
		waitFor(() -> cell(GERMANY_DOUBLE, 5).getBackground() instanceof PaintDrawable);
		assertEquals(View.VISIBLE, legend.getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.tv_greenCount).getVisibility());
		assertTrue(cell(GERMANY_DOUBLE, 8).getBackground() instanceof PaintDrawable);
		assertEquals(Color.WHITE, color(cell(GERMANY_DOUBLE, 9)));

		// Option 3 brings the green count back and keeps the fill.
		options.setSelection(3);
		waitFor(() -> screen.findViewById(R.id.tv_greenCount).getVisibility() == View.VISIBLE);
		assertTrue(cell(GERMANY_DOUBLE, 5).getBackground() instanceof PaintDrawable);

		options.setSelection(0);
		waitFor(() -> legend.getVisibility() == View.GONE);
	}

	@Test
	public void failedSaveClosesItsWaitDialog() {
		open(from -> Controller.getInstance().showAvailibilityTabScreen(from));
		tap(GERMANY_DOUBLE, 2);
		screen.findViewById(R.id.ll_availibilityButton).performClick();
		// Stopping the backend after the count is applied makes only the save fail. Its alert must
		// appear with no wait dialog left open.
		backend.stop();
		screen.findViewById(R.id.ll_updateStop).performClick();
		waitForAlert();
		assertFalse(waiting());
	}

	@Test
	public void optionChangeWithNoMarketShownClosesItsWaitDialog() {
		open(from -> Controller.getInstance().showAvailibilityTabScreen(from));
		ListView markets = screen.findViewById(R.id.lv_markets);
		// Each market tap reloads the grid, and each reload is let finish before the next tap.
		// After every market has been tapped, the grid is expected hidden.
		for (int i = 0; i < markets.getAdapter().getCount(); i++) {
			markets.performItemClick(markets.getChildAt(i), i, 0);
			waitFor(() -> !waiting());
		}
		assertEquals(View.GONE, grid.getVisibility());
		((Spinner) screen.findViewById(R.id.spinner_options)).setSelection(1);
		waitFor(() -> screen.findViewById(R.id.ll_colorsInfo).getVisibility() == View.VISIBLE);
		waitFor(() -> !waiting());
	}
}
