/*
 * Lets the user put a cut-out image over a chosen background and save or share the result.
 * cutImage shows CutActivity.cutBitmap and can be moved by touch. A panel of fifteen buttons,
 * opened and closed by toggleBgButton, loads a background drawable into previewImage. Save draws
 * rootLayout into AdConfig.editedBitmap, shows it in EditImage.mainImageView and closes. Share
 * writes the same drawing to the media store and opens a send chooser.
 */
package jsn.xphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.AdConfig;
import unnamed.MoveTouchListener;

public class PasteActivity extends Activity {
	/**
	 * Holds the bitmap last loaded by the bg2 to bg15 buttons. The bg1 button uses a local
	 * variable and leaves it unchanged.
	 */
	Bitmap selectedBitmap;
	ImageView previewImage;
	ImageView cutImage;

	SharedPreferences prefs;
	Button cameraButton;
	Button toggleBgButton;
	Button saveButton;
	Button shareButton;

	Button bg1Button;
	Button bg2Button;
	Button bg3Button;
	Button bg4Button;
	Button bg5Button;
	Button bg6Button;
	Button bg7Button;
	Button bg8Button;
	Button bg9Button;
	Button bg10Button;
	Button bg11Button;
	Button bg12Button;
	Button bg13Button;
	Button bg14Button;
	Button bg15Button;

	RelativeLayout rootLayout;
	RelativeLayout bgLayout;
	LinearLayout logoLayout;
	TextView backLabel;

	/**
	 * Tracks whether bgLayout is hidden. It starts true to match the setVisibility(GONE) call in
	 * onCreate, and every handler that changes the panel's visibility updates it as well.
	 */
	boolean panelHidden = true;
	int selectedIndex = 1;

	boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paste);

		previewImage = (ImageView) findViewById(R.id.image);
		cutImage = (ImageView) findViewById(R.id.imcut);
		cameraButton = (Button) findViewById(R.id.camgal);
		toggleBgButton = (Button) findViewById(R.id.bgs);
		saveButton = (Button) findViewById(R.id.save);
		shareButton = (Button) findViewById(R.id.share);

		rootLayout = (RelativeLayout) findViewById(R.id.rel);
		bgLayout = (RelativeLayout) findViewById(R.id.bgrel);
		logoLayout = (LinearLayout) findViewById(R.id.logorel);
		backLabel = (TextView) findViewById(R.id.setback);

		// The background panel starts closed. It is opened only through toggleBgButton.
		bgLayout.setVisibility(View.GONE);

		bg1Button = (Button) findViewById(R.id.bg1);
		bg2Button = (Button) findViewById(R.id.bg2);
		bg3Button = (Button) findViewById(R.id.bg3);
		bg4Button = (Button) findViewById(R.id.bg4);
		bg5Button = (Button) findViewById(R.id.bg5);
		bg6Button = (Button) findViewById(R.id.bg6);
		bg7Button = (Button) findViewById(R.id.bg7);
		bg8Button = (Button) findViewById(R.id.bg8);
		bg9Button = (Button) findViewById(R.id.bg9);
		bg10Button = (Button) findViewById(R.id.bg10);
		bg11Button = (Button) findViewById(R.id.bg11);
		bg12Button = (Button) findViewById(R.id.bg12);
		bg13Button = (Button) findViewById(R.id.bg13);
		bg14Button = (Button) findViewById(R.id.bg14);
		bg15Button = (Button) findViewById(R.id.bg15);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// CutActivity.cutBitmap must be set before this activity starts, since it is shown here as
		// is.
		cutImage.setImageBitmap(CutActivity.cutBitmap);
		cutImage.setOnTouchListener(new MoveTouchListener());

		// This button only closes the background panel and marks it hidden. It does not open a
		// camera or gallery.
		cameraButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				bgLayout.setVisibility(View.GONE);
				panelHidden = true;
			}
		});

		// Flips the panel between visible and gone, keeping panelHidden in step so the next tap
		// does the opposite.
		toggleBgButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (panelHidden) {
					bgLayout.setVisibility(View.VISIBLE);
					panelHidden = false;
				} else {
					bgLayout.setVisibility(View.GONE);
					panelHidden = true;
				}
			}
		});

		// Every background button decodes its drawable again at full resource size on each tap.
		// The new bitmap replaces the previous one in previewImage.
		bg1Button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg1);
				previewImage.setImageBitmap(bitmap);
			}
		});

		// bg2 through bg15 follow the same pattern and differ only in the drawable they decode.
		bg2Button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg2);
				previewImage.setImageBitmap(selectedBitmap);
			}
		});

		bg3Button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg3);
				previewImage.setImageBitmap(selectedBitmap);
			}
		});

		bg4Button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg4);
				previewImage.setImageBitmap(selectedBitmap);
			}
		});

		bg5Button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg5);
				previewImage.setImageBitmap(selectedBitmap);
			}
		});

		bg6Button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg6);
				previewImage.setImageBitmap(selectedBitmap);
			}
		});

		bg7Button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg7);
				previewImage.setImageBitmap(selectedBitmap);
			}
		});

		bg8Button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg8);
				previewImage.setImageBitmap(selectedBitmap);
			}
		});

		bg9Button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg9);
				previewImage.setImageBitmap(selectedBitmap);
			}
		});

		bg10Button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg10);
				previewImage.setImageBitmap(selectedBitmap);
			}
		});

		bg11Button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg11);
				previewImage.setImageBitmap(selectedBitmap);
			}
		});

		bg12Button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg12);
				previewImage.setImageBitmap(selectedBitmap);
			}
		});

		bg13Button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg13);
				previewImage.setImageBitmap(selectedBitmap);
			}
		});

		bg14Button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg14);
				previewImage.setImageBitmap(selectedBitmap);
			}
		});

		bg15Button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.bg15);
				previewImage.setImageBitmap(selectedBitmap);
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Captures whatever rootLayout currently draws, including where the cut image has
				// been dragged. The cache is enabled only around the capture.
				rootLayout.setDrawingCacheEnabled(true);
				AdConfig.editedBitmap = Bitmap.createBitmap(rootLayout.getDrawingCache());
				// Hands the result back through shared static fields: AdConfig.editedBitmap holds
				// it and EditImage.mainImageView shows it. After that the activity closes.
				EditImage.mainImageView.setImageBitmap(AdConfig.editedBitmap);
				rootLayout.setDrawingCacheEnabled(false);
				finish();
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Shares what save would keep, rootLayout as drawn, stored through the media store so
				// that other apps can read it.
				rootLayout.setDrawingCacheEnabled(true);
				// insertImage returns null when the media store cannot take the image. In that
				// case the button does nothing.
				String url = MediaStore.Images.Media.insertImage(getContentResolver(),
						rootLayout.getDrawingCache(), "Paste", null);
				rootLayout.setDrawingCacheEnabled(false);
				if (url != null) {
					// Sends the stored image's content URI as EXTRA_STREAM with a generic image
					// type. The chooser lets the user pick the receiving app.
					startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("image/*")
							.putExtra(Intent.EXTRA_STREAM, Uri.parse(url)), getString(R.string.paste_share_via)));
				}
			}
		});
	}

}
