/*
 * Robolectric test that opens price management from the SPO tab's side drawer and checks its five
 * wheel pickers. drawer searches the decor view tree for the MenuDrawer. clickDrawerItem clicks
 * the menu row whose title matches a string resource. shown draws a wheel and reads its centre
 * item. drag moves a wheel by a number of item heights with a down, move and up touch sequence.
 */
package com.welvatec.mobile.hotel.negotiator.price;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatec.mobile.hotel.negotiator.BackendTestCase;
import com.welvatec.mobile.hotel.negotiator.R;
import com.welvatec.mobile.hotel.negotiator.view.custom.spinnerwheel.AbstractWheel;
import com.welvatec.mobile.hotel.negotiator.view.home.SPOTabActivity;
import com.welvatec.mobile.hotel.negotiator.view.management.PriceManagementActivity;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PriceManagementTest extends BackendTestCase {

	private static MenuDrawer drawer(View view) {
		// Depth-first search: the first MenuDrawer found in child order is returned, or null when
		// the tree has none.
		if (view instanceof MenuDrawer)
			return (MenuDrawer) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			MenuDrawer found = drawer(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	private static void clickDrawerItem(Activity activity, int label) {
		ListView menu = (ListView) drawer(activity.getWindow().getDecorView()).getMenuView();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			View row = menu.getAdapter().getView(i, null, menu);
			if (((TextView) row.findViewById(R.id.tv_title)).getText().toString().equals(activity.getString(label))) {
				row.performClick();
				return;
			}
		}
		// Fails the test when no row title matches, instead of returning silently.
		throw new AssertionError("no drawer item " + activity.getString(label));
	}

	/** The middle one of the five item views the wheel draws. */
	private static String shown(AbstractWheel wheel) {
		wheel.draw(new Canvas());
		LinearLayout items = ReflectionHelpers.getField(wheel, "itemsLayout");
		return ((TextView) items.getChildAt(2)).getText().toString();
	}

	/** Drags the wheel by the given number of items, up for positive counts. */
	private static void drag(AbstractWheel wheel, float items) {
		LinearLayout layout = ReflectionHelpers.getField(wheel, "itemsLayout");
		// Five visible items share the layout height, so one item is a fifth of it. Moving the
		// pointer up by items times itemHeight scrolls by that many items.
		float itemHeight = layout.getHeight() / 5f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100 - items * itemHeight, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	@Test
	public void drawerOpensFiveCyclicWheels() {
		login();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		SPOTabActivity from = Robolectric.buildActivity(SPOTabActivity.class, new Intent(host, SPOTabActivity.class)).setup().get();
		clickDrawerItem(from, R.string.priceManagement);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(PriceManagementActivity.class.getName(), next.getComponent().getClassName());
		// Opening a screen from the drawer also finishes the tab screen.
		assertTrue(from.isFinishing());
		PriceManagementActivity screen = Robolectric.buildActivity(PriceManagementActivity.class, next).setup().get();

		int[] ids = { R.id.verticalSpinner, R.id.verticalSpinner2, R.id.verticalSpinner3, R.id.verticalSpinner4, R.id.verticalSpinner5 };
		for (int id : ids)
			assertEquals("0", shown((AbstractWheel) screen.findViewById(id)));

		AbstractWheel wheel = screen.findViewById(R.id.verticalSpinner3);
		// Dragging 1.25 items up is expected to settle on the next value, from 0 to 1.
		drag(wheel, 1.25f);
		assertEquals("1", shown(wheel));
		// down past -20 the wheel comes round to 20
		drag(wheel, -22.25f);
		// Trace: from 1, 22 steps down pass 0 to -20 in 21 steps, and the 22nd step wraps to 20.
		// The next step up then wraps 20 to -20, so the wheel cycles through the 41 values from
		// -20 to 20.
		assertEquals("20", shown(wheel));
		drag(wheel, 1.25f);
		assertEquals("-20", shown(wheel));
	}
}
