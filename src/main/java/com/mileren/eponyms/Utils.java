/*
 * Records the chosen text-size theme in one static field and applies it to activities.
 * onActivityCreateSetTheme reads whatever setTheme last stored, and changeToTheme restarts an
 * activity so that a new value takes effect.
 */
package com.mileren.eponyms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Keeps the text-size theme chosen in the settings: 0 normal, 1 small, 2 large, as getThemeId
 * computes it in the activities.
 */
public class Utils {
	/**
	 * Shared by every activity in the process; it starts at 0, which selects the normal theme,
	 * until setTheme is called.
	 */
	private static int sTheme;

	public static void setTheme(int theme) {
		sTheme = theme;
	}

	/**
	 * Recreates the activity so that it is built again with the recorded theme and the current
	 * settings. The extras, when given, go to the new instance.
	 */
	public static void changeToTheme(Activity activity, Bundle extras) {
		Intent intent = new Intent(activity, activity.getClass());
		if (extras != null) intent.putExtras(extras);
		// The current instance is finished and a new one of the same class is started; only the
		// new instance goes through onCreate again, where the theme is applied.
		activity.finish();
		activity.startActivity(intent);
	}

	/**
	 * Must be called before setContentView, so that the layout is inflated with the theme.
	 */
	public static void onActivityCreateSetTheme(Activity activity) {
		switch (sTheme) {
		case 1:
			activity.setTheme(R.style.ThemeSmall);
			break;
		case 2:
			activity.setTheme(R.style.ThemeLarge);
			break;
		// Any value other than 1 or 2, including the initial 0, falls back to the normal theme.
		default:
			activity.setTheme(R.style.ThemeNorma);
		}
	}
}
