/*
 * Splash activity launched by MainActivity. 1.5 seconds after creation it starts AsynkPrepare,
 * which loads the word tables into MyApp.mData on a background thread and posts progress to the
 * UI-thread handler. It then finishes, so MainActivity receives its result.
 */
package com.mileren.eponyms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class Preview extends Activity{
	ProgressBar mPbPreviev;
	SQLiteDatabase mDB, mDBFavorites;
		
	Runnable prepare = new Runnable() {
		
		@Override
		public void run() {
			new AsynkPrepare().execute();
		}
	};
	
	/**
	 * Created on the main thread, so messages sent from the background task update the progress
	 * bar there.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			mPbPreviev.setProgress(msg.arg1);
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview);
		findViewById(R.id.ivSplash).setBackgroundDrawable(getResources().getDrawable(R.drawable.splash));
		mDB = MyApp.getDB();
		mDBFavorites = MyApp.getDBFavorites();
		new Handler().postDelayed(prepare, 1500);
		// Looked up just after posting; the 1500 ms delay leaves the bar assigned before any
		// progress message arrives.
		mPbPreviev = (ProgressBar) findViewById(R.id.pbPreview);
	}
	
	/**
	 * Performs the same load as AsynkPrepare on the calling thread and finishes the activity at
	 * the end.
	 */
	void prepareData(){
		int progress = 0;
		ArrayList<String> tables = new ArrayList<String>();
		tables.add("eponyms");
		tables.add("acronims");
		tables.add("prefixes");
		tables.add("termins");
		Message msg;
		for (int i = 0; i < tables.size(); i++){
			progress += 25;
			msg = handler.obtainMessage();
			msg.arg1 = progress;
			handler.sendMessage(msg);
			if (MyApp.mData.get(tables.get(i)).size() == 0){			
				ArrayList<String[]> data = new ArrayList<String[]>();
				Cursor cursor = mDB.query(tables.get(i), null, null, null, null, null, "title");
				while (cursor.moveToNext()){
					data.add(new String[]{cursor.getString(0), cursor.getString(1)});
				}
				MyApp.mData.put(tables.get(i), data);
				cursor.close();
			}
		}
		finish();
	}
	
	class AsynkPrepare extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected Void doInBackground(Void... params) {
			int progress = 0;
			ArrayList<String> tables = new ArrayList<String>();
			tables.add("eponyms");
			tables.add("acronims");
			tables.add("termins");
			tables.add("prefixes");
			Message msg;
			for (int i = 0; i < tables.size(); i++){
				// Progress rises by 25 before each table loads, so the bar reads 25, 50, 75 and
				// then 100.
				progress += 25;
				msg = handler.obtainMessage();
				msg.arg1 = progress;
				handler.sendMessage(msg);
				// Tables already filled are skipped, for example on a second launch in the same
				// process; each loaded row keeps its first two columns, ordered by title.
				if (MyApp.mData.get(tables.get(i)).size() == 0){			
					ArrayList<String[]> data = new ArrayList<String[]>();
					Cursor cursor = mDB.query(tables.get(i), null, null, null, null, null, "title");
					while (cursor.moveToNext()){
						data.add(new String[]{cursor.getString(0), cursor.getString(1)});
					}
					MyApp.mData.put(tables.get(i), data);
					cursor.close();
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Finishing returns control to MainActivity's onActivityResult, which builds the
			// layout.
			finish();
		}
	}
}
