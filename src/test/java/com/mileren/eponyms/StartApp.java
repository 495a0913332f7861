/*
 * Plays the app's start-up as the activity stack would: MainActivity, then the Preview splash it
 * asks for, then the splash's result back to MainActivity. currentList reaches the list of the tab
 * that is shown, and the start test prints the tab titles and the first tab's rows, with a filled
 * star on starred rows.
 */
package com.mileren.eponyms;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.mileren.eponyms.adapters.MyAdapter;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric as Android does and prints the main screen. Run it with
 * mvn test -Dtest=StartApp; the tests start the app through launch() too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/**
	 * Launches MainActivity (the host has created MyApp from the manifest) and starts it again for
	 * as long as it restarts itself. Then it runs the Preview that MainActivity started for a result
	 * until Preview finishes, and hands Preview's return back to MainActivity.
	 */
	public static ActivityController<MainActivity> launch() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// An instance that finishes during setup has restarted itself, for example after a changed
		// setting, so fresh instances are built until one stays.
		while (main.get().isFinishing()) {
			main = Robolectric.buildActivity(MainActivity.class).setup();
		}
		ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
		ActivityController<Preview> preview = Robolectric.buildActivity(Preview.class, request.intent).setup();
		// Main is paused and stopped while Preview covers it.
		main.pause().stop();
		// The splash advances only on simulated time, so the looper is moved on in 100 ms steps
		// until Preview finishes.
		while (!preview.get().isFinishing()) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		// The shadow is kept before destroy so that the result code and intent can still be read
		// afterwards.
		ShadowActivity previewShadow = shadowOf(preview.get());
		preview.pause().stop().destroy();
		main.restart();
		// The result is delivered between restart and resume, which is when Android calls
		// onActivityResult.
		shadowOf(main.get()).receiveResult(request.intent, previewShadow.getResultCode(), previewShadow.getResultIntent());
		main.resume();
		ShadowLooper.idleMainLooper();
		// Every start asked for so far has been played here.
		shadowOf(main.get()).clearNextStartedActivities();
		return main;
	}

	/** The list of the tab that the pager shows. */
	public static ListView currentList(MainActivity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		// The pager's adapter must be a FragmentPagerAdapter and the page's view must already
		// exist, or the cast or getView fails.
		Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
		return (ListView) page.getView().findViewById(R.id.listView1);
	}

	@Test
	public void start() throws Exception {
		MainActivity activity = launch().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		StringBuilder tabs = new StringBuilder("Tabs:");
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			tabs.append("  ").append(pager.getAdapter().getPageTitle(i));
		}
		System.out.println(tabs);
		MyAdapter adapter = (MyAdapter) currentList(activity).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			String[] row = adapter.getItem(i);
			// Column 2 holds the star flag as the text "true", and column 1 holds the title.
			System.out.println((row[2].equals("true") ? "  ★ " : "  ☆ ") + row[1]);
		}
	}
}
