/*
 * Robolectric tests of the notification list and detail screens against the test backend. Each
 * test starts with openList, which signs in, starts the list from a login screen through the
 * controller and waits for the list's adapter. openDetail then clicks a row and builds the detail
 * screen from the intent the list started. reload pauses and resumes the same list controller so
 * that the list is fetched again. The tests check row texts, the title colours of read and unread
 * rows, and whether the yes/no buttons and the answer text are shown.
 */
package com.welvatec.mobile.hotel.negotiator.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatec.mobile.hotel.negotiator.BackendTestCase;
import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.controller.Controller;
import com.welvatec.mobile.hotel.negotiator.view.login.LoginActivity;
import com.welvatec.mobile.hotel.negotiator.view.notification.NotificationDetailActivity;
import com.welvatec.mobile.hotel.negotiator.view.notification.NotificationListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends BackendTestCase {

	/**
	 * Set by openList, and used by reload, loaded and openDetail, so openList must run first in
	 * each test.
	 */
	private ActivityController<NotificationListActivity> list;

	@Test
	public void listShowsReadAndUnreadApartAndARowOpensTheDetail() {
		ListView rows = openList();
		// The tests use the three backend notifications as follows: position 0 is an unanswered
		// question, position 1 an unread info and position 2 an already answered question.
		assertEquals(3, rows.getAdapter().getCount());
		View first = row(rows, 0);
		assertEquals("Tour operator asks to open 5 more Standard Double rooms for August. Do you agree?", text(first, R.id.tv_title));
		assertEquals("02", text(first, R.id.tv_date));
		assertEquals("06", text(first, R.id.tv_month));
		// The unread row 0 has a white title. The answered row 2 is shown in dark grey, the read
		// colour that the next test waits for.
		assertEquals(list.get().getResources().getColor(R.color.white), titleColor(rows, 0));
		assertEquals(list.get().getResources().getColor(R.color.textDarkGrey), titleColor(rows, 2));

		// the answered one (YES) shows its answer and no buttons
		NotificationDetailActivity detail = openDetail(rows, 2);
		assertEquals("Do you accept the early booking campaign proposal for September?", text(detail, R.id.tv_notificationDescription));
		assertEquals(detail.getString(R.string.answerYes), text(detail, R.id.tv_notificationAnswer));
		assertEquals(View.GONE, detail.findViewById(R.id.ll_yesNoView).getVisibility());
	}

	@Test
	public void openingAnUnreadInfoMarksItReadAndShowsNoButtons() {
		ListView rows = openList();
		NotificationDetailActivity detail = openDetail(rows, 1);
		assertEquals(View.GONE, detail.findViewById(R.id.ll_yesNoView).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.tv_notificationAnswer).getVisibility());

		int read = list.get().getResources().getColor(R.color.textDarkGrey);
		// The condition calls reload on each check, so the read state is always taken from a
		// freshly fetched list until row 1's title has the read colour.
		waitFor(() -> titleColor(reload(), 1) == read);
	}

	@Test
	public void answeringAQuestionPostsTheAnswerAndClosesTheDetail() {
		ListView rows = openList();
		NotificationDetailActivity detail = openDetail(rows, 0);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_yesNoView).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.tv_notificationAnswer).getVisibility());

		detail.findViewById(R.id.ll_notConfirm).performClick();
		// A progress dialog can be the latest dialog while the answer is sent. The condition waits
		// until the latest dialog is a showing dialog of another kind, the result alert.
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(detail.getString(R.string.sendNotificationResult), shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the result alert is expected to finish the detail screen.
		waitFor(detail::isFinishing);

		// back on the list, the answer is stored: the question now shows "No" without buttons
		NotificationDetailActivity again = openDetail(reload(), 0);
		assertEquals(again.getString(R.string.answerNo), text(again, R.id.tv_notificationAnswer));
		assertEquals(View.GONE, again.findViewById(R.id.ll_yesNoView).getVisibility());
	}

	/** Signs in and opens the list as the app does, from a running screen. */
	private ListView openList() {
		login();
		Activity from = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Controller.getInstance().showNotificationScreen(from);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(NotificationListActivity.class.getName(), intent.getComponent().getClassName());
		list = Robolectric.buildActivity(NotificationListActivity.class, intent).setup();
		return loaded(null);
	}

	/** Leaves and comes back to the list, which fetches it again. */
	private ListView reload() {
		// The adapter is captured before the pause, so that loaded can tell the refetched adapter
		// apart from it.
		ListAdapter old = ((ListView) list.get().findViewById(R.id.lv_notifications)).getAdapter();
		list.pause().resume();
		return loaded(old);
	}

	private ListView loaded(ListAdapter old) {
		ListView rows = (ListView) list.get().findViewById(R.id.lv_notifications);
		// When old is null, as from openList, any adapter satisfies the condition. After a reload,
		// a different adapter object must appear.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter() != old);
		return rows;
	}

	private NotificationDetailActivity openDetail(ListView rows, int position) {
		// The row is built fresh from the adapter, so it starts the detail only if getView gives
		// the row its own click handling.
		row(rows, position).performClick();
		Intent intent = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(NotificationDetailActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
	}

	private static View row(ListView rows, int position) {
		return rows.getAdapter().getView(position, null, rows);
	}

	private static int titleColor(ListView rows, int position) {
		return ((TextView) row(rows, position).findViewById(R.id.tv_title)).getCurrentTextColor();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
