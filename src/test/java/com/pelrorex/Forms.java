/*
 * Static helpers that find a view by id in an activity to set or read its text, click it, or
 * report the resource id its background drawable was created from.
 */
package com.pelrorex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

/** Typing into and tapping the views of the account screens. */
class Forms {

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int background(Activity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}
}
