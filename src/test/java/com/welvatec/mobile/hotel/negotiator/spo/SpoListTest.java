package com.welvatec.mobile.hotel.negotiator.spo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;

import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.controller.Controller;
import com.welvatec.mobile.hotel.negotiator.view.spo.SpoDetailActivity;
import com.welvatec.mobile.hotel.negotiator.view.spo.SpoDetailActivityTablet;
import com.welvatec.mobile.hotel.negotiator.view.spo.SpoListActivity;
import com.welvatec.mobile.hotel.negotiator.view.spo.SpoListActivityTablet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SpoListTest extends SpoTestCase {

	@Test
	public void phoneListFiltersByDateTypeAndRangeAndOpensDetail() {
		browse(SpoListActivity.class, SpoDetailActivity.class);
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletListFiltersByDateTypeAndRangeAndOpensDetail() {
		browse(SpoListActivityTablet.class, SpoDetailActivityTablet.class);
	}

	private void browse(Class<? extends Activity> listClass, Class<? extends Activity> detailClass) {
		start();
		// A: valid from today, stay in 40-50 days; B: valid in 40-50 days, stay from today.
		addSpo(true, "Spring saver", 0, 10, 40, 50);
		addSpo(false, "Weekend arrival", 40, 50, 0, 10);
		Activity list = open(Controller::showSPOScreen, listClass);
		ListView lv = list.findViewById(R.id.lv_spoList);

		// Creation date (the default), today to one month on: both.
		assertEquals(2, load(lv));
		View row = row(lv, 0);
		SimpleDateFormat dm = new SimpleDateFormat("dd.MM");
		assertEquals("Early Booking", text(row, R.id.tv_spoType));
		assertEquals("Spring saver", text(row, R.id.tv_spoName));
		assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(day(0)), text(row, R.id.tv_spoCreationDate));
		assertEquals(dm.format(day(0)) + " - " + dm.format(day(10)), text(row, R.id.tv_spoValidationDate));
		assertEquals(dm.format(day(40)) + " - " + dm.format(day(50)), text(row, R.id.tv_spodiscountPeriod));
		assertEquals(list.getString(R.string.active), text(row, R.id.tv_spoStatus));

		list.findViewById(R.id.rb_validationDate).performClick();
		assertEquals(1, load(lv));
		assertEquals("Spring saver", text(row(lv, 0), R.id.tv_spoName));
		list.findViewById(R.id.rb_periodDate).performClick();
		assertEquals(1, load(lv));
		assertEquals("Weekend arrival", text(row(lv, 0), R.id.tv_spoName));

		// A later end date brings A's stay into the range.
		pick(list, R.id.et_endDate, 60);
		assertEquals(2, load(lv));

		// An end date before the start date: a warning and no request (no wait dialog after it, the rows stay).
		pick(list, R.id.et_endDate, -1);
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertEquals(list.getString(R.string.startDatebeforeEndDate), alert());
		assertEquals(View.VISIBLE, lv.getVisibility());

		// A row opens the detail of its SPO.
		row(lv, 1).performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(detailClass.getName(), detail.getComponent().getClassName());
		assertEquals(backendSpos().get(1).getId(), detail.getIntExtra("spoId", -1));
	}

	@Test
	public void phoneListCopesWithDatesShownInAnEarlierLanguage() {
		restoredInTurkish(SpoListActivity.class);
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletListCopesWithDatesShownInAnEarlierLanguage() {
		restoredInTurkish(SpoListActivityTablet.class);
	}

	/** The screen comes back in Turkish (the device language changed) with the dates its English form showed. */
	private void restoredInTurkish(Class<? extends Activity> listClass) {
		Locale before = Locale.getDefault();
		try {
			start();
			addSpo(true, "Spring saver", 0, 10, 40, 50);
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(listClass).setup();
			assertEquals(1, load(screen.get().findViewById(R.id.lv_spoList)));
			// An end date in January, whose English short name Turkish does not read.
			Calendar january = Calendar.getInstance();
			january.setTime(day(0));
			january.set(january.get(Calendar.YEAR) + 1, Calendar.JANUARY, 15);
			pick(screen.get(), R.id.et_endDate, (int) Math.round((january.getTimeInMillis() - day(0).getTime()) / 86400000.0));
			assertEquals(1, load(screen.get().findViewById(R.id.lv_spoList)));

			Controller.getInstance().setLocale(new Locale("tr", "TR"));
			Activity list = screen.recreate().get();
			ListView lv = list.findViewById(R.id.lv_spoList);
			// The first load may read either the new defaults or the restored dates.
			waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
			if (ShadowDialog.getLatestDialog().isShowing()) {
				alert();
			}

			// The date picker opens on today.
			list.findViewById(R.id.et_endDate).performClick();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			DatePicker shown = picker.getDatePicker();
			assertEquals(day(0), new GregorianCalendar(shown.getYear(), shown.getMonth(), shown.getDayOfMonth()).getTime());
			picker.dismiss();

			// Another date type reloads: the unread dates are reported instead of a list they do not filter.
			list.findViewById(R.id.rb_periodDate).performClick();
			assertEquals(list.getString(R.string.An_unexpected_error_has_occurred__Please_try_again_later), alert());
			assertEquals(View.GONE, lv.getVisibility());
		} finally {
			Locale.setDefault(before);
		}
	}

	/** Waits for the reload that a filter change started and returns the rows shown. */
	private static int load(ListView lv) {
		waitFor(() -> lv.getVisibility() == View.VISIBLE);
		return lv.getAdapter().getCount();
	}

	/** Taps a date field and sets a day in the date picker it opens. */
	private static void pick(Activity list, int field, int offset) {
		list.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar cal = Calendar.getInstance();
		cal.setTime(day(offset));
		picker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
