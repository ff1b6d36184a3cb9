/*
 * Robolectric builds each activity itself, so the launcher class is found through the package
 * manager and the next screen through the intent the splash activity started. Nothing is asserted:
 * a backend that does not answer ends the test with a printed hint rather than a failure. print
 * walks the decor view depth-first and lists each visible TextView, subclasses included, with its
 * text and hint.
 */
package com.welvatec.mobile.hotel.negotiator;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start under Robolectric: launches the manifest's MAIN/LAUNCHER activity,
 * runs the main looper until the app opens its next screen, opens that screen and prints what it
 * shows. The backend is the one that the negotiator.baseUrl1/baseUrl2 settings name (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Limiting the query to the app's own package keeps other apps' launcher activities out of
		// the result.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		Class<? extends Activity> first = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume, so the splash's own
		// start-up work is queued on the main looper.
		Activity splash = Robolectric.buildActivity(first, launcher).setup().get();
		System.out.println("Started " + first.getSimpleName() + " with " + RuntimeEnvironment.getApplication().getClass().getSimpleName());

		long end = System.currentTimeMillis() + 30000;
		// peek leaves the intent in place for the get below. The loop gives up after 30 seconds,
		// idling the main looper every 50 ms so posted work and task results can run.
		while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		Intent next = shadowOf(splash).getNextStartedActivity();
		if (next == null) {
			System.out.println("No next screen: is the backend running at " + System.getProperty("negotiator.baseUrl1") + "?");
			return;
		}
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity reached = Robolectric.buildActivity(screen, next).setup().get();
		System.out.println("Reached " + screen.getSimpleName() + ", showing:");
		print(reached.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A view that is invisible or gone is skipped together with all its children, even visible
		// ones.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Prints, for example, two spaces, the class name and the quoted text, and appends the
			// hint only when one is set.
			System.out.println("  " + view.getClass().getSimpleName() + ": \"" + text.getText() + "\"" + (text.getHint() != null ? " (hint \"" + text.getHint() + "\")" : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
