/*
 * Robolectric tests of the slide-out menu drawer and the back key on the tab screens.
 * logInAsLoginScreenDoes logs in and stores the language and email preferences. openDrawer then
 * taps the action bar's menu item inside an activity's view tree and returns the drawer's list of
 * rows. Rows are reached by index in a fixed order: home, stop, available, price, price
 * management, language and logout. The tests check which activity each row starts and with which
 * extras. They also check that a language choice updates the preferences, the Controller locale
 * and the request locale and restarts the screen, and that logout clears the session.
 */
package com.welvatec.mobile.hotel.negotiator.session;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ActionMenuItemView;
import com.welvatec.mobile.hotel.negotiator.BackendTestCase;
import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.controller.ApplicationModel;
import com.welvatec.mobile.hotel.negotiator.controller.Controller;
import com.welvatec.mobile.hotel.negotiator.view.home.PriceTabActivity;
import com.welvatec.mobile.hotel.negotiator.view.home.StopAndAvailibilityTabActivity;
import com.welvatec.mobile.hotel.negotiator.view.login.LoginActivity;
import com.welvatec.mobile.hotel.negotiator.view.management.PriceManagementActivity;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends BackendTestCase {

	private SharedPreferences prefs;

	/**
	 * The preferences are written after login so that the drawer shows the English choice and the
	 * user email.
	 */
	@Before
	public void logInAsLoginScreenDoes() {
		login();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// what Splash and the login screen store
		prefs.edit().putString("language", "EN").putString("email", EMAIL).commit();
	}

	/**
	 * Depth-first search in child order; returns the first view of the requested type, which may
	 * be the start view itself, or null when none is found.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the action bar's menu item; returns the drawer's rows. */
	private static ListView openDrawer(Activity activity) {
		// Idling the main looper first lets the action bar lay out its menu item before it is
		// searched for.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		find(decor, ActionMenuItemView.class).performClick();
		MenuDrawer drawer = find(decor, MenuDrawer.class);
		waitFor(() -> drawer.getDrawerState() == MenuDrawer.STATE_OPEN);
		// The drawer is open at this point, so all its rows exist as children and callers can
		// index them directly.
		return (ListView) drawer.getMenuView();
	}

	private static String title(ListView rows, int position) {
		return ((TextView) rows.getChildAt(position).findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void drawerRowsOpenTheirScreens() {
		PriceManagementActivity screen = Robolectric.buildActivity(PriceManagementActivity.class).setup().get();
		ListView rows = openDrawer(screen);

		// The expected drawer order; the row indexes used below (5 for language, 6 for logout)
		// depend on it.
		int[] labels = { R.string.home, R.string.stop, R.string.availableTitle, R.string.priceTitle,
				R.string.priceManagement, R.string.language, R.string.Logout };
		assertEquals(labels.length, rows.getChildCount());
		for (int i = 0; i < labels.length; i++) {
			assertEquals(screen.getString(labels[i]), title(rows, i));
		}
		// Only the logout row, at index 6, shows the user email.
		TextView email = rows.getChildAt(6).findViewById(R.id.tv_userEmail);
		assertEquals(View.VISIBLE, email.getVisibility());
		assertEquals(EMAIL, email.getText().toString());

		// Rows 0 to 2 all open the same activity and differ only in their extras: row 2 sets
		// isAvailibilityActivity and the other two set isStopActivity.
		Class<?>[] screens = { StopAndAvailibilityTabActivity.class, StopAndAvailibilityTabActivity.class,
				StopAndAvailibilityTabActivity.class, PriceTabActivity.class, PriceManagementActivity.class };
		for (int i = 0; i < screens.length; i++) {
			rows.getChildAt(i).performClick();
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			if (i < 3) {
				assertEquals(i == 2, next.getBooleanExtra("isAvailibilityActivity", false));
				assertEquals(i != 2, next.getBooleanExtra("isStopActivity", false));
			}
		}
		// Opening any of these screens finishes the current one.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void languageChoiceIsStoredAndRestartsScreen() {
		PriceManagementActivity screen = Robolectric.buildActivity(PriceManagementActivity.class).setup().get();
		openDrawer(screen).getChildAt(5).performClick();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 is English and starts checked because the stored language is EN; item 0 is then
		// chosen.
		assertEquals("English", shadowOf(dialog).getItems()[1].toString());
		assertEquals(1, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(0);

		// One choice updates the stored language and locale, the Controller locale, the resource
		// configuration and the base request locale, then restarts the screen.
		assertEquals("TR", prefs.getString("language", ""));
		assertEquals("tr_TR", prefs.getString("locale", ""));
		assertEquals(new Locale("tr", "TR"), Controller.getInstance().getLocale());
		assertEquals("tr", screen.getResources().getConfiguration().locale.getLanguage());
		assertEquals("tr_TR", ApplicationModel.getInstance().getBaseRequest().getLocale());
		assertTrue(screen.isFinishing());
		Intent restart = shadowOf(screen).getNextStartedActivity();
		assertEquals(PriceManagementActivity.class.getName(), restart.getComponent().getClassName());

		// the reopened screen reads in Turkish, and choosing English brings English back
		Activity turkish = Robolectric.buildActivity(PriceManagementActivity.class, restart).setup().get();
		ListView rows = openDrawer(turkish);
		assertEquals("Dil", title(rows, 5));
		rows.getChildAt(5).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		restart = shadowOf(turkish).getNextStartedActivity();
		Activity english = Robolectric.buildActivity(PriceManagementActivity.class, restart).setup().get();
		assertEquals("Language", title(openDrawer(english), 5));
	}

	@Test
	public void logoutClearsSessionAndOpensLogin() {
		PriceManagementActivity screen = Robolectric.buildActivity(PriceManagementActivity.class).setup().get();
		// Logout resets the auth code to an empty string and the hotel id to 0 rather than leaving
		// old values behind.
		openDrawer(screen).getChildAt(6).performClick();

		Controller controller = Controller.getInstance();
		assertFalse(controller.isLogin());
		assertEquals("", controller.getAuthCode());
		assertEquals(0, controller.getHotelId());
		assertEquals("", controller.getHotelName());
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TASK removes the logged-in screens from the task, so back cannot
		// return to them.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	@Test
	public void backOnTabScreensAsksToQuit() {
		// The stop tab needs the isStopActivity extra to build; the price tab is built without any
		// intent.
		Intent stopTab = new Intent().putExtra("isStopActivity", true);
		for (Activity tab : new Activity[] {
				Robolectric.buildActivity(StopAndAvailibilityTabActivity.class, stopTab).setup().get(),
				Robolectric.buildActivity(PriceTabActivity.class).setup().get() }) {
			tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(tab.getString(R.string.quitMessage), shadowOf(quit).getMessage().toString());
			// The negative button dismisses the quit dialog and leaves the tab running.
			quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(quit.isShowing());
			assertFalse(tab.isFinishing());
		}
	}
}
