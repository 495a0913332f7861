/*
 * Prepares shared state before any activity runs. It sets up crash reporting, assembles the
 * read-only database file on external storage from asset parts, and opens it together with the
 * favorites database from HelperStars. It also creates the static per-table list map that Preview
 * fills, and keeps the two-pane flag and orientation that MainActivity last applied.
 */
package com.mileren.eponyms;

import android.app.Application;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.mileren.eponyms.adapters.HelperStars;
import com.mileren.eponyms.adapters.MyAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * Crash reports carry the listed fields plus the last 100 logcat lines in long format, filtered to
 * ActivityManager info and MyApp debug output with all other tags silenced; the user is shown a
 * toast.
 */
@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY",
        customReportContent = { 
		ReportField.REPORT_ID,
        ReportField.APP_VERSION_CODE,
        ReportField.APP_VERSION_NAME,
        ReportField.PACKAGE_NAME,
        ReportField.FILE_PATH,
        ReportField.PHONE_MODEL,
        ReportField.BRAND,
        ReportField.PRODUCT,
        ReportField.ANDROID_VERSION,
        ReportField.BUILD,
        ReportField.TOTAL_MEM_SIZE,
        ReportField.AVAILABLE_MEM_SIZE,
        ReportField.CUSTOM_DATA,
        ReportField.APP_VERSION_CODE,
        ReportField.STACK_TRACE,
        ReportField.INITIAL_CONFIGURATION,
        ReportField.APP_VERSION_CODE,
        ReportField.DISPLAY,
        ReportField.APP_VERSION_CODE,
        ReportField.USER_EMAIL,
        ReportField.USER_APP_START_DATE,
        ReportField.USER_CRASH_DATE,
        ReportField.APP_VERSION_CODE,
        ReportField.APP_VERSION_CODE,
        ReportField.LOGCAT,
        ReportField.EVENTSLOG,
        ReportField.APP_VERSION_CODE,
        ReportField.APP_VERSION_CODE,
        ReportField.APP_VERSION_CODE,
        ReportField.DEVICE_FEATURES,
        ReportField.ENVIRONMENT,
        ReportField.SHARED_PREFERENCES,
        ReportField.SETTINGS_SYSTEM,
        ReportField.SETTINGS_SECURE

},
mode = ReportingInteractionMode.TOAST,
resToastText = R.string.crash_toast_text,      
logcatArguments = { "-t", "100", "-v", "long", "ActivityManager:I", "MyApp:D", "*:S" },
forceCloseDialogAfterToast = false)

public class MyApp extends Application{
	
	// Both databases are opened once in onCreate and shared statically; the getters return them
	// without reopening.
	static SQLiteDatabase mDB, mDBFavorites;
	public static MyAdapter mFavorAdapter;
	
	public static ViewPager mViewPager;
	public static ArrayList<String[]> mFavorites;
	
	// Keyed by table name; each value is a list of two-element rows holding the first two columns.
	public static Map<String, ArrayList<String[]>> mData;
	public static String mTable;
	
	boolean Frag = false;
	boolean Details = false;
	String Orient = null;
	
	String database_path = Environment.getExternalStorageDirectory() +
            "/data/com.mileren.eponyms/";
	String database_name = "eponyms.db";
	
    @Override  
	public void onCreate() {
		ACRA.init(this);
		ErrorReporter.getInstance().checkReportsOnApplicationStart();
		super.onCreate();
		// An IOException is only logged, and the open below still runs against whatever file
		// exists at the path.
		try {
			getBaseFromAssets();
		} catch (IOException e) {
			Log.e("getBaseFromAssets", e.getLocalizedMessage());
		}
		mDB = SQLiteDatabase.openDatabase(database_path + database_name, null, SQLiteDatabase.OPEN_READONLY);
		mDBFavorites = new HelperStars(this).getWritableDatabase();
		
		// All five keys start with empty lists, so later get calls return a list and Preview's
		// size check treats them as not yet loaded.
		mData = new HashMap<String, ArrayList<String[]>>();
		mData.put("eponyms", new ArrayList<String[]>());
		mData.put("acronims", new ArrayList<String[]>());
		mData.put("prefixes", new ArrayList<String[]>());
		mData.put("termins", new ArrayList<String[]>());
		mData.put("favorites", new ArrayList<String[]>());
		
		mFavorites = new ArrayList<String[]>();
	}
	
	public static SQLiteDatabase getDB() {
		return mDB;
	}
	
	public static SQLiteDatabase getDBFavorites() {
		return mDBFavorites;
	}
	
	public boolean isFrag() {
		return Frag;
	}
	
	public void setFrag(boolean frag) {
		Frag = frag;
	}
	
	public boolean isDetails() {
		return Details;
	}
	
	public void setDetails(boolean details) {
		Details = details;
	}
	
	public String getOrient() {
		return Orient;
	}
	
	public void setOrient(String orient) {
		Orient = orient;
	}
	
    // Rebuilds the database file by concatenating the eponyms1.db, eponyms2.db, ... asset parts
    public void getBaseFromAssets() throws IOException{
		boolean result = false;
        File dir = new File(database_path);
		if(!dir.exists())
		dir.mkdirs();
		// An existing file is deleted, so each application start rebuilds it from the assets.
		File file = new File(database_path + database_name);
		if(file.exists()) {
			file.delete();
			result= true;
		}
		else result = true;
		if(result){
			AssetManager am = this.getAssets();
			OutputStream os = new FileOutputStream(file);
			try {
				file.createNewFile();
				byte[] b = new byte[1024];
				int r;
				// binarySearch needs the sorted listing. Parts are appended in numeric order from
				// 1 up to the first missing name, at most 19; for example, assets eponyms1.db and
				// eponyms2.db give a two-part file, and the loop stops at eponyms3.db.
				String[] files = am.list("");
				Arrays.sort(files);
				for(int i = 1; i < 20; i++){
					String fn = String.format("eponyms%d.db", i);
					if (Arrays.binarySearch(files, fn) < 0) break;
					InputStream is = am.open(fn);
					try {
						// Copies in 1024-byte chunks, writing only the r bytes actually read.
						while ((r = is.read(b)) != -1){
							os.write(b, 0, r);
						}
					} finally {
						// Each part's stream closes even if a write fails, and the output stream
						// closes in the outer finally.
						is.close();
					}
				}
			} finally {
				os.close();
			}
		}
	}  
}
