/*
 * Shows one dictionary entry. onCreateView looks up every field view, so update can run only after
 * the view exists; update takes the "id" and "table" keys, reads that row from the main database
 * and shows its title plus the fields that table uses. Each call first blanks every text and hides
 * the body and each optional block, so nothing from the previous entry stays visible.
 */
package com.mileren.eponyms.fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mileren.eponyms.MyApp;
import com.mileren.eponyms.R;

import java.util.Map;

public class DetailsFragment extends Fragment {
	
	TextView txtBody;
	
	LinearLayout llOrigin;
	LinearLayout llValue;
	LinearLayout llExample;
	LinearLayout llTranslate;
	
	TextView txtTitle;
	TextView txtOrigin;
	TextView txtValue;
	TextView txtExample;
	TextView txtTranslate;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							Bundle savedInstanceState) {
		View detailFragment = inflater.inflate(R.layout.fragment_details, container, false);
		
		txtBody = (TextView) detailFragment.findViewById(R.id.txtBody);
		
		llOrigin = (LinearLayout) detailFragment.findViewById(R.id.llOrigin);
		llValue = (LinearLayout) detailFragment.findViewById(R.id.llValue);
		llExample = (LinearLayout) detailFragment.findViewById(R.id.llExample);
		llTranslate = (LinearLayout) detailFragment.findViewById(R.id.llTranslate);
		
		txtTitle = (TextView) detailFragment.findViewById(R.id.txtTitle);
		txtOrigin = (TextView) detailFragment.findViewById(R.id.txtOrigin);
		txtValue = (TextView) detailFragment.findViewById(R.id.txtValue);
		txtExample = (TextView) detailFragment.findViewById(R.id.txtExample);
		txtTranslate = (TextView) detailFragment.findViewById(R.id.txtTranslate);
		
		return detailFragment;
	}
	
	@SuppressWarnings("resource")
	public void update(Map<String, String> data) {
		
		SQLiteDatabase db = MyApp.getDB();
		
		String sId = data.get("id");
		String sTable = data.get("table");
		
		txtTitle.setText("");
		txtOrigin.setText("");
		txtValue.setText("");
		txtExample.setText("");
		txtTranslate.setText("");
		
		txtBody.setVisibility(View.GONE);
		
		llOrigin.setVisibility(View.GONE);
		llValue.setVisibility(View.GONE);
		llExample.setVisibility(View.GONE);
		llTranslate.setVisibility(View.GONE);
		
		Cursor cd = db.query(sTable, null, "_id = '"+sId+"'", null, null, null, null);
		if(cd.moveToNext()) {
			txtTitle.setText(cd.getString(1));
			
			// Column layout differs by table: eponyms and termins show column 2 as the body,
			// acronims add column 3 as a translation, and prefixes show columns 3 to 5 as origin,
			// value and example with no body; any other table shows the title alone.
			if(sTable.equals("eponyms")) {
				
				txtBody.setVisibility(View.VISIBLE);
				txtBody.setText(cd.getString(2));
			} else if(sTable.equals("acronims")) {
				txtBody.setVisibility(View.VISIBLE);
				txtBody.setText(cd.getString(2));
				String sTranslate = cd.getString(3);
				// An empty string keeps its block hidden; these columns must hold text, as a null
				// would throw on equals.
				if(!sTranslate.equals("")) {
					llTranslate.setVisibility(View.VISIBLE);
					txtTranslate.setText(sTranslate);
				}
			} else if(sTable.equals("prefixes")) {
				
				String sOrigin = cd.getString(3);
				String sValue = cd.getString(4);
				String sExample = cd.getString(5);
				
				if(!sOrigin.equals("")) {
					llOrigin.setVisibility(View.VISIBLE);
					txtOrigin.setText(sOrigin);
				}
				if(!sValue.equals("")) {
					llValue.setVisibility(View.VISIBLE);
					txtValue.setText(sValue);	
				}
				if(!sExample.equals("")) {
					llExample.setVisibility(View.VISIBLE);
					txtExample.setText(sExample);	
				}
			} else if(sTable.equals("termins")) {
				txtBody.setVisibility(View.VISIBLE);
				txtBody.setText(cd.getString(2));
			}
		} else {
			// A missing row closes the hosting activity instead of leaving a blank page; the
			// cursor is still closed below.
			getActivity().finish();
			
		}
		
		cd.close();
	}
}
