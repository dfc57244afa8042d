package jsn.xphotoeditor;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Test shadow, set for every test in robolectric.properties: decodes the picked photo as a device
 * does (Robolectric's own MediaStore.Images.Media.getBitmap gives a blank 100x100 bitmap).
 */
@Implements(MediaStore.Images.Media.class)
public class RealMediaStoreBitmaps {
	@Implementation
	protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
		try (InputStream in = resolver.openInputStream(uri)) {
			return BitmapFactory.decodeStream(in);
		}
	}
}
