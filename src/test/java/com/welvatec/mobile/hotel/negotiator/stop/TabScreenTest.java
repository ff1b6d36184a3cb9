package com.welvatec.mobile.hotel.negotiator.stop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatec.mobile.hotel.negotiator.BackendTestCase;
import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.view.home.StopAndAvailibilityTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the stop/availability/forecast screen as the app does and reads its date grid, on a phone-sized
 * screen (the phone form of the layout).
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class TabScreenTest extends BackendTestCase {

	protected StopAndAvailibilityTabActivity screen;
	protected ListView grid;

	/** Logs in, lets the controller start the screen from a running activity and waits for the grid. */
	protected void open(Consumer<Activity> show) {
		login();
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		show.accept(from);
		screen = Robolectric.buildActivity(StopAndAvailibilityTabActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		grid = screen.findViewById(R.id.lv_mainStops);
		waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
	}

	/** Clicks a view and waits until the grid has been loaded again. */
	protected void clickAndWaitForReload(View view) {
		ListAdapter before = grid.getAdapter();
		view.performClick();
		waitFor(() -> grid.getAdapter() != before && grid.getChildCount() > 0);
	}

	protected void pickMonth(int month) {
		GridView months = screen.findViewById(R.id.gv_months);
		ListAdapter before = grid.getAdapter();
		months.performItemClick(months.getChildAt(month), month, 0);
		waitFor(() -> grid.getAdapter() != before && grid.getChildCount() > 0);
	}

	/** Goes back to January 2025, the month the backend seeds with forecast values. */
	protected void showJanuary2025() {
		TextView year = screen.findViewById(R.id.tv_yearTitle);
		while (!year.getText().toString().equals("2025")) {
			boolean later = Integer.parseInt(year.getText().toString()) > 2025;
			clickAndWaitForReload(screen.findViewById(later ? R.id.tv_previousYear : R.id.tv_nextYear));
		}
		pickMonth(0);
	}

	protected View cell(int row, int square) {
		GridView dates = grid.getChildAt(row).findViewById(R.id.gv_stopDates);
		return dates.getChildAt(square);
	}

	protected int cellCount(int row) {
		return ((GridView) grid.getChildAt(row).findViewById(R.id.gv_stopDates)).getChildCount();
	}

	protected void tap(int row, int square) {
		tapChild(grid.getChildAt(row).findViewById(R.id.gv_stopDates), square);
	}

	/** Whether each day strip of a stop cell is red (stopped). */
	protected static List<Boolean> stoppedDays(View cell) {
		ViewGroup strips = cell.findViewById(R.id.ll_currentStop);
		List<Boolean> days = new ArrayList<Boolean>();
		for (int i = 0; i < strips.getChildCount(); i++) {
			days.add(color(strips.getChildAt(i)) == 0xFFFF0000);
		}
		return days;
	}

	protected static int color(View view) {
		return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
	}

	protected static String count(View cell) {
		return ((TextView) cell.findViewById(R.id.tv_availibilityCount)).getText().toString();
	}

	protected String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
