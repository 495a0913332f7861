/*
 * Shows one database table as a list inside a pager and forwards item taps to the hosting
 * activity. onStart registers a broadcast receiver and, until the first load completes, starts
 * LoadFull. LoadFull reads the whole table in the background into MyApp.mData and then refreshes
 * the adapter created in onCreateView. The receiver answers ACTION_MAIN broadcasts naming this
 * table by filling mDataSearch for the adapter, or by leaving search mode when the search text is
 * empty.
 */
package com.mileren.eponyms.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mileren.eponyms.MyApp;
import com.mileren.eponyms.R;
import com.mileren.eponyms.adapters.MyAdapter;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("ValidFragment") public class PagerListFragment extends Fragment {
	
	SQLiteDatabase mDB;
	ArrayList<String[]> mData;
	ArrayList<String[]> mDataSearch;
	public String mTable;
	private BroadcastReceiver mReceiver;
	/**
	 * Each fragment starts one full load of its table in onStart, until its own LoadFull finishes.
	 */
	private boolean mIsPrepare = true;
	/**
	 * Static, so every instance shares the activity set by the most recent onAttach.
	 */
	private static ListItemClickListener mListener;
	MyAdapter mAdapter;
	
	public PagerListFragment(String table){
		mTable = table;
	}
	
	public interface ListItemClickListener{
		void onListItemClickListener(Map<String,String> data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDB = MyApp.getDB();
		mData = new ArrayList<String[]>();
		mDataSearch = new ArrayList<String[]>();
		mReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				String tableName = intent.getStringExtra("name");
				String s = intent.getStringExtra("search");
				// Every registered fragment receives each broadcast and reacts only to its own
				// table name; both the "name" and "search" extras must be present or equals
				// throws.
				if (tableName.equals(mTable)) {
					if (!s.equals("")) {
						mDataSearch.clear();
						// The search text is lowercased and wrapped in wildcards, so "Apgar"
						// matches title_search LIKE "%apgar%", with results ordered by title.
						Cursor cursor = mDB.query(mTable, null, "title_search LIKE ?", new String[]{"%" + s.toLowerCase() + "%"}, null, null, "title");
						while (cursor.moveToNext()){
				    		// Only the first two columns of each row are kept, matching the shape
				    		// LoadFull stores.
				    		mDataSearch.add(new String[]{cursor.getString(0),cursor.getString(1)});
				    	}
						cursor.close();
						mAdapter.setDataSearch(mDataSearch);
						mAdapter.notifyDataSetChanged();
					}else{
						// Leaving search mode triggers a redraw only when the adapter is actually
						// in search mode.
						if (mAdapter.getSearchMode()){
							mAdapter.setSearchMode(false);
							mAdapter.notifyDataSetChanged();
						}	
					}
				}
			}
		};
	}
	@Override
	public void onStart() {
		super.onStart();
		
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
		// Registration in onStart is paired with unregistering in onStop.
		getActivity().registerReceiver(mReceiver, intentFilter);
		
		if (mIsPrepare){
			new LoadFull().execute(mTable);
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(mReceiver);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
	    View v = inflater.inflate(R.layout.fragment_pager_list, container, false);
	    ListView lv = (ListView) v.findViewById(R.id.listView1);
		mAdapter = new MyAdapter(getActivity(), mTable);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(onItemClickMain);
		
		if (mTable.equals("favorites")){
			// The favorites adapter is exposed through MyApp so it can be refreshed from
			// elsewhere.
			MyApp.mFavorAdapter = mAdapter;
		}
	    return v;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{ 
			mListener = (ListItemClickListener) activity; 
		}catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() 
					+ " must implement ListItemSelectedListener in Activity");
		}
	}
	
	 AdapterView.OnItemClickListener onItemClickMain = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
			// The tapped position is turned into a detail map by the adapter and passed to the
			// activity.
			mListener.onListItemClickListener(((MyAdapter) adapterView.getAdapter()).getItemForDetails(position));
		}
	};
	
	class LoadFull extends AsyncTask<String, Void, Void> {
		
		@Override
		protected Void doInBackground(String ... params) {	
			String table = params[0];
	    	ArrayList<String[]> tempList = new ArrayList<String[]>();
	    	Cursor cursor = mDB.query(table, null, null, null , null, null, "title");
	    	while (cursor.moveToNext()){
	    		tempList.add(new String[]{cursor.getString(0),cursor.getString(1)});
	    	}
	    	// Rows go into the shared MyApp.mData map under the table name, not into this
	    	// fragment's mData.
	    	MyApp.mData.put(table, tempList);
	    	cursor.close();
			return null;
		}
		
		@Override
		protected void onPostExecute(final Void result){
			mAdapter.notifyDataSetChanged();
			// Cleared only here, so a stop and start before the load finishes starts another
			// LoadFull.
			mIsPrepare = false;
			super.onPostExecute(result);
		}
	};

}
