/*
 * Hosts the main screen. On creation it stores a default orientation, applies the theme and
 * launches Preview for a result. Only when Preview returns does setView choose between the
 * single-pane layout and the two-pane layout with an orientation lock. MyApp keeps the two-pane
 * flag and orientation last applied, and onResume compares them with the preferences to decide
 * whether to rebuild. List clicks from PagerListFragment arrive in onListItemClickListener, which
 * shows details in the embedded fragment or in DetailsActivity.
 */
package com.mileren.eponyms;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.mileren.eponyms.fragments.DetailsFragment;
import com.mileren.eponyms.fragments.PagerListFragment;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class MainActivity extends FragmentActivity implements PagerListFragment.ListItemClickListener{

	public static final int IDM_OPTIONS = 101;
	public static final int IDM_FAVORITES = 102;

	Context mContext;
	SharedPreferences mPref;
	SharedPreferences.Editor mEditor;
	Resources mRes;
	int mThemeId;
	SQLiteDatabase mDB;
	MyApp mMyApp;
	
	/**
	 * Reads each table's "prev" counterpart ordered by title and stores the first two columns of
	 * every row in MyApp.mData under the base name; for example, "eponymsprev" rows go under
	 * "eponyms".
	 */
	Runnable run = new Runnable() {
		@Override
		public void run() {
			ArrayList<String> tables = new ArrayList<String>();
			tables.add("eponyms");
			tables.add("acronims");
			tables.add("prefixes");
			tables.add("termins");
			for (int i = 0; i < tables.size(); i++){
				ArrayList<String[]> data = new ArrayList<String[]>();
				Cursor cursor = mDB.query(tables.get(i) + "prev", null, null, null, null, null, "title");
				while (cursor.moveToNext()){
					data.add(new String[]{cursor.getString(0), cursor.getString(1)});
				}
				MyApp.mData.put(tables.get(i), data);
				cursor.close();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (BuildConfig.DEBUG)
			Log.e("MainActivity", "onCreate");
		
		// The screen is always rebuilt through Preview and setView, so no saved fragments are
		// restored: the pager's list fragments can only be made with their table.
		super.onCreate(null);
		
		mMyApp = (MyApp) getApplicationContext();
		
		mContext = this;
		
		mRes = getResources();
		mDB = MyApp.getDB();
		mPref = PreferenceManager.getDefaultSharedPreferences(this);
		mEditor = mPref.edit();
		// An empty or missing orientation is replaced by the portrait value and committed, so the
		// preference holds a value before setView and onResume read it.
		if (mPref.getString(mRes.getString(R.string.prefOrientKey), "").equals("")){
			mEditor.putString(mRes.getString(R.string.prefOrientKey), mRes.getString(R.string.prefOrientP));
			mEditor.commit();
		}
			
		mThemeId = getThemeId();
		Utils.setTheme(mThemeId);
		Utils.onActivityCreateSetTheme(this);
		
		// Request code 100 is never checked: Preview's return triggers onActivityResult, which
		// builds the layout, so no content view exists until the data load has finished.
		startActivityForResult(new Intent(mContext, Preview.class), 100);
	}
	
	@Override
	protected void onStart() {
		EasyTracker.getInstance(mMyApp).activityStart(this);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(mMyApp).activityStop(this);
	}
	
	/**
	 * Any result, including a cancel, leads to setView.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		setView();	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		boolean needChange = false;
		// Three changes force a rebuild: a new theme index, a flipped two-pane preference, or,
		// while two-pane mode stays on, a new orientation. MyApp's copies are updated first, so
		// the next resume compares against the new values.
		if (mThemeId != getThemeId()){
			mThemeId = getThemeId();
			Utils.setTheme(mThemeId);
			needChange = true;		
		}
		boolean frag = mPref.getBoolean(mRes.getString(R.string.prefFragKey), false);
		boolean fragC = mMyApp.isFrag();
		if (frag != fragC){
			needChange = true;
			mMyApp.setFrag(frag);
		}
		else if (frag){
			String orient = mPref.getString(mRes.getString(R.string.prefOrientKey), mRes.getString(R.string.prefOrientP));
			String orientC = mMyApp.getOrient();
			if (!orient.equals(orientC)){
				needChange = true;
				mMyApp.setOrient(orient);	
			}
		}
		if (needChange) Utils.changeToTheme(this, null);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, IDM_OPTIONS, 0, R.string.strOptions);
		menu.add(0, IDM_FAVORITES, 0, R.string.strFavorites);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {		
		case IDM_OPTIONS:
			Intent  intentPref = new Intent(mContext, Preferences.class);
			startActivity(intentPref);
			break;
		case IDM_FAVORITES:
			// Switches the pager held in the static MyApp.mViewPager to page index 4; that static
			// must already be assigned.
			MyApp.mViewPager.setCurrentItem(4);
			break;
		default:
			return false;
		}
		return true;
	}
		
	public int getThemeId(){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
		String size = pref.getString("sizeskey", "norma");
		int theme = 0;
		if (size.equals("large")) theme = 2;
		else if (size.equals("small")) theme = 1;
		return theme;
	}
	
	/**
	 * Records the chosen mode and orientation in MyApp for onResume to compare later. The
	 * orientation is locked only in two-pane mode; for example, any stored value other than the
	 * portrait string locks landscape.
	 */
	public void setView(){
		boolean frag = mPref.getBoolean(mRes.getString(R.string.prefFragKey), false);
		String orient = mPref.getString(mRes.getString(R.string.prefOrientKey), mRes.getString(R.string.prefOrientP));
		if (frag){
			setContentView(R.layout.activity_main_land);
			if (orient.equals(mRes.getString(R.string.prefOrientP))){
				mMyApp.setOrient(orient);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);			
			}
			else {
				mMyApp.setOrient(orient);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			mMyApp.setFrag(true);
		}	
		else {
			setContentView(R.layout.activity_main);
			mMyApp.setFrag(false);
		}
	}

	@Override
	public void onListItemClickListener(Map<String, String> data) {
		
		DetailsFragment detailsFragment = (DetailsFragment)
	            getSupportFragmentManager().findFragmentById(R.id.frag_details);

	    // A missing fragment, or one not part of the current layout, means single-pane mode, so
	    // every map entry becomes a string extra for DetailsActivity.
	    if (detailsFragment == null || !detailsFragment.isInLayout()) {
	        // activity mode
	        Intent detailsIntent = new Intent(getApplicationContext(), DetailsActivity.class);
	        final Set<String> keys = data.keySet();
	        for (String key : keys) {
	        	detailsIntent.putExtra(key, data.get(key));
	        }
	        startActivity(detailsIntent);
	    } else {
	        // fragment mode
	        detailsFragment.update(data); // update fragment data
	    }
	}	
}
