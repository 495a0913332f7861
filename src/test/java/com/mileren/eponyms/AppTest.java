/*
 * Robolectric tests that drive the app through its real activities: the database copied from
 * assets, the Preview splash that MainActivity starts for a result, tab lists with search and
 * stars, DetailsActivity sections, and settings that restart the main screen. Most tests start
 * through StartApp.launch, which plays the splash and returns a resumed MainActivity. Helpers read
 * list titles, row views, background resource ids and the stars table. Posted UI work waits on the
 * paused main looper, so each test idles it before it checks views.
 */
package com.mileren.eponyms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mileren.eponyms.adapters.MyAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.acra.ErrorReporter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Every AsyncTask started in a test runs its background work on the calling thread instead of
	 * a pool thread, so no test has to wait on another thread.
	 */
	@Before
	public void runAsyncTasksInline() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Collects column 1 of each adapter row, which is the title as the assertions compare it. The
	 * list's adapter must be a MyAdapter, or the cast fails.
	 */
	private static List<String> titles(ListView list) {
		MyAdapter adapter = (MyAdapter) list.getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) titles.add(adapter.getItem(i)[1]);
		return titles;
	}

	/**
	 * Idles the main looper first so that the list has laid out its children. getChildAt counts
	 * from the first visible row, so the adapter position is converted: position 4 with first
	 * visible row 2 gives child 2. A row that is off screen gives null.
	 */
	private static View row(ListView list, int position) {
		ShadowLooper.idleMainLooper();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * Gives the drawable resource that the view's background was created from, as Robolectric's
	 * shadow records it; used to tell star_grey from star_yellow and one tab colour from another.
	 */
	private static int resId(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The rows of stars.db as "table id". */
	private static List<String> stars() {
		// Rows are sorted by _id, and the list equality checks depend on that order.
		Cursor c = MyApp.getDBFavorites().query("stars", new String[] {"table_name", "table_id"}, null, null, null, null, "_id");
		List<String> stars = new ArrayList<String>();
		while (c.moveToNext()) stars.add(c.getString(0) + " " + c.getInt(1));
		c.close();
		return stars;
	}

	/**
	 * Builds DetailsActivity through setup (create, start, resume), with the table name and the
	 * row id passed as string extras.
	 */
	private static DetailsActivity details(String table, String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
		intent.putExtra("table", table).putExtra("id", id);
		return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void startRebuildsTheDatabaseFromAssetsAndOpensFavourites() throws Exception {
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		File db = new File(app.database_path + app.database_name);
		byte[] asset = app.getAssets().open("eponyms1.db").readAllBytes();
		// After start-up, the file at database_path + database_name must match the eponyms1.db
		// asset byte for byte.
		assertArrayEquals(asset, Files.readAllBytes(db.toPath()));
		assertTrue(MyApp.getDB().isReadOnly());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ErrorReporter);

		// The bundled favourites start with a single star: eponyms row 2.
		assertEquals(Arrays.asList("eponyms 2"), stars());

		// A file left from an earlier start is replaced, not appended to.
		FileOutputStream stale = new FileOutputStream(db);
		stale.write(new byte[] {1, 2, 3});
		stale.close();
		app.getBaseFromAssets();
		assertArrayEquals(asset, Files.readAllBytes(db.toPath()));
	}

	@Test
	public void splashLoadsTheListsThenTheMainScreenIsBuilt() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// On creation MainActivity only starts Preview for a result; it builds no pager until that
		// result arrives.
		ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
		assertEquals(Preview.class.getName(), request.intent.getComponent().getClassName());
		assertNull(main.get().findViewById(R.id.frag_pager));

		Preview preview = Robolectric.buildActivity(Preview.class, request.intent).setup().get();
		assertEquals(R.drawable.splash, resId(preview.findViewById(R.id.ivSplash)));
		// 1.5 s of simulated time lets the splash reach 100% and finish, and by then the prefixes
		// list holds its 5 rows.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(100, ((ProgressBar) preview.findViewById(R.id.pbPreview)).getProgress());
		assertTrue(preview.isFinishing());
		assertEquals(5, MyApp.mData.get("prefixes").size());

		// Even a cancelled result makes MainActivity build the pager, and in single-pane mode it
		// adds no details fragment.
		shadowOf(main.get()).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertNotNull(main.get().findViewById(R.id.frag_pager));
		assertNull(main.get().findViewById(R.id.frag_details));

		// Rebuilt from its saved state, the screen starts over with the splash.
		ShadowLooper.idleMainLooper();
		main.recreate();
		assertEquals(Preview.class.getName(), shadowOf(main.get()).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void backOnTheSplashStillLoadsEachTabAsItOpens() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
		// Pressing back on the splash cuts its loading short, but each tab still loads its list
		// when it is shown: tab 2, the prefixes, ends with 5 rows.
		Robolectric.buildActivity(Preview.class, request.intent).setup().get().onBackPressed();
		shadowOf(main.get()).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		ViewPager pager = (ViewPager) main.get().findViewById(R.id.viewPager);
		pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		assertEquals(5, StartApp.currentList(main.get()).getAdapter().getCount());
	}

	@Test
	public void tabsListTheirTitlesWithStarsAndRecolourTheHeader() {
		MainActivity activity = StartApp.launch().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		List<CharSequence> tabs = new ArrayList<CharSequence>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) tabs.add(pager.getAdapter().getPageTitle(i));
		assertEquals(Arrays.asList("Эпонимы", "Аббревиатуры", "Префиксы", "Термины", "Избранное"), tabs);

		ListView list = StartApp.currentList(activity);
		assertEquals(Arrays.asList("Болезнь Боткина", "Болезнь Паркинсона", "Проба Манту",
				"Симптом Щёткина — Блюмберга", "Синдром Дауна", "Тетрада Фалло"), titles(list));
		// Row 0 (Болезнь Боткина) is not starred, and row 1 (Болезнь Паркинсона) is, matching the
		// eponyms 2 entry in stars.db.
		assertEquals(R.drawable.star_grey, resId(row(list, 0).findViewById(R.id.btnStar)));
		assertEquals(R.drawable.star_yellow, resId(row(list, 1).findViewById(R.id.btnStar)));

		// The arrays are indexed by tab - 1 for tabs 1 to 4. Each switch changes the tab strip
		// indicator, the header bar, the search field and the button together, and the last tab
		// uses the perl field and button.
		int[] colours = {R.color.header_green_end, R.color.header_orange_end, R.color.header_blue_end, R.color.header_yellow_end};
		int[] bars = {R.drawable.bar_green, R.drawable.bar_orange, R.drawable.bar_blue, R.drawable.bar_yellow};
		int[] fields = {R.drawable.search_back_green, R.drawable.search_back_orange, R.drawable.search_back_blue, R.drawable.search_back_perl};
		int[] buttons = {R.drawable.button_green, R.drawable.button_orange, R.drawable.button_blue, R.drawable.button_perl};
		for (int tab = 1; tab < 5; tab++) {
			pager.setCurrentItem(tab);
			ShadowLooper.idleMainLooper();
			PagerTabStrip strip = (PagerTabStrip) activity.findViewById(R.id.pagerTabStrip);
			assertEquals(activity.getResources().getColor(colours[tab - 1]), strip.getTabIndicatorColor());
			assertEquals(bars[tab - 1], resId(activity.findViewById(R.id.llHeader)));
			assertEquals(fields[tab - 1], resId(activity.findViewById(R.id.actvSearch)));
			assertEquals(buttons[tab - 1], resId(activity.findViewById(R.id.btnSearch)));
		}
		pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		// The prefixes tab lists its five entries in alphabetical order.
		assertEquals(Arrays.asList("бради-", "гипер-", "гипо-", "тахи-", "эндо-"), titles(StartApp.currentList(activity)));
	}

	@Test
	public void searchFiltersTheCurrentTabFromThreeCharactersOrOnTheButton() {
		MainActivity activity = StartApp.launch().get();
		TextView search = (TextView) activity.findViewById(R.id.actvSearch);
		ListView list = StartApp.currentList(activity);

		// Four characters pass the three-character threshold, so the list filters while the user
		// types. Matching ignores case, so ПАРК finds Паркинсона.
		search.setText("ПАРК");
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("Болезнь Паркинсона"), titles(list));

		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		// After the switch to tab 1, the same search field filters that tab's list instead.
		search.setText("мрт");
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("МРТ"), titles(StartApp.currentList(activity)));
		// Back on tab 0, all 6 eponyms show even though the field still holds мрт: the filter
		// applied only to the tab where it was typed.
		pager.setCurrentItem(0);
		ShadowLooper.idleMainLooper();
		assertEquals(6, list.getAdapter().getCount());

		// Two characters are below the threshold, so typing alone leaves all 6 rows.
		search.setText("ин");
		ShadowLooper.idleMainLooper();
		assertEquals(6, list.getAdapter().getCount());
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(search, 0);
		// The button filters whatever the length and hides the soft keyboard. "ин" matches
		// anywhere in a title, so four of the six rows remain, e.g. Боткина and Синдром.
		activity.findViewById(R.id.btnSearch).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("Болезнь Боткина", "Болезнь Паркинсона", "Симптом Щёткина — Блюмберга", "Синдром Дауна"), titles(list));
		assertFalse(shadowOf(imm).isSoftInputVisible());

		// On the favourites tab both the field and the button are INVISIBLE, so they keep their
		// space in the layout.
		pager.setCurrentItem(4);
		ShadowLooper.idleMainLooper();
		assertEquals(View.INVISIBLE, search.getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnSearch).getVisibility());
	}

	@Test
	public void starsToggleFavouritesThatTheFavouritesTabLists() {
		MainActivity activity = StartApp.launch().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		// Starring row 0 on the acronyms tab turns its star yellow at once and adds acronims 4
		// after the existing eponyms 2.
		View star = row(StartApp.currentList(activity), 0).findViewById(R.id.btnStar);
		star.performClick();
		assertEquals(R.drawable.star_yellow, resId(star));
		assertEquals(Arrays.asList("eponyms 2", "acronims 4"), stars());

		// The menu item jumps to tab 4, which lists the starred titles from both tables.
		assertTrue(shadowOf(activity).clickMenuItem(MainActivity.IDM_FAVORITES));
		ShadowLooper.idleMainLooper();
		assertEquals(4, pager.getCurrentItem());
		ListView favourites = StartApp.currentList(activity);
		assertEquals(Arrays.asList("Болезнь Паркинсона", "ИБС"), titles(favourites));

		// On the favourites tab the whole llStar area unstars a row, and the row leaves both the
		// list and stars.db at once.
		row(favourites, 1).findViewById(R.id.llStar).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("Болезнь Паркинсона"), titles(favourites));
		assertEquals(Arrays.asList("eponyms 2"), stars());

		pager.setCurrentItem(0);
		ShadowLooper.idleMainLooper();
		// Unstarring row 1 of the eponyms removes the last remaining star.
		star = row(StartApp.currentList(activity), 1).findViewById(R.id.btnStar);
		star.performClick();
		assertEquals(R.drawable.star_grey, resId(star));
		assertTrue(stars().isEmpty());

		// A star on the tab beside Избранное reaches that tab's list at once.
		pager.setCurrentItem(4);
		ShadowLooper.idleMainLooper();
		favourites = StartApp.currentList(activity);
		pager.setCurrentItem(3);
		ShadowLooper.idleMainLooper();
		row(StartApp.currentList(activity), 0).findViewById(R.id.btnStar).performClick();
		// The list kept from tab 4 was empty; it now counts 1 without being shown again.
		assertEquals(1, favourites.getCount());
	}

	@Test
	public void tappingARowOpensItsDetails() {
		MainActivity activity = StartApp.launch().get();
		ListView list = StartApp.currentList(activity);
		// Position 4 is Синдром Дауна. In single-pane mode the click starts DetailsActivity with
		// an intent instead of filling a side pane.
		list.performItemClick(row(list, 4), 4, 4);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());

		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
		assertEquals("Синдром Дауна", text(details, R.id.txtTitle));
		assertTrue(text(details, R.id.txtBody).startsWith("Хромосомная болезнь"));
		// This eponym has no translation and no origin, so both sections are GONE.
		assertEquals(View.GONE, visibility(details, R.id.llTranslate));
		assertEquals(View.GONE, visibility(details, R.id.llOrigin));
	}

	@Test
	public void detailsShowEachTablesSectionsAndHideEmptyOnes() {
		DetailsActivity acronym = details("acronims", "1");
		assertEquals("Электрокардиография, электрокардиограмма", text(acronym, R.id.txtBody));
		assertEquals(View.VISIBLE, visibility(acronym, R.id.llTranslate));
		assertEquals("electrocardiography (ECG)", text(acronym, R.id.txtTranslate));
		// acronims 3 has no translation, so that section is hidden.
		assertEquals(View.GONE, visibility(details("acronims", "3"), R.id.llTranslate));

		DetailsActivity prefix = details("prefixes", "5");
		assertEquals("эндо-", text(prefix, R.id.txtTitle));
		// A prefix shows an origin and a value in place of a body, and its example section shows
		// only when the row has one.
		assertEquals(View.GONE, visibility(prefix, R.id.txtBody));
		assertEquals("греч. endon — внутри", text(prefix, R.id.txtOrigin));
		assertEquals("внутренний, расположенный внутри", text(prefix, R.id.txtValue));
		assertEquals(View.GONE, visibility(prefix, R.id.llExample));
		assertEquals(View.VISIBLE, visibility(details("prefixes", "1"), R.id.llExample));

		DetailsActivity term = details("termins", "2");
		assertEquals("Скопление свободной жидкости в брюшной полости.", text(term, R.id.txtBody));
		assertEquals(View.GONE, visibility(term, R.id.llValue));

		// An id with no matching row makes the activity finish instead of showing an empty page.
		assertTrue(details("eponyms", "99").isFinishing());
	}

	/** Opens the settings from the menu, lets the change be made there and returns to the main screen. */
	private static void changeSettings(ActivityController<MainActivity> main, Consumer<Preferences> change) {
		assertTrue(shadowOf(main.get()).clickMenuItem(MainActivity.IDM_OPTIONS));
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		ActivityController<Preferences> settings = Robolectric.buildActivity(Preferences.class, intent).setup();
		// Main is paused and stopped only after settings is set up, the order Android follows when
		// one activity covers another.
		main.pause().stop();
		change.accept(settings.get());
		settings.pause().stop().destroy();
		// Main reads the changed settings when it resumes. A change that needs a rebuild makes it
		// finish and start itself again.
		main.restart().resume();
	}

	@SuppressWarnings("deprecation")
	@Test
	public void aChangedTextSizeRestartsTheMainScreenWithTheNewTheme() {
		ActivityController<MainActivity> main = StartApp.launch();
		// Baseline sizes under the default normal theme, taken from a list row and from a details
		// page.
		float normal = ((TextView) row(StartApp.currentList(main.get()), 0).findViewById(R.id.txtTitle)).getTextSize();
		float normalDetails = ((TextView) details("eponyms", "1").findViewById(R.id.txtBody)).getTextSize();

		// Setting sizeskey to large makes the main screen finish and request a fresh instance of
		// itself.
		changeSettings(main, settings -> ((ListPreference) settings.findPreference("sizeskey")).setValue("large"));
		assertTrue(main.get().isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

		// A new launch picks up the large theme, and a details page built afterwards is larger
		// too, so the setting reaches activities other than the main screen.
		MainActivity large = StartApp.launch().get();
		assertTrue(((TextView) row(StartApp.currentList(large), 0).findViewById(R.id.txtTitle)).getTextSize() > normal);
		assertTrue(((TextView) details("eponyms", "1").findViewById(R.id.txtBody)).getTextSize() > normalDetails);
	}

	@SuppressWarnings("deprecation")
	@Test
	public void twoPaneModeShowsDetailsBesideTheListInTheChosenOrientation() {
		ActivityController<MainActivity> main = StartApp.launch();
		String fragKey = main.get().getString(R.string.prefFragKey);
		// Turning on two-pane mode, whose key comes from the string resources, makes the main
		// screen finish and restart.
		changeSettings(main, settings -> ((CheckBoxPreference) settings.findPreference(fragKey)).setChecked(true));
		assertTrue(main.get().isFinishing());

		main = StartApp.launch();
		MainActivity activity = main.get();
		// With two-pane mode on, the details fragment sits beside the pager and the default
		// orientation is portrait.
		assertNotNull(activity.findViewById(R.id.frag_details));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		ListView list = StartApp.currentList(activity);
		// Row 2 (Проба Манту) opens in the side fragment, so no activity start is recorded.
		list.performItemClick(row(list, 2), 2, 2);
		assertNull(shadowOf(activity).getNextStartedActivity());
		View side = activity.getSupportFragmentManager().findFragmentById(R.id.frag_details).getView();
		assertEquals("Проба Манту", ((TextView) side.findViewById(R.id.txtTitle)).getText().toString());

		String orientKey = activity.getString(R.string.prefOrientKey);
		String landscape = activity.getString(R.string.prefOrientL);
		// Choosing landscape also restarts the screen, and the next launch requests landscape
		// orientation.
		changeSettings(main, settings -> ((ListPreference) settings.findPreference(orientKey)).setValue(landscape));
		assertTrue(activity.isFinishing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, StartApp.launch().get().getRequestedOrientation());
	}
}
