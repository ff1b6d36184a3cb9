/*
 * Checks that the forecast tab hides its editing controls and shows the seeded in-house guest
 * count for each day of the shown month. It also checks that tapping a square does not mark it.
 */
package com.welvatec.mobile.hotel.negotiator.stop;

import android.graphics.Color;
import android.view.View;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.controller.Controller;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ForecastTabTest extends TabScreenTest {

	private static final int GERMANY_DOUBLE = 1;

	@Test
	public void readOnlyGridShowsInHousePax() {
		open(from -> Controller.getInstance().showForecastTabScreen(from));
		assertEquals(screen.getString(R.string.forecast), text(R.id.tv_tabTitle));
		assertEquals(View.GONE, screen.findViewById(R.id.tv_forecast).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_updateStop).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_numberPicker).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_addDeleteStopButtons).getVisibility());

		showJanuary2025();
		// seeded 6th to 10th January: 1, 3, 5, 8 and 2 guests (the last day with no rooms available)
		String[] pax = { "0", "1", "3", "5", "8", "2", "0" };
		// The square index is the day of month minus one, so days 5 to 11 are squares 4 to 10,
		// each compared against pax[day - 5].
		for (int day = 5; day <= 11; day++) {
			assertEquals(pax[day - 5], count(cell(GERMANY_DOUBLE, day - 1)));
		}
		tap(GERMANY_DOUBLE, 5);
		assertEquals(Color.WHITE, color(cell(GERMANY_DOUBLE, 5)));
	}
}
