/*
 * Hosts the tabbed pager and the search bar above it. onCreate builds a style entry for each page
 * in pager order, and onCreateView wires the pager so that a page change records that page's table
 * in mTable, applies its colours and backgrounds and clears the search text. Typing or pressing
 * the search button sends a broadcast carrying mTable and the search text for a receiver to filter
 * by. Opening the favorites page reloads MyApp.mFavorites from the stars table and hides the
 * search controls.
 */
package com.mileren.eponyms.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mileren.eponyms.MyApp;
import com.mileren.eponyms.R;
import com.mileren.eponyms.adapters.HelperStars;
import com.mileren.eponyms.adapters.TitleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PagerFragment extends Fragment {
	ViewPager mViewPager;
	PagerTabStrip mPagerTabStrip;
	
	/**
	 * Table of the visible page; starts as eponyms to match page 0 and goes out with every search
	 * broadcast.
	 */
	String mTable = "eponyms";
	
	LinearLayout llHeader;
	
	AutoCompleteTextView actvSearch;
	Button btnSearch;
	
	SQLiteDatabase mDB;
	SQLiteDatabase mDBFavorites;
	
	ArrayList<String[]> mData;
	
	/**
	 * Indexed by page position, so its order must match TitleAdapter's fragments.
	 */
	ArrayList<Map<String, Object>> mTables;
	
	InputMethodManager mImm;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mDB = MyApp.getDB();
		mDBFavorites = MyApp.getDBFavorites();
		
		mImm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		Resources res = getActivity().getResources();
		
		// Colours and drawables are loaded once here and reused on every page switch.
		mTables = new ArrayList<Map<String,Object>>();
		Map<String, Object> map;
		
		map = new HashMap<String, Object>();
		map.put("name", "eponyms");
		map.put("color", res.getColor(R.color.header_red_end));
		map.put("back", res.getDrawable(R.drawable.bar_red));
		map.put("search_btn", res.getDrawable(R.drawable.button_red));
		map.put("search_back", res.getDrawable(R.drawable.search_back_red));
		mTables.add(map);
		
		map = new HashMap<String, Object>();
		map.put("name", "acronims");
		map.put("color", res.getColor(R.color.header_green_end));
		map.put("back", res.getDrawable(R.drawable.bar_green));
		map.put("search_btn", res.getDrawable(R.drawable.button_green));
		map.put("search_back", res.getDrawable(R.drawable.search_back_green));
		mTables.add(map);
		
		map = new HashMap<String, Object>();
		map.put("name", "prefixes");
		map.put("color", res.getColor(R.color.header_orange_end));
		map.put("back", res.getDrawable(R.drawable.bar_orange));
		map.put("search_btn", res.getDrawable(R.drawable.button_orange));
		map.put("search_back", res.getDrawable(R.drawable.search_back_orange));
		mTables.add(map);
		
		map = new HashMap<String, Object>();
		map.put("name", "termins");
		map.put("color", res.getColor(R.color.header_blue_end));
		map.put("back", res.getDrawable(R.drawable.bar_blue));
		map.put("search_btn", res.getDrawable(R.drawable.button_blue));
		map.put("search_back", res.getDrawable(R.drawable.search_back_blue));
		mTables.add(map);
		
		map = new HashMap<String, Object>();
		map.put("name", "favorites");
		map.put("color", res.getColor(R.color.header_yellow_end));
		map.put("back", res.getDrawable(R.drawable.bar_yellow));
		map.put("search_btn", res.getDrawable(R.drawable.button_perl));
		map.put("search_back", res.getDrawable(R.drawable.search_back_perl));
		mTables.add(map);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							Bundle savedInstanceState) {
		View pagerFragment = inflater.inflate(R.layout.fragment_pager, container, false);
		
		llHeader = (LinearLayout) pagerFragment.findViewById(R.id.llHeader);
		
		actvSearch = (AutoCompleteTextView) pagerFragment.findViewById(R.id.actvSearch);
		actvSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Under 3 characters sends an empty search: "ab" clears the filter while "abc" is
				// sent as typed.
				String search = actvSearch.getEditableText().toString();
				if(search.length() < 3) {
					search = "";
				}
				
				// Sent on every edit, including the clear done by a page switch.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.putExtra("name", mTable);
 				intent.putExtra("search", search);
 				getActivity().sendBroadcast(intent);
			}
		});
		
		btnSearch = (Button) pagerFragment.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.putExtra("name", mTable);
 				// The button sends the text as typed, with no length limit, so one- or two-letter
 				// searches go out only from here.
 				intent.putExtra("search", actvSearch.getText().toString());
 				getActivity().sendBroadcast(intent);
 				
 				mImm.hideSoftInputFromWindow(actvSearch.getWindowToken(), 0);
			}
		});
		
		// Keeps the keyboard hidden when the screen opens, even with the search field present.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		mViewPager = (ViewPager) pagerFragment.findViewById(R.id.viewPager);
		mPagerTabStrip = (PagerTabStrip) pagerFragment.findViewById(R.id.pagerTabStrip);
		
		// The pager is also kept in MyApp as shared state.
		MyApp.mViewPager = mViewPager;
        
        // Initialize the adapter
        
        TitleAdapter adapter = new TitleAdapter(getActivity().getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				Map<String, Object> mapValue = mTables.get(position);
				
				mTable = (String) mapValue.get("name");
				
				// Casts must match the types stored in onCreate: an Integer colour and Drawable
				// backgrounds.
				mPagerTabStrip.setTabIndicatorColor((Integer) mapValue.get("color"));
				
				llHeader.setBackgroundDrawable((Drawable) mapValue.get("back"));
				
				actvSearch.setBackgroundDrawable((Drawable) mapValue.get("search_back"));
				btnSearch.setBackgroundDrawable((Drawable) mapValue.get("search_btn"));
				
				// mTable already holds the new page's table, so the broadcast this clear triggers
				// sends an empty search for that page.
				actvSearch.setText("");
	 			
	 			if(mTable.equals("favorites")) {
	 				// Rebuilt on each visit so stars set on other pages show up; the favourites
	 				// adapter must exist by now since it is notified directly.
	 				MyApp.mFavorites.clear();
					Cursor c = mDBFavorites.query(HelperStars.TABLE_DATA, null, null, null, null, null, null);
					while(c.moveToNext()) {
						MyApp.mFavorites.add(new String[] {c.getString(2), c.getString(1)});
					}
					c.close();
					MyApp.mFavorAdapter.notifyDataSetChanged();
					
	 				// INVISIBLE hides the controls but keeps their space in the layout.
	 				btnSearch.setVisibility(View.INVISIBLE);
	 				actvSearch.setVisibility(View.INVISIBLE);
	 			} else {
	 				btnSearch.setVisibility(View.VISIBLE);
	 				actvSearch.setVisibility(View.VISIBLE);
	 			}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {			
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        
		// Page 0 is already current, so its styles are applied by hand below rather than through
		// onPageSelected.
		mViewPager.setCurrentItem(0);
	        
	        
	    // Same styling as onPageSelected, without the text clear and favourites reload, which page
	    // 0 does not need.
	    Map<String, Object> mapValue = mTables.get(0);
			
		mPagerTabStrip.setTabIndicatorColor((Integer) mapValue.get("color"));
		
		llHeader.setBackgroundDrawable((Drawable) mapValue.get("back"));
		
		actvSearch.setBackgroundDrawable((Drawable) mapValue.get("search_back"));
		btnSearch.setBackgroundDrawable((Drawable) mapValue.get("search_btn"));
		
		return pagerFragment;
	}	
}
