/*
 * Shows an exit screen with a grid of promoted apps, a Yes button, a No button and a More button.
 * The grid's list comes from the in-memory Splash.exitApps list, or from Splash.loadApps for
 * exitAppsKey when that list is empty. Tapping a tile, or More, opens a link only while a network
 * is connected or connecting; otherwise a toast is shown. Yes ends the task's activities and
 * broadcasts ACTION_CLOSE, No returns to Splash, and Back is ignored.
 */
package jsn.xphotoeditor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.AppItem;
import com.squareup.picasso.Picasso;

public class Exit_Activity extends Activity {
    AppListAdapter adapter;
    private GridView appList;
    CardView noButton;
    CardView yesButton;

    /**
     * Binds each AppItem to a tile showing its name and icon; the list is kept by reference, so
     * later changes to it show up in the grid.
     */
    public class AppListAdapter extends BaseAdapter {
        ArrayList<AppItem> apps;
        Context context;
        LayoutInflater inflater;

        /**
         * A holder is stored as each new row's tag so that a recycled row can get its holder back.
         */
        class ViewHolder {
            ImageView icon;
            TextView name;
        }

        public AppListAdapter(Context context, ArrayList<AppItem> data) {
            this.context = context;
            this.apps = data;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.apps.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.inflater.inflate(R.layout.splash_adview_listitem, null);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The two views are looked up again on every call, whether the row is new or recycled,
            // and then filled for this position.
            holder.icon = (ImageView) convertView.findViewById(R.id.appicon);
            holder.name = (TextView) convertView.findViewById(R.id.appname);
            holder.name.setText(this.apps.get(position).getName());
            // Load the app icon from its URL into the holder's image view
            Picasso.with(this.context).load(this.apps.get(position).getIconUrl()).into(holder.icon);
            return convertView;
        }
    }

    /**
     * Reports true only when an active network exists and is connected or connecting; any
     * exception from the lookup is printed and counted as offline.
     */
    public boolean isNetworkAvailable() {
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Back does nothing, so the screen can only be left through its buttons.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    @TargetApi(23)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_layout);
        this.yesButton = (CardView) findViewById(R.id.btnyes);
        this.noButton = (CardView) findViewById(R.id.btnno);
        this.appList = (GridView) findViewById(R.id.list_exit);
        // If building the list throws, the exception is swallowed and the grid stays without an
        // adapter.
        try {
            // The in-memory list is preferred whenever it holds at least one app.
            if (Splash.exitApps.size() >= 1) {
                this.adapter = new AppListAdapter(this, Splash.exitApps);
                this.appList.setAdapter(this.adapter);
                // The adapter shares this list object, so the shuffle changes the order of the
                // tiles it shows.
                Collections.shuffle(Splash.exitApps);
            } else if (Splash.loadApps(getApplicationContext(), Splash.exitAppsKey) != null && Splash.loadApps(getApplicationContext(), Splash.exitAppsKey).size() > 0) {
                this.adapter = new AppListAdapter(this, Splash.loadApps(getApplicationContext(), Splash.exitAppsKey));
                this.appList.setAdapter(this.adapter);
            }
        } catch (Exception e) {
        }
        this.appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // With a network, the tapped app's link is opened in an ACTION_VIEW intent; a
                // failure such as no handler for the link is ignored without a toast.
                if (Exit_Activity.this.isNetworkAvailable()) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Exit_Activity.this.adapter.apps.get(position).getLink()));
                        Exit_Activity.this.startActivity(intent);
                    } catch (Exception e) {
                    }
                    return;
                }
                Toast.makeText(Exit_Activity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        this.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View arg0) {
                try {
                    // finishAffinity closes the activities that share this task's affinity; the
                    // broadcast then lets any receiver registered for ACTION_CLOSE close itself
                    // too.
                    Exit_Activity.this.finishAffinity();
                    Exit_Activity.this.sendBroadcast(new Intent("ACTION_CLOSE"));
                    Exit_Activity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    Intent i = new Intent(Exit_Activity.this, Splash.class);
                    // An existing Splash is brought forward and the activities above it are
                    // cleared.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Exit_Activity.this.startActivity(i);
                    Exit_Activity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // More opens the URL of the first entry in Splash.moreAppsList; if that list is empty or
        // the start fails, the exception is caught and nothing happens, not even the offline
        // toast.
        findViewById(R.id.btnmore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Exit_Activity.this.isNetworkAvailable()) {
                    try {
                        Exit_Activity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Splash.moreAppsList.get(0).getMoreAppsUrl())));
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                Toast.makeText(Exit_Activity.this.getApplicationContext(), "No Internet Connection Available", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
