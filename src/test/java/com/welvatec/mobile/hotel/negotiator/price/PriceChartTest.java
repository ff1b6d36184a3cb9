/*
 * Robolectric tests of the price chart screen against the test backend. Most tests sign in, store
 * prices for the first day of this month through WebServices and open the chart from the SPO tab.
 * They then tap pax, markets, months or the year arrow, and draw the chart's first child into the
 * recording Lines canvas. Lines starts a new series for each 2 px stroked path and files each 12
 * px text under the latest series, so series and labels follow drawing order. openChart sets
 * chartView, and draw reads it.
 */
package com.welvatec.mobile.hotel.negotiator.price;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.welvatec.mobile.hotel.negotiator.BackendTestCase;
import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.controller.ApplicationModel;
import com.welvatec.mobile.hotel.negotiator.models.updateroomavailibilityprice.UpdateAvailibilityModel;
import com.welvatec.mobile.hotel.negotiator.models.updateroomavailibilityprice.UpdateRoomAvailibilityPriceRequestModel;
import com.welvatec.mobile.hotel.negotiator.service.communications.WebServices;
import com.welvatec.mobile.hotel.negotiator.view.home.SPOTabActivity;
import com.welvatec.mobile.hotel.negotiator.view.pricestop.PriceGraphicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PriceChartTest extends BackendTestCase {

	/** Records what the chart draws: each series line with the price labels drawn on its points, and their x. */
	private static class Lines extends Canvas {
		/**
		 * colors, values and xs stay index-aligned, because drawPath adds one entry to each of
		 * them together.
		 */
		List<Integer> colors = new ArrayList<>();
		List<List<String>> values = new ArrayList<>();
		List<List<Float>> xs = new ArrayList<>();

		@Override
		public void drawPath(Path path, Paint paint) {
			// series lines are stroked 2 px wide; point shapes are filled
			if (paint.getStyle() == Paint.Style.STROKE && paint.getStrokeWidth() == 2f) {
				colors.add(paint.getColor());
				values.add(new ArrayList<>());
				xs.add(new ArrayList<>());
			}
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			// Only 12 px text counts as a price label. The label goes to the last series, so a
			// series line must already have been drawn.
			if (paint.getTextSize() == 12f) {
				values.get(values.size() - 1).add(text);
				xs.get(xs.size() - 1).add(x);
			}
		}
	}

	private ViewGroup chartView;

	private Lines draw() {
		Lines lines = new Lines();
		// Only the chart view's first child is drawn; openChart waits until chartView has one.
		chartView.getChildAt(0).draw(lines);
		return lines;
	}

	/** Prices for the first day of this month: 1 adult 90, first child group 40, infant 10. */
	private void setPrices() {
		Calendar first = Calendar.getInstance();
		// Day 1 keeps the current year and month, so the stored prices land on the first point of
		// the chart for this month.
		first.set(first.get(Calendar.YEAR), first.get(Calendar.MONTH), 1, 0, 0, 0);
		UpdateAvailibilityModel day = new UpdateAvailibilityModel();
		day.setDate(first.getTime());
		day.setPrice1(90);
		day.setPriceChd1Grp1(40);
		day.setPriceInf(10);
		UpdateRoomAvailibilityPriceRequestModel request = new UpdateRoomAvailibilityPriceRequestModel();
		request.setRoomType(11);
		request.setMarket(21);
		request.setList(Arrays.asList(day));
		// The prices are written to the backend before the screen opens, so the chart's first load
		// already sees them.
		assertTrue(new WebServices().updateRateandAvailibility(request));
	}

	private PriceGraphicActivity open() {
		login();
		setPrices();
		return openChart();
	}

	private PriceGraphicActivity openChart() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		SPOTabActivity tab = Robolectric.buildActivity(SPOTabActivity.class, new Intent(host, SPOTabActivity.class)).setup().get();
		tab.findViewById(R.id.tv_price).performClick();
		// The chart screen is built from the intent the tab started when its price button was
		// clicked.
		PriceGraphicActivity screen = Robolectric.buildActivity(PriceGraphicActivity.class,
				shadowOf(tab).getNextStartedActivity()).setup().get();
		chartView = screen.findViewById(R.id.ll_chartView);
		waitFor(() -> chartView.getChildCount() > 0);
		return screen;
	}

	/** Taps a market and waits for whatever it requests. */
	private static void tapMarket(PriceGraphicActivity screen, int position) {
		((AdapterView<?>) screen.findViewById(R.id.lv_markets)).performItemClick(null, position, position);
		// The tap is expected to show a dialog while it loads. The condition waits until the
		// latest dialog has closed.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Taps a month and waits for whatever it requests. */
	private static void tapMonth(PriceGraphicActivity screen, int month) {
		((AdapterView<?>) screen.findViewById(R.id.gv_months)).performItemClick(null, month, month);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void chartDrawsOneLinePerSelectedPax() {
		PriceGraphicActivity screen = open();

		// Germany, Standard Double, this month: the first pax (1 adult) is drawn, one point per day
		Lines lines = draw();
		// The chart has one series with one label per day of the month. Day 1 carries the stored
		// 90, and day 2 has no price and is drawn as 0.
		assertEquals(1, lines.colors.size());
		assertEquals(screen.getResources().getColor(R.color.blueDarkColor), (int) lines.colors.get(0));
		assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DATE), lines.values.get(0).size());
		assertEquals("90", lines.values.get(0).get(0));
		assertEquals("0", lines.values.get(0).get(1));

		// tapping pax adds and removes their lines
		AdapterView<?> pax = screen.findViewById(R.id.gv_pax);
		// Position 6 adds the infant and position 0 removes the adult. That leaves a single
		// magenta line whose first label is the infant price, 10.
		pax.performItemClick(null, 6, 6);
		pax.performItemClick(null, 0, 0);
		lines = draw();
		assertEquals(Arrays.asList(Color.MAGENTA), lines.colors);
		assertEquals("10", lines.values.get(0).get(0));

		screen.findViewById(R.id.tv_paxSelectAll).performClick();
		lines = draw();
		// Select all draws seven lines in pax order. Index 0 is the adult at 90, index 3 is the
		// first child group at 40 in dark green, and index 4 has no stored price.
		assertEquals(7, lines.colors.size());
		assertEquals("90", lines.values.get(0).get(0));
		assertEquals(screen.getResources().getColor(R.color.greenDarkColor), (int) lines.colors.get(3));
		assertEquals("40", lines.values.get(3).get(0));
		assertEquals("0", lines.values.get(4).get(0));

		screen.findViewById(R.id.tv_paxSelectNone).performClick();
		assertEquals(0, draw().colors.size());
	}

	@Test
	public void chartWithLoadedParametersFirstDrawsThisMonth() {
		login();
		setPrices();
		assertTrue(new WebServices().getSpoParameters(ApplicationModel.getInstance().getBaseRequest()));
		// the price request runs at once, before the screen's setup goes on
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		try {
			openChart();
		} finally {
			ShadowPausedAsyncTask.reset();
		}
		// With the parameters already loaded, the first drawing must already be this month, with
		// day 1 showing 90.
		assertEquals("90", draw().values.get(0).get(0));
	}

	@Test
	public void deselectingTheOnlyMarketRequestsNothing() {
		PriceGraphicActivity screen = open();
		((AdapterView<?>) screen.findViewById(R.id.lv_markets)).performItemClick(null, 0, 0);
		// Deselecting the only market sends no request, so no dialog is showing and the chart
		// keeps the data it has.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("90", draw().values.get(0).get(0));
	}

	@Test
	public void reloadAfterNextYearDrawsThatYear() {
		PriceGraphicActivity screen = open();
		screen.findViewById(R.id.iv_nextYear).performClick();
		// United Kingdom added: Germany is still the first market, this month of next year has no prices
		tapMarket(screen, 1);
		// The year change takes effect on the next load, which adding a market triggers here.
		assertEquals("0", draw().values.get(0).get(0));
	}

	@Test
	public void reloadDrawsOnlyTheNewDataForTheSelectedPax() {
		PriceGraphicActivity screen = open();
		((AdapterView<?>) screen.findViewById(R.id.gv_pax)).performItemClick(null, 6, 6);
		// United Kingdom added, then Germany dropped: its prices are all 0
		tapMarket(screen, 1);
		tapMarket(screen, 0);
		Lines lines = draw();
		// Both selected pax still draw, in pax order, and both show 0 because the new data
		// replaces the old.
		assertEquals(Arrays.asList(screen.getResources().getColor(R.color.blueDarkColor), Color.MAGENTA), lines.colors);
		assertEquals("0", lines.values.get(0).get(0));
		assertEquals("0", lines.values.get(1).get(0));
	}

	@Test
	public void paxChoiceBeforeThePricesHaveLoadedDrawsNothingYet() {
		login();
		assertTrue(new WebServices().getSpoParameters(ApplicationModel.getInstance().getBaseRequest()));
		// the price request never ends
		ShadowPausedAsyncTask.overrideExecutor(task -> { });
		try {
			PriceGraphicActivity screen = Robolectric.buildActivity(PriceGraphicActivity.class).setup().get();
			screen.findViewById(R.id.tv_paxSelectAll).performClick();
			screen.findViewById(R.id.tv_paxSelectNone).performClick();
			((AdapterView<?>) screen.findViewById(R.id.gv_pax)).performItemClick(null, 1, 1);
			((AdapterView<?>) screen.findViewById(R.id.lv_roomTypes)).performItemClick(null, 1, 1);
			// None of the pax or room type taps may draw before the prices arrive, so the chart
			// container stays empty.
			assertEquals(0, ((ViewGroup) screen.findViewById(R.id.ll_chartView)).getChildCount());
		} finally {
			ShadowPausedAsyncTask.reset();
		}
	}

	@Test
	public void nextYearArrowDrawsThatYear() {
		PriceGraphicActivity screen = open();
		screen.findViewById(R.id.iv_nextYear).performClick();
		// Waiting for the dialog to close lets the load for next year finish before the chart is
		// drawn.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// this month of next year has no prices
		assertEquals("0", draw().values.get(0).get(0));
	}

	@Test
	public void choosingAnotherMonthDrawsThatMonth() {
		PriceGraphicActivity screen = open();
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		// a first tap on a later month ends a range there, a second makes it the only month
		tapMonth(screen, next.get(Calendar.MONTH));
		tapMonth(screen, next.get(Calendar.MONTH));
		Lines lines = draw();
		// The series has one point per day of next month, and no price was stored for that month.
		assertEquals(next.getActualMaximum(Calendar.DATE), lines.values.get(0).size());
		assertEquals("0", lines.values.get(0).get(0));
	}

	@Test
	public void monthRangeDrawsItsDaysInOrder() {
		PriceGraphicActivity screen = open();
		// January alone, then January to February
		tapMonth(screen, 0);
		tapMonth(screen, 1);
		List<Float> xs = draw().xs.get(0);
		// Month index 1 is February, so the count is the 31 days of January plus this year's
		// February, 28 or 29.
		assertEquals(31 + new Calendar.Builder().setDate(Calendar.getInstance().get(Calendar.YEAR), 1, 1).build()
				.getActualMaximum(Calendar.DATE), xs.size());
		// Strictly rising x positions show that the days are drawn in date order across the month
		// boundary.
		for (int i = 1; i < xs.size(); i++)
			assertTrue("day " + i, xs.get(i) > xs.get(i - 1));
	}

	@Test
	public void backAsksToQuitAndKeepsTheChart() {
		PriceGraphicActivity screen = open();
		pressBack(screen);
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.quitMessage), shadowOf(quit).getMessage().toString());
		assertTrue(quit.isShowing());
		// Back shows the quit alert and leaves the activity running.
		assertFalse(screen.isFinishing());
	}
}
