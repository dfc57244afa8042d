/*
 * Lets the user pick a frame for the photo held in EditImage.sourceBitmap and place it behind a
 * cut-out. A gallery of ten thumbnails drives it. Clicking an item calls applyMask, which puts
 * that item's overlay on frameImage. It also draws a blurred, scaled copy of the photo into
 * previewImage, with the mask's shape removed. The unblurred photo sits on movImage with a
 * MoveTouchListener. Done snapshots imageContainer into AdConfig.editedBitmap and
 * EditImage.mainImageView.
 */
package jsn.xphotoeditor;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.balysv.materialripple.MaterialRippleLayout;
import com.squareup.picasso.Picasso;

import unnamed.AdConfig;
import unnamed.AdRequest;
import unnamed.AdSize;
import unnamed.AdView;
import unnamed.BlurUtil;
import unnamed.MoveTouchListener;

public class PIP_Activity extends Activity {
	Bitmap sourceBitmap;
	Bitmap maskBitmap;
	Bitmap resultBitmap;
	GalleryAdapter galleryAdapter;

	private Gallery gallery;
	private ImageView previewImage;
	private ImageView movImage;
	private ImageView frameImage;
	private MaterialRippleLayout cancelButton;
	private MaterialRippleLayout doneButton;

	public static RelativeLayout imageContainer;
	private boolean adLoaded = false;
	private boolean pending = false;

	/**
	 * thumbIds, overlayIds and maskIds are parallel arrays indexed by gallery position, so all
	 * three must keep the same length; getCount uses thumbIds.length to bound the positions.
	 */
	private final Integer[] thumbIds = { R.drawable.thumb1, R.drawable.thumb2,
			R.drawable.thumb3, R.drawable.thumb4, R.drawable.thumb5,
			R.drawable.thumb6, R.drawable.thumb7, R.drawable.thumb8,
			R.drawable.thumb9, R.drawable.thumb10 };

	private final Integer[] overlayIds = { R.drawable.mt1, R.drawable.mt2,
			R.drawable.mt3, R.drawable.mt4, R.drawable.mt5, R.drawable.mt6,
			R.drawable.mt7, R.drawable.mt8, R.drawable.mt9, R.drawable.mt10 };

	private final Integer[] maskIds = { R.drawable.msk1, R.drawable.msk2,
			R.drawable.msk3, R.drawable.msk4, R.drawable.msk5, R.drawable.msk6,
			R.drawable.msk7, R.drawable.msk8, R.drawable.msk9, R.drawable.msk10 };
	private int selectedPosition = 0;
	/**
	 * Radius passed to BlurUtil.blur for the frame background in applyMask.
	 */
	private final int blurRadius = 25;

	/**
	 * Uses one uniform factor for both axes, so the aspect ratio is kept. A portrait source uses
	 * target height over source width, and any other uses target width over source height.
	 * Example: a 400x800 source with target 600x900 is portrait, giving 900/400 = 2.25, so the
	 * result is 900x1800.
	 */
	public Bitmap scaleBitmap(Bitmap scaleBitmap, int width, int height) {
		int bitmapWidth = scaleBitmap.getWidth();
		int bitmapHeight = scaleBitmap.getHeight();

		float scaleFactor;
		if (bitmapWidth < bitmapHeight) {
			scaleFactor = (float) height / bitmapWidth;
		} else {
			scaleFactor = (float) width / bitmapHeight;
		}

		Matrix matrix = new Matrix();
		matrix.postScale(scaleFactor, scaleFactor);

		Bitmap resizedBitmap = Bitmap.createBitmap(scaleBitmap, 0, 0,
				bitmapWidth, bitmapHeight, matrix, false);
		return resizedBitmap;
	}

