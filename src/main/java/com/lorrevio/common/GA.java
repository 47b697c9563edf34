package com.lorrevio.common;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which can't be reached here: each event goes to the Android
 * log under the tag "GA".
 */
public class GA {
	public static void writeEvent(Context context, String category, String action, String label) {
		Log.i("GA", category + " / " + action + " / " + label);
	}
}
