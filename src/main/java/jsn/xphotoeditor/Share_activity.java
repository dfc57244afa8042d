package jsn.xphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;

import unnamed.AdConfig;

/**
 * Shows the picture the editor has just saved, read back from AdConfig.savedImagePath (the
 * capture in AdConfig.savedBitmap is the container's drawing cache, which the save recycles), and
 * shares AdConfig.savedImageUri as image/*.
 */
public class Share_activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		ImageView savedImage = (ImageView) findViewById(R.id.draw_share_image);
		try (FileInputStream in = new FileInputStream(AdConfig.savedImagePath)) {
			savedImage.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			e.printStackTrace();
		}
		findViewById(R.id.draw_share_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("image/*");
				send.putExtra(Intent.EXTRA_STREAM, AdConfig.savedImageUri);
				startActivity(Intent.createChooser(send, getString(R.string.draw_share_via)));
			}
		});
	}
}
