/*
 * Tests the launcher screen under Robolectric, against a loopback HTTP server that serves a
 * generated three-app feed and a solid-colour PNG icon. The feed URL is written to the Splash
 * preferences before launch() builds the manifest's launcher activity and drains the main looper.
 * waitFor lets the background feed download finish by sleeping in real time and advancing the
 * looper by turns. Tests that want no network point the URL at a port that closedPort has just
 * released. Results are read from the static lists Splash.moreAppsList and Splash.exitApps, which
 * the offline test clears itself to act like a new process.
 */
package jsn.xphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import unnamed.AppItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** A feed of three apps whose icons this machine's server gives at /icon.png. */
	static String feed(int port) {
		StringBuilder json = new StringBuilder("[");
		for (String name : new String[] {"Alpha", "Beta", "Gamma"}) {
			// On the first pass the builder holds only "[", so its length is 1 and no comma is
			// added; every later entry is preceded by one.
			json.append(json.length() > 1 ? "," : "").append("{\"name\":\"").append(name)
					.append("\",\"icon\":\"http://127.0.0.1:").append(port).append("/icon.png\",\"link\":\"market://details?id=example.")
					.append(name.toLowerCase()).append("\",\"more\":\"market://search?q=").append(name).append("\"}");
		}
		return json.append("]").toString();
	}

	/** Serves the files (path to body) on 127.0.0.1 at a free port. */
	static HttpServer serve(final Map<String, byte[]> files) throws IOException {
		// Port 0 lets the system choose a free port, and the backlog of 0 asks for the default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// Only the path is looked up, so a query string is ignored and any unknown path gets a
			// 404.
			byte[] body = files.get(exchange.getRequestURI().getPath());
			// A length of -1 sends the 404 with no body, while body.length sets the Content-Length
			// of a 200.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			// Closing the exchange ends the response; without this the client could keep waiting.
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Starts a server giving feed(port) at /apps.json and a solid-coloured icon, and points the setting at it. */
	static HttpServer serveFeed(int iconColor) throws IOException {
		Map<String, byte[]> files = new HashMap<>();
		// The map is filled after the server is bound because the feed text contains the port. The
		// handler reads this same map, so entries added now are served.
		HttpServer server = serve(files);
		int port = server.getAddress().getPort();
		files.put("/apps.json", feed(port).getBytes(StandardCharsets.UTF_8));
		Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		icon.eraseColor(iconColor);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		icon.compress(Bitmap.CompressFormat.PNG, 100, png);
		files.put("/icon.png", png.toByteArray());
		setFeedUrl("http://127.0.0.1:" + port + "/apps.json");
		return server;
	}

	static void setFeedUrl(String url) {
		// commit writes synchronously, so the URL is stored before the activity is launched and
		// reads it.
		prefs().edit().putString(Splash.FEED_URL_KEY, url).commit();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Splash.PREFS, Context.MODE_PRIVATE);
	}

	/** Opens the manifest's launcher activity as the launcher does. */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent names the MAIN/LAUNCHER activity from the manifest, so the tests
		// follow whichever class it declares.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the activity through create, start and resume; the idle call that follows
		// runs whatever those steps posted to the main looper.
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		TestPhotos.idle();
		return activity;
	}

	/** Runs the main looper, giving other threads time, until done (at most 10 s). */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each pass sleeps 20 ms of real time so the download thread can progress, then moves the
		// looper clock by 50 ms so posted and delayed work runs.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
			TestPhotos.idleFor(50);
		}
	}

	static List<String> names(List<AppItem> apps) {
		List<String> names = new ArrayList<>();
		for (AppItem app : apps) {
			names.add(app.getName());
		}
		return names;
	}

	/** A port nothing listens on. */
	static int closedPort() throws IOException {
		// Binding to port 0 yields a free port, and the socket closes when the try block ends, so
		// connecting to that port is refused.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}

	@Test
	public void pickedPhotoOpensEditorScaledToScreenWidth() throws Exception {
		setFeedUrl("http://127.0.0.1:" + closedPort() + "/apps.json");
		Activity start = launch();
		assertTrue(start instanceof Splash);
		start.findViewById(R.id.start_pick).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());

		Uri photo = TestPhotos.photoFile(600, 800);
		shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		Intent opened = shadowOf(start).getNextStartedActivity();
		assertEquals(EditImage.class.getName(), opened.getComponent().getClassName());
		Activity editor = Robolectric.buildActivity(EditImage.class, opened).setup().get();
		TestPhotos.idle();

		Bitmap shown = TestPhotos.shown(editor);
		int screenWidth = editor.getResources().getDisplayMetrics().widthPixels;
		assertEquals(screenWidth, shown.getWidth());
		// The height keeps the 600x800 aspect ratio with integer division; for example, a 320 px
		// wide screen gives 320 * 800 / 600 = 426.
		assertEquals(screenWidth * 800 / 600, shown.getHeight());
		// The photo's dark top-left corner and its red-green bottom-right corner stay where they were.
		assertTrue(Color.red(shown.getPixel(0, 0)) < 10 && Color.green(shown.getPixel(0, 0)) < 10);
		int corner = shown.getPixel(shown.getWidth() - 1, shown.getHeight() - 1);
		assertTrue(Color.red(corner) > 245 && Color.green(corner) > 245);
	}

	@Test
	public void backOpensExitScreen() throws Exception {
		setFeedUrl("http://127.0.0.1:" + closedPort() + "/apps.json");
		Activity start = launch();
		start.onBackPressed();
		Intent opened = shadowOf(start).getNextStartedActivity();
		assertEquals(Exit_Activity.class.getName(), opened.getComponent().getClassName());
		// Back opens the exit screen and leaves the start screen running instead of finishing it.
		assertFalse(start.isFinishing());
	}

	@Test
	public void feedFromThisMachineIsShownKeptAndReadBackOffline() throws Exception {
		HttpServer server = serveFeed(Color.BLUE);
		String served;
		try {
			served = feed(server.getAddress().getPort());
			launch();
			// The feed arrives off the main thread, and this returns once the list has entries;
			// the finally block stops the server even when waitFor fails on its timeout.
			waitFor(() -> !Splash.moreAppsList.isEmpty());
		} finally {
			server.stop(0);
		}
		assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), names(Splash.moreAppsList));
		assertEquals(names(Splash.moreAppsList), names(Splash.exitApps));
		assertEquals("market://search?q=Alpha", Splash.moreAppsList.get(0).getMoreAppsUrl());
		assertEquals("market://details?id=example.beta", Splash.exitApps.get(1).getLink());
		// The raw feed text is stored unchanged under exitAppsKey, and the offline launch reads it
		// back from there.
		assertEquals(served, prefs().getString(Splash.exitAppsKey, null));

		// The server is gone: in a new process the start screen shows what was kept.
		Splash.exitApps = new ArrayList<>();
		Splash.moreAppsList = new ArrayList<>();
		// With both lists emptied and the server stopped, this second launch can only refill them
		// from the stored feed.
		launch();
		assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), names(Splash.loadApps(RuntimeEnvironment.getApplication(), Splash.exitAppsKey)));
		assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), names(Splash.exitApps));
		assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), names(Splash.moreAppsList));
	}

	@Test
	public void withNothingKeptAndNoServerListsAreEmpty() throws Exception {
		setFeedUrl("http://127.0.0.1:" + closedPort() + "/apps.json");
		Activity start = launch();
		// loadApps returns null when nothing is stored under the key.
		assertNull(Splash.loadApps(start, Splash.exitAppsKey));
		assertTrue(Splash.exitApps.isEmpty());
		assertTrue(Splash.moreAppsList.isEmpty());
		// The exit screen opens on the empty feed too.
		start.onBackPressed();
		Activity exit = Robolectric.buildActivity(Exit_Activity.class, shadowOf(start).getNextStartedActivity()).setup().get();
		TestPhotos.idle();
		// The grid has no children because the feed is empty.
		assertEquals(0, ((GridView) exit.findViewById(R.id.list_exit)).getChildCount());
	}
}