	/**
	 * Rebuilds the preview for one gallery choice. It sets the overlay frame, draws the blurred
	 * photo less the mask's shape into a bitmap the mask's size, and shows it. EditImage.sourceBitmap must
	 * be set first, because scaleBitmap reads its size.
	 */
	public void applyMask(ImageView imgView, int maskResId, int overlayResId) {
		frameImage.setBackgroundResource(overlayResId);
		try {
			// Frees the previous result before it is replaced. On the first call resultBitmap is
			// still null, so the exception is caught and only printed.
			resultBitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// sourceBitmap here holds the decoded mask, not the photo. Its size fixes the size of the
		// result.
		sourceBitmap = BitmapFactory.decodeResource(getResources(), maskResId);
		resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
				sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		// The scaled photo can be larger than the mask. Drawing it at 0,0 lets the canvas crop it
		// to the mask's size.
		Bitmap resultMaskBlurBmp = scaleBitmap(EditImage.sourceBitmap,
				sourceBitmap.getWidth(), sourceBitmap.getHeight());
		maskBitmap = BlurUtil.blur(resultMaskBlurBmp, blurRadius);

		Canvas canvas = new Canvas(resultBitmap);
		canvas.drawBitmap(maskBitmap, 0f, 0f, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// DST_OUT keeps the blurred photo only where the mask is transparent, and clears it in
		// proportion to the mask's alpha elsewhere.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		canvas.drawBitmap(sourceBitmap, 0f, 0f, paint);
		// Clears the transfer mode so this paint would draw normally if it were reused.
		paint.setXfermode(null);

		previewImage.setImageBitmap(resultBitmap);
		imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		try {
			// Frees only the decoded mask and the blurred copy. resultBitmap stays alive because
			// previewImage still shows it, and the next call recycles it.
			sourceBitmap.recycle();
			sourceBitmap = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			maskBitmap.recycle();
			maskBitmap = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pip_activity);

		// The banner is created and loaded only when AdConfig allows ads. Otherwise the adView
		// container stays empty.
		if (AdConfig.canShowAds(this)) {
			AdView mAdView = new AdView(PIP_Activity.this);
			mAdView.setAdSize(AdSize.DEFAULT_BANNER);
			mAdView.setAdUnitId(AdConfig.bannerAdUnitId);
			RelativeLayout adViewLayout = (RelativeLayout) findViewById(R.id.adView);
			adViewLayout.addView(mAdView);
			AdRequest adRequest = new AdRequest.AdRequestBuilder().build();
			mAdView.loadAd(adRequest);
		}

		gallery = (Gallery) findViewById(R.id.gallery);
		galleryAdapter = new GalleryAdapter(this);
		gallery.setAdapter(galleryAdapter);

		previewImage = (ImageView) findViewById(R.id.imageview_id);
		movImage = (ImageView) findViewById(R.id.iv_mov);
		frameImage = (ImageView) findViewById(R.id.mFrameIv);
		imageContainer = (RelativeLayout) findViewById(R.id.rlimg);
		doneButton = (MaterialRippleLayout) findViewById(R.id.done);
		cancelButton = (MaterialRippleLayout) findViewById(R.id.cancel);

		// movImage gets the original, unblurred photo. MoveTouchListener, set just below, is its
		// touch handler.
		movImage.setImageBitmap(EditImage.sourceBitmap);
		// Builds the first frame before any gallery click, so the preview is not empty on entry.
		applyMask(previewImage, maskIds[0], overlayIds[0]);
		movImage.setOnTouchListener(new MoveTouchListener());
		gallery.setOnItemSelectedListener(new ItemSelectedListener());
		gallery.setOnItemClickListener(new ItemClickListener());

		doneButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AdConfig.editedBitmap = null;
				// The drawing cache is turned on just long enough to read what imageContainer
				// currently draws, then turned off again.
				imageContainer.setDrawingCacheEnabled(true);
				AdConfig.editedBitmap = Bitmap.createBitmap(imageContainer
						.getDrawingCache());
				EditImage.mainImageView.setImageBitmap(AdConfig.editedBitmap);
				imageContainer.setDrawingCacheEnabled(false);
				finish();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Selection, including scrolling or focus moving, only records the position. The frame is
	 * rebuilt only on a click.
	 */
	class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			selectedPosition = position;
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	public class GalleryAdapter extends BaseAdapter {
		private Activity activity;
		int borderResId;

		public GalleryAdapter(Activity act) {
			activity = act;
			// Reads the first attribute of the Gallery1 styleable as each thumbnail's background.
			// If it is unset, the resource id falls back to 1.
			TypedArray attr = obtainStyledAttributes(R.styleable.Gallery1);
			borderResId = attr.getResourceId(0, 1);
			attr.recycle();
		}

		public int getCount() {
			return thumbIds.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0L;
		}

		/**
		 * These are adapter-wide fields, overwritten on every getView call. They are only
		 * meaningful within the current call.
		 */
		private ImageView imageView;
		private ViewHolder holder;

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view gets a holder in its tag. A recycled convertView is reused together with
			// the holder it already carries.
			if (convertView == null) {
				holder = new ViewHolder();
				imageView = new ImageView(activity);
				imageView.setPadding(3, 3, 3, 3);
				imageView.setTag(holder);
				holder.imageView = imageView;
			} else {
				imageView = (ImageView) convertView;
				holder = (ViewHolder) imageView.getTag();
			}
			Picasso.with(activity).load(thumbIds[position].intValue())
					.into(holder.imageView);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each thumbnail is fixed at 200x200 pixels and stretched to fill by FIT_XY.
			holder.imageView.setLayoutParams(new Gallery.LayoutParams(200, 200));
			holder.imageView.setBackgroundResource(borderResId);
			return imageView;
		}

		class ViewHolder {
			ImageView imageView;
		}
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			applyMask(previewImage, maskIds[position], overlayIds[position]);
			selectedPosition = position;
		}
	}
}
