/*
 * Shows the settings screen built from the preference XML resource; Android stores each change in
 * the app's default shared preferences.
 */
package com.mileren.eponyms;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: text size, two-pane mode and its orientation. MainActivity reads them when
 * it resumes.
 */
public class Preferences extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
	}
}
