/*
 * Backs one list page: rows come from a per-table id list in MyApp.mData, from search results, or,
 * on the favorites page, from MyApp.mFavorites, and each row's title is looked up by id in the
 * main database. Star state lives in a separate stars database; a click on a row's star inserts or
 * deletes a stars row, then rebuilds this adapter's id list and the shared favourites list and
 * notifies the favourites adapter. Row views carry their id, table and star flag as tags so the
 * single click listener can act on them.
 */
package com.mileren.eponyms.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mileren.eponyms.MyApp;
import com.mileren.eponyms.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyAdapter extends BaseAdapter implements View.OnClickListener {
	Context mContext;
	LayoutInflater mInflater;
	ArrayList<String[]> mData;
	/**
	 * Replaces the MyApp.mData list while search mode is on; only element 0, the id, of each row
	 * is read.
	 */
	ArrayList<String[]> mDataSearch;
	
	SQLiteDatabase mDB;
	SQLiteDatabase mDBFavorites;
	
	String mTable;
	boolean mSearchMode;
	
	Resources mResources;
	
	/**
	 * String ids of starred rows in mTable, checked by getItem to set the star flag.
	 */
	ArrayList<String> mFavorites;
	
	@SuppressWarnings("resource")
	public MyAdapter(Context context, String table) {
		mContext = context;
		mResources = mContext.getResources();
		
		mDB = MyApp.getDB();
		mDBFavorites = MyApp.getDBFavorites();
		
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mTable = table;
		mSearchMode = false;
		
		mFavorites = new ArrayList<String>();
		
		// Runs before any row is bound so star flags are right on the first getView.
		updateFavorites();
	}
	
	/**
	 * Column 1 is table_name and column 2 is table_id, per the HelperStars schema. mFavorites gets
	 * ids for this table only. MyApp.mFavorites is rebuilt from all rows as {table_id, table_name}
	 * pairs, and the favourites adapter, once there is one, is told of it.
	 */
	@SuppressWarnings("resource")
	private void updateFavorites() {
		mFavorites.clear();
		
		// With only the seed row, mTable "eponyms" gives {"2"} and any other table gives an empty
		// list.
		Cursor c = mDBFavorites.query(HelperStars.TABLE_DATA, null, "table_name = '"+mTable+"'", null, null, null, null);
		while(c.moveToNext()) {
			mFavorites.add(c.getString(2));
		}
		c.close();
		
		MyApp.mFavorites.clear();
		
		c = mDBFavorites.query(HelperStars.TABLE_DATA, null, null, null, null, null, null);
		while(c.moveToNext()) {
			MyApp.mFavorites.add(new String[] {c.getString(2), c.getString(1)});
		}
		c.close();
		if (MyApp.mFavorAdapter != null) MyApp.mFavorAdapter.notifyDataSetChanged();
	}
	
	public MyAdapter(Context context, ArrayList<String[]> data, String table) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		setData(data);
		
		mTable = table;
		mSearchMode = false;
	}
	
	public void setData(ArrayList<String[]> data) {
		mData = data;
	}
	
	/**
	 * Search results switch search mode on; setSearchMode(false) returns to the full list.
	 */
	public void setDataSearch(ArrayList<String[]> data) {
		mDataSearch = data;
		setSearchMode(true);
	}
	
	public boolean getSearchMode() {
		return mSearchMode;
	}
	
	public void setSearchMode(boolean searchmode) {
		mSearchMode = searchmode;
	}

	@Override
	public int getCount() {
		// mDataSearch must be set before search mode is switched on, or this count fails.
		if(mTable.equals("favorites"))
			return MyApp.mFavorites.size();
		else
			return mSearchMode ? mDataSearch.size() : MyApp.mData.get(mTable).size();
	}

	@SuppressWarnings("resource")
	@Override
	public String[] getItem(int position) {
		// Returns {id, title, third}: third is the source table on the favorites page and "true"
		// or "false" for the star elsewhere, and the title stays "error" when no row has that id.
		String[] res = new String[3];
		
		if(mTable.equals("favorites")) {
			res[0] = MyApp.mFavorites.get(position)[0];
			res[1] = "error";
			res[2] = MyApp.mFavorites.get(position)[1];
			// Each favourite names its own table, so the lookup uses res[2], not mTable.
			Cursor c = mDB.query(res[2], null, "_id = '"+res[0]+"'", null, null, null, null);
			if(c.moveToNext()) {
				res[1] = c.getString(1);
			}
			c.close();
		} else {
			res[1] = "error";
			
			if(mSearchMode)
				res[0] = mDataSearch.get(position)[0];
			else
				res[0] = MyApp.mData.get(mTable).get(position)[0];
			
			// One query per call, and getView calls this for every bound row.
			Cursor c = mDB.query(mTable, null, "_id = '"+res[0]+"'", null, null, null, null);
			if(c.moveToNext()) {
				res[1] = c.getString(1);
			}
			c.close();
			
			if(mFavorites.contains(res[0])) {
				res[2] = "true";
			} else {
				res[2] = "false";
			}
		}
		
		return res;
	}
	
	/**
	 * Fills the "id" and "table" keys that DetailsFragment.update reads.
	 */
	public Map<String, String> getItemForDetails(int position) {
		Map<String, String> map = new HashMap<String, String>();
		
		String[] data = getItem(position);
		
		map.put("id", data[0]);
		
		if(mTable.equals("favorites")) {
			map.put("table", data[2]);
		} else {
			map.put("table", mTable);
		}
		
		return map;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = new ViewHolder();
		
		if (convertView == null) {
			// The size preference is read only when a row is inflated, so recycled rows keep the
			// text size they were built with.
			Context contextThemeWrapper = new ContextThemeWrapper(mContext, getTheme());
			mInflater = LayoutInflater.from(contextThemeWrapper);
			
		    convertView = mInflater.inflate(R.layout.list_item, null);
		    vh.text = (TextView) convertView.findViewById(R.id.txtTitle);
		    vh.star = (ImageView) convertView.findViewById(R.id.btnStar);
		    vh.rlstar = (RelativeLayout) convertView.findViewById(R.id.llStar);
		    
		    vh.star.setOnClickListener(this);
		    vh.rlstar.setOnClickListener(this);
		    // The star's container holds the star view under tagView, so clicks on either reach
		    // the same ImageView.
		    vh.rlstar.setTag(R.string.tagView, vh.star);
		    convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		String[] data = getItem(position);
		
		vh.text.setText(data[1]);
		// The id, table and star flag tags are what onClick reads, since one listener serves every
		// row.
		vh.star.setTag(R.string.tagId, data[0]);
		
		if(mTable.equals("favorites")) {
			vh.star.setTag(R.string.tagTable, data[2]);
			vh.star.setBackgroundDrawable(mResources.getDrawable(R.drawable.star_yellow));
			// Rows on the favorites page are starred by definition.
			vh.star.setTag(R.string.tagStar, true);
		} else {
			vh.star.setTag(R.string.tagTable, mTable);
			if(data[2].equals("true"))
				vh.star.setBackgroundDrawable(mResources.getDrawable(R.drawable.star_yellow));
			else
				vh.star.setBackgroundDrawable(mResources.getDrawable(R.drawable.star_grey));
			
			vh.star.setTag(R.string.tagStar, data[2].equals("true"));
		}
		
		return convertView;
	}
	
	class ViewHolder {
		TextView text;
		ImageView star;
		RelativeLayout rlstar;
	}
	
	/**
	 * Any value but "large" or "small", including the default "norma", gives the normal style.
	 */
	public int getTheme() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
	    String theme = sp.getString("sizeskey", "norma");
		if (theme.equals("large")) {
		    return R.style.textMain_Large;
		}
		if (theme.equals("small")) {
		    return R.style.textMain_Small;
		}
		
		return R.style.textMain_Norma;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btnStar || viewId == R.id.llStar) {
			ImageView star;
			if(viewId == R.id.llStar)
				star = (ImageView) v.getTag(R.string.tagView);
			else
				star = (ImageView) v;
			
			// Starred rows delete the stars row matching their table and id; unstarred ones insert
			// a row, except on the favorites page where nothing happens.
			if((boolean) star.getTag(R.string.tagStar)) {
				if(mTable.equals("favorites")) {
					mDBFavorites.delete(HelperStars.TABLE_DATA, "table_name = '"+star.getTag(R.string.tagTable) + "' and table_id = '" + star.getTag(R.string.tagId) +"'", null);
					updateFavorites();
					// updateFavorites has just rebuilt MyApp.mFavorites, so this redraw drops the
					// removed row.
					MyApp.mFavorAdapter.notifyDataSetChanged();
				} else {
					mDBFavorites.delete(HelperStars.TABLE_DATA, "table_name = '"+star.getTag(R.string.tagTable) + "' and table_id = '" + star.getTag(R.string.tagId) +"'", null);
					updateFavorites();
					// Other pages restyle only the clicked star and flip its flag, so the next
					// click inserts again.
					star.setBackgroundDrawable(mResources.getDrawable(R.drawable.star_grey));
					star.setTag(R.string.tagStar, false);
				}
			} else {
				if(!mTable.equals("favorites")) {
					star.setBackgroundDrawable(mResources.getDrawable(R.drawable.star_yellow));
					star.setTag(R.string.tagStar, true);
					
					ContentValues cv = new ContentValues();
					cv.put("table_name", mTable);
					cv.put("table_id", ((String) star.getTag(R.string.tagId)));
					mDBFavorites.insert(HelperStars.TABLE_DATA, null, cv);
					updateFavorites();
				}
			}
		}
			
	}
}
