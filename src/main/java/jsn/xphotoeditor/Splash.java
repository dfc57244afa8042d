package jsn.xphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import unnamed.AdConfig;
import unnamed.AppItem;

/**
 * The start screen: one button picks a photo and opens the editor on it; Back opens the exit
 * screen. It also fetches the promoted-apps feed the exit screen shows.
 */
public class Splash extends Activity {
	/** The promoted apps the exit screen's grid shows (it shuffles this list). */
	public static ArrayList<AppItem> exitApps = new ArrayList<AppItem>();
	/** The feed in its own order; the exit screen's "more" opens the first entry's more-apps link. */
	public static ArrayList<AppItem> moreAppsList = new ArrayList<AppItem>();
	/** The SharedPreferences key the raw feed JSON is kept under. */
	public static String exitAppsKey = "exit_apps";
	/** The SharedPreferences file of the feed, and its key that overrides the URL setting. */
	static final String PREFS = "promo";
	static final String FEED_URL_KEY = "feed_url";
	static final int PICK_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_layout);
		findViewById(R.id.start_pick).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_PICK);
				pick.setType("image/*");
				startActivityForResult(pick, PICK_PHOTO);
			}
		});
		// What was kept shows until the fetch brings a newer feed; offline it stays.
		showApps(loadApps(this, exitAppsKey));
		SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		fetchApps(prefs.getString(FEED_URL_KEY, getString(R.string.start_feed_url)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			AdConfig.selectedImageUri = data.getData();
			startActivity(new Intent(this, EditImage.class));
		}
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, Exit_Activity.class));
	}

	/** The feed kept under key, parsed; null when nothing (or nothing readable) was kept. */
	public static ArrayList<AppItem> loadApps(Context context, String key) {
		String json = context.getSharedPreferences(PREFS, MODE_PRIVATE).getString(key, null);
		if (json == null) {
			return null;
		}
		try {
			return parseApps(json);
		} catch (Exception e) {
			return null;
		}
	}

	static ArrayList<AppItem> parseApps(String json) throws Exception {
		JSONArray array = new JSONArray(json);
		ArrayList<AppItem> apps = new ArrayList<AppItem>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject app = array.getJSONObject(i);
			apps.add(new AppItem(app.getString("name"), app.optString("icon"), app.getString("link"),
					app.optString("more")));
		}
		return apps;
	}

	static void showApps(ArrayList<AppItem> apps) {
		moreAppsList = apps != null ? apps : new ArrayList<AppItem>();
		exitApps = new ArrayList<AppItem>(moreAppsList);
	}

	/** Fetches the feed off the main thread; a readable one is kept and shown, anything else is ignored. */
	void fetchApps(final String url) {
		final Context context = getApplicationContext();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					InputStream in = connection.getInputStream();
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0; ) {
						bytes.write(buffer, 0, n);
					}
					in.close();
					final String json = bytes.toString("UTF-8");
					final ArrayList<AppItem> apps = parseApps(json);
					main.post(new Runnable() {
						@Override
						public void run() {
							context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(exitAppsKey, json).apply();
							showApps(apps);
						}
					});
				} catch (Exception e) {
					// Offline or no feed: what was kept stays.
				}
			}
		}).start();
	}
}
