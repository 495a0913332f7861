/*
 * Shows one entry's details full screen. It picks a theme from the size preference, copies the
 * launching intent's extras into a key-to-string map and hands that map to the layout's
 * DetailsFragment, and it starts and stops analytics tracking with the activity.
 */
package com.mileren.eponyms;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.mileren.eponyms.fragments.DetailsFragment;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DetailsActivity extends FragmentActivity {

	/**
	 * Maps the "sizeskey" preference to a theme index: "large" gives 2, "small" gives 1, and
	 * anything else, including the "norma" default, gives 0.
	 */
	public int getThemeId(){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		String size = pref.getString("sizeskey", "norma");
		int theme = 0;
		if (size.equals("large")) theme = 2;
		else if (size.equals("small")) theme = 1;
		return theme;
	}
	Bundle mExtras;
	int mThemeId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme steps run before setContentView, the order Android needs for a theme to reach
		// the inflated views.
		mThemeId = getThemeId();
		Utils.setTheme(mThemeId);
		Utils.onActivityCreateSetTheme(this);
		setContentView(R.layout.activity_details);
			
		// Each extra is one map entry that MainActivity put in, so reading them back rebuilds the
		// same map.
		mExtras = getIntent().getExtras();
		Map<String, String> data = new HashMap<String, String>();
		
		final Set<String> keys = mExtras.keySet();
		for (String key : keys) {
			data.put(key, mExtras.getString(key));
		}
		DetailsFragment detailsFragment = (DetailsFragment) getSupportFragmentManager().findFragmentById(R.id.frag_details);
		detailsFragment.update(data);	
	}
	
	@Override
	protected void onStart() {
		EasyTracker.getInstance(getApplicationContext()).activityStart(this);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(getApplicationContext()).activityStop(this);
	}
}
