/*
 * Tests the exit screen reached by pressing back on the start screen, with a local HttpServer
 * serving a feed of three apps and icons in one color. Before each test the start screen is
 * launched and the test waits until its static Splash.exitApps list holds three entries. openExit
 * then presses back and builds Exit_Activity from the intent the start screen fired. The tests
 * check the grid's names and icons, the link a tap or the more button opens, the offline toast,
 * and where yes and no lead.
 */
package jsn.xphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
	/**
	 * The served icons' color; a grid icon shows the feed was fetched only if its pixel matches
	 * this value.
	 */
	static final int ICON = Color.rgb(255, 128, 0);
	HttpServer server;

	@Before
	public void feedFetched() throws Exception {
		server = StartTest.serveFeed(ICON);
		StartTest.launch();
		// Without this wait the start screen's fetch could still be running, and the grids would
		// show a shorter list or a different one.
		StartTest.waitFor(() -> Splash.exitApps.size() == 3);
	}

	@After
	public void stopServer() throws InterruptedException {
		// Lets the fetches of the start screens opened here finish within this test.
		server.stop(1);
		// The short sleep and the idle let work posted by the stopped fetches run now instead of
		// leaking into the next test.
		Thread.sleep(50);
		TestPhotos.idle();
	}

	/** Back on the start screen, as the user reaches the exit screen. */
	static Activity openExit() throws Exception {
		Activity start = StartTest.launch();
		start.onBackPressed();
		// Exit_Activity is built from the very intent the back press started, so the screen sees
		// whatever extras the start screen gave it.
		Activity exit = Robolectric.buildActivity(Exit_Activity.class, shadowOf(start).getNextStartedActivity()).setup().get();
		TestPhotos.idle();
		return exit;
	}

	static List<String> shownNames(GridView grid) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Each grid child is an item layout, and its R.id.appname text is the app's name.
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.appname)).getText().toString());
		}
		return names;
	}

	@Test
	public void gridShowsPromotedAppsKeptOrFetched() throws Exception {
		// In a new process whose start screen has not run, the grid shows the kept feed.
		Splash.exitApps = new ArrayList<>();
		// Emptying Splash.exitApps first means the names checked next cannot come from the list
		// the @Before fetch filled.
		Activity kept = Robolectric.buildActivity(Exit_Activity.class).setup().get();
		TestPhotos.idle();
		assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), shownNames((GridView) kept.findViewById(R.id.list_exit)));

		// Back on the start screen, the grid shows the fetched feed with the served icons.
		GridView grid = (GridView) openExit().findViewById(R.id.list_exit);
		// The grid shuffles its list, so only the set of names is compared, not their order.
		assertEquals(new HashSet<>(Arrays.asList("Alpha", "Beta", "Gamma")), new HashSet<>(shownNames(grid)));
		for (int i = 0; i < grid.getChildCount(); i++) {
			ImageView icon = (ImageView) grid.getChildAt(i).findViewById(R.id.appicon);
			// Icons arrive after the grid is drawn, so the test waits for each ImageView to get a
			// drawable.
			StartTest.waitFor(() -> icon.getDrawable() != null);
			// Pixel (24, 24) of the decoded bitmap must be exactly ICON.
			assertEquals(ICON, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(24, 24));
		}
	}

	@Test
	public void tapOpensLinkOnlineAndWarnsOffline() throws Exception {
		Activity exit = openExit();
		GridView grid = (GridView) exit.findViewById(R.id.list_exit);
		View first = grid.getChildAt(0);
		String name = ((TextView) first.findViewById(R.id.appname)).getText().toString();
		grid.performItemClick(first, 0, 0);
		Intent opened = shadowOf(exit).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("market://details?id=example." + name.toLowerCase(), opened.getDataString());

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a tap must start nothing and show the toast instead.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		grid.performItemClick(first, 0, 0);
		assertNull(shadowOf(exit).getNextStartedActivity());
		assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void yesClosesApp() throws Exception {
		Activity exit = openExit();
		exit.findViewById(R.id.btnyes).performClick();
		assertTrue(exit.isFinishing());
		assertNull(shadowOf(exit).getNextStartedActivity());
		List<Intent> sent = shadowOf(exit.getApplication()).getBroadcastIntents();
		// Only the last broadcast is checked; it must carry the close action.
		assertEquals("ACTION_CLOSE", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void noReturnsToStartScreen() throws Exception {
		Activity exit = openExit();
		exit.findViewById(R.id.btnno).performClick();
		Intent opened = shadowOf(exit).getNextStartedActivity();
		assertEquals(Splash.class.getName(), opened.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP must be set alongside any other flags, so the bits are masked
		// rather than compared whole.
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(exit.isFinishing());
	}

	@Test
	public void moreOpensFirstEntrysMoreAppsLink() throws Exception {
		// Repeated, since the grid shuffles its list: "more" must still take the feed's first entry.
		for (int i = 0; i < 4; i++) {
			// Each pass opens a new exit screen, so the grid gets a new shuffle each time.
			Activity exit = openExit();
			exit.findViewById(R.id.btnmore).performClick();
			Intent opened = shadowOf(exit).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals("market://search?q=Alpha", opened.getDataString());
		}
	}
}
