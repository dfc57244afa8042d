package jsn.xphotoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import unnamed.DrawUtils;
import unnamed.StickerTouchListener;

/**
 * The user types a text; Done renders it as white letters with a dark shadow into an ImageView
 * (a random id and a StickerTouchListener, like a sticker), hands that to the listener and
 * finishes. A blank entry has nothing to render: a message asks for text and the screen stays.
 */
public class TextActivity extends Activity {

	public interface OnTextAddedListener {
		void onTextAdded(ImageView textView);
	}

	private static OnTextAddedListener onTextAddedListener;
	private EditText textInput;

	public static void setOnTextAddedListener(OnTextAddedListener listener) {
		onTextAddedListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text);
		textInput = (EditText) findViewById(R.id.draw_text_input);
		findViewById(R.id.draw_text_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = textInput.getText().toString().trim();
				if (text.isEmpty()) {
					Toast.makeText(TextActivity.this, R.string.draw_text_blank, Toast.LENGTH_SHORT).show();
					return;
				}
				// The view outlives this activity, so it gets the application's context.
				ImageView textView = new ImageView(getApplicationContext());
				textView.setImageBitmap(renderText(text));
				textView.setId(DrawUtils.randomInt(100, 500000));
				textView.setOnTouchListener(new StickerTouchListener());
				onTextAddedListener.onTextAdded(textView);
				finish();
			}
		});
	}

	private Bitmap renderText(String text) {
		float density = getResources().getDisplayMetrics().density;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(32 * density);
		paint.setShadowLayer(3 * density, density, density, Color.BLACK);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		int pad = (int) (4 * density);
		int width = (int) Math.ceil(paint.measureText(text)) + 2 * pad;
		int height = (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * pad;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawText(text, pad, pad - metrics.ascent, paint);
		return bitmap;
	}
}
