/*
 * Logs the lifecycle of one named screen under the ScreenTracker tag: resume marks the view start,
 * pause the view end, and release the tracker's end. handleIntent starts the given intent and
 * finishes the owning activity.
 */
package tracking;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Tracks the views of one screen. A plain stand-in for an analytics service: it only logs, and
 * nothing is sent anywhere.
 */
public class ScreenTracker {
	/**
	 * Numeric screen codes; each log line prints the code next to the name.
	 */
	public static final int CHALISA = 1;
	public static final int ARATI = 2;
	public static final int BAAN = 3;
	public static final int SUNDERKAND = 4;

	static final String TAG = "ScreenTracker";

	Activity activity;
	String screenName;
	int screen;

	public ScreenTracker(Activity activity, String screenName, int screen) {
		this.activity = activity;
		this.screenName = screenName;
		this.screen = screen;
	}

	public void resume() {
		Log.i(TAG, "view start: " + screenName + " (" + screen + ")");
	}

	public void pause() {
		Log.i(TAG, "view end: " + screenName + " (" + screen + ")");
	}

	public void release() {
		Log.i(TAG, "released: " + screenName + " (" + screen + ")");
	}

	public void handleIntent(Intent intent) {
		// Finishing right after starting removes the current screen from the back stack.
		activity.startActivity(intent);
		activity.finish();
	}
}
