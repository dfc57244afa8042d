/*
 * Loads a picked picture, fits it to the screen, shows it in the main image view and wires every
 * tool button to that view. Most tool handlers first copy the main view's current bitmap into the
 * static sourceBitmap. Dialog tools preview on that copy and put their result back into the main
 * view on done, while cancel leaves the view alone. Other tools start a separate activity instead.
 * Stickers and text become child views of textLayout, sized to the picture, and are removed after
 * a confirm dialog. Saving captures the laid-out image container as a PNG on external storage,
 * asks the media scanner to index it and opens the share screen.
 */
package jsn.xphotoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import unnamed.DrawingView;
import unnamed.FilterTools;
import unnamed.AdConfig;
import unnamed.StickerAdapter;
import unnamed.StickerTouchListener;
import unnamed.DrawUtils;
import unnamed.ColorPickerClickListener;
import unnamed.ColorPickerDialogBuilder;
import unnamed.ColorPickerView;
import unnamed.OnColorSelectedListener;
import unnamed.AdRequest;
import unnamed.AdSize;
import unnamed.AdView;

/**
 * All editor state lives in fields of this activity. Most dialog-related fields are reassigned
 * each time their dialog opens, so they refer only to the views of the most recently opened dialog
 * of that kind.
 */
public class EditImage extends Activity {
	/**
	 * Codes passed to flipBitmap to choose the mirror axis. flipBitmap returns null for any other
	 * value, so callers must pass one of these two fields.
	 */
	int FLIP_HORIZONTAL = 1;
	int FLIP_VERTICAL = 2;
	/**
	 * Static working copy of the picture. Tool handlers reassign it from the main view's drawable
	 * right before use, so it matches the picture as it was when the tool was opened, not any
	 * later change.
	 */
	static Bitmap sourceBitmap;
	private MaterialRippleLayout fisheyeCancelButton;
	private Drawable emojiDrawable;
	private ViewGroup parentLayout;
	private ImageView stickerView;
	private MaterialRippleLayout fisheyeDoneButton;
	private LinearLayout rotateLayout;
	private Gallery emojiGallery;
	private LinearLayout cropLayout;
	private LinearLayout rgbLayout;
	private LinearLayout flipVerticalLayout;
	private LinearLayout flipHorizontalLayout;
	/**
	 * Public handles to the vignette dialog's two bars and preview view. They are reassigned every
	 * time the vignette dialog opens and are read by that dialog's listeners.
	 */
	public SeekBar vignetteIntensitySeekBar;
	public SeekBar vignetteFeatherSeekBar;
	public ImageViewVignette vignetteImageView;
	/**
	 * Holds the bitmap most recently produced by rotate or flip and set on the main view. Other
	 * tools do not read it; they go back to the main view's drawable.
	 */
	private Bitmap resultBitmap;
	private ImageView basicEditButton;
	private ImageView adjustButton;
	private RelativeLayout editLayout;
	/**
	 * Pixel size of the current picture, filled by the text and sticker handlers just before they
	 * size textLayout to match it.
	 */
	private int bitmapWidth;
	private int bitmapHeight;
	private RelativeLayout bottomLayout;
	/**
	 * Container that saveImage resizes, lays out and captures through its drawing cache. The saved
	 * file is whatever this container draws at the picture's size.
	 */
	RelativeLayout imageContainer;
	private MaterialRippleLayout saveButton;
	/**
	 * GPU preview views for the fisheye and sharpness dialogs. Each is looked up again from the
	 * new dialog's layout when its button is pressed.
	 */
	private GPUImageView fisheyeImageView;
	private GPUImageView sharpnessImageView;
	/**
	 * Public GPU preview views for the hue and white-balance dialogs, replaced on each opening
	 * like the fisheye and sharpness views.
	 */
	public GPUImageView hslImageView;
	public GPUImageView whiteBalanceImageView;

	private ImageView fisheyeButton;
	private ImageView effectButton;
	private ImageView frameButton;
	private ImageView blurButton;
	private ImageView overlayButton;
	private ImageView mirrorButton;
	private ImageView blendButton;
	private ImageView drawButton;
	private ImageView pipButton;
	private ImageView instafillButton;
	private ImageView whiteBalanceButton;
	private ImageView hslButton;
	private ImageView cutButton;
	private ImageView vignetteButton;
	private ImageView stickerButton;
	private ImageView textButton;
	public ImageView rgbImageView;
	private ImageView curveButton;
	private ImageView sharpnessButton;
	private SeekBar fisheyeSeekBar;
	private SeekBar sharpnessSeekBar;
	/**
	 * Written by the blend dialog (its start value, then the seek bar) and read by the static
	 * blendBitmaps.
	 */
	static int blendAlpha;
	/**
	 * Colour bars read together by applyColorMatrix. All three must refer to live bars before any
	 * change event reaches colorSeekBarListener, because every event reads every bar.
	 */
	SeekBar redSeekBar;
	SeekBar greenSeekBar;
	SeekBar blueSeekBar;

	
	private HorizontalScrollView adjustScrollView;
	Bitmap cachedBitmap;

	private Bitmap rotatedBitmap;

	/**
	 * The filter shown by the GPU dialog opened last. Each apply method replaces it together with
	 * filterAdjuster.
	 */
	private GPUImageFilter currentFilter;

	/**
	 * Static main view that holds the working picture. Tools read their input from its drawable
	 * and write their result back with setImageBitmap.
	 */
	static ImageView mainImageView;
	private RelativeLayout textLayout;
	/**
	 * Fitted pixel size of the loaded picture, computed once in onCreate from the original size
	 * and the screen size.
	 */
	private float scaledWidth;

	private float scaledHeight;
	private ImageView toneButton;
	/**
	 * Latest saturation preview; rebuilt from sourceBitmap on each bar move, so it never stacks
	 * one saturation step on another.
	 */
	private Bitmap saturatedBitmap;
	private ImageView saturationButton;

	/**
	 * Shared by the fisheye, sharpness, hue and white-balance dialogs. Each apply method builds a
	 * new adjuster for its own filter, so a bar only drives the filter of the dialog opened last.
	 */
	private FilterTools.FilterAdjuster filterAdjuster;
	/**
	 * Public bars of the hue and white-balance dialogs; their apply methods start them at 50
	 * before the listeners are attached.
	 */
	public SeekBar hslSeekBar;
	public SeekBar whiteBalanceSeekBar;

	// re-applies the RGB channel matrix whenever one of the colour seek bars moves
	SeekBar.OnSeekBarChangeListener colorSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Any move, from the user or from code, rebuilds the whole matrix from all three bars,
			// so the filter always reflects the three current positions together.
			applyColorMatrix(rgbImageView);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_image1);

		// The banner is built in code and added to the adView container only when
		// AdConfig.canShowAds returns true. Otherwise that container stays empty and no ad request
		// is made.
		if(AdConfig.canShowAds(EditImage.this)){
			AdView mAdView = new AdView(this);
			mAdView.setAdSize(AdSize.DEFAULT_BANNER);
			mAdView.setAdUnitId(AdConfig.bannerAdUnitId);
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.adView);
			rl.addView(mAdView);
			AdRequest adRequest = new AdRequest.AdRequestBuilder().build();
			mAdView.loadAd(adRequest);
		}
		// Main picture view; its width is forced below to the screen width.
		mainImageView = (ImageView) findViewById(R.id.orgimg);
		basicEditButton = (ImageView) findViewById(R.id.basic_edit);
		adjustButton = (ImageView) findViewById(R.id.adjust);
		cropLayout = (LinearLayout) findViewById(R.id.crop_linear);
		rotateLayout = (LinearLayout) findViewById(R.id.rotate);
		flipVerticalLayout = (LinearLayout) findViewById(R.id.flip_vertical);
		flipHorizontalLayout = (LinearLayout) findViewById(R.id.flip_horizontal);
		rgbLayout = (LinearLayout) findViewById(R.id.rgblinear);
		rgbLayout.setOnClickListener(new RgbDialogListener(this));
		fisheyeButton = (ImageView) findViewById(R.id.fisheye);
		effectButton = (ImageView) findViewById(R.id.effect);
		overlayButton = (ImageView) findViewById(R.id.overlay);
		mirrorButton = (ImageView) findViewById(R.id.mirror);
		blendButton = (ImageView) findViewById(R.id.blend);
		drawButton = (ImageView) findViewById(R.id.draw);
		blurButton = (ImageView) findViewById(R.id.blur);
		frameButton = (ImageView) findViewById(R.id.frame);
		pipButton = (ImageView) findViewById(R.id.pip);
		instafillButton = (ImageView) findViewById(R.id.instafill);
		cutButton = (ImageView) findViewById(R.id.cut);
		stickerButton = (ImageView) findViewById(R.id.sticker);
		textButton = (ImageView) findViewById(R.id.text);
		
		vignetteButton = (ImageView) findViewById(R.id.vignette);
		whiteBalanceButton = (ImageView) findViewById(R.id.whitebal);
		hslButton = (ImageView) findViewById(R.id.hsl);

		textLayout = (RelativeLayout) findViewById(R.id.textimg);
		imageContainer = (RelativeLayout) findViewById(R.id.rlimg);
		saveButton = (MaterialRippleLayout) findViewById(R.id.save);
		// The screen width in pixels is written into the main view's layout params, so the view
		// spans the display whatever size the picture has.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		mainImageView.getLayoutParams().width = width;
		toneButton = (ImageView) findViewById(R.id.tone);
		curveButton = (ImageView) findViewById(R.id.curv);
		saturationButton = (ImageView) findViewById(R.id.saturation);
		sharpnessButton = (ImageView) findViewById(R.id.sharpness);
		editLayout = (RelativeLayout) findViewById(R.id.edit);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomrelative);
		adjustScrollView = (HorizontalScrollView) findViewById(R.id.adjust_scrollview);
		try {
			// If loading throws, the exception is printed and the editor closes, so no earlier or
			// missing picture is shown.
			AdConfig.selectedBitmap = MediaStore.Images.Media.getBitmap(
					getContentResolver(), AdConfig.selectedImageUri);
		} catch (IOException e) {
			e.printStackTrace();
			finish();
			return;
		}
		// Real display metrics give the screen size in pixels used to fit the loaded picture.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		float deviceScreenWidth = displaymetrics.widthPixels;
		float deviceScreenHeight = displaymetrics.heightPixels;
		scaledWidth = AdConfig.selectedBitmap.getWidth();
		scaledHeight = AdConfig.selectedBitmap.getHeight();
		// Both ratios come from the original size before either dimension is changed, so whichever
		// branch runs keeps the picture's proportions.
		float aspectRatio = scaledWidth / scaledHeight;
		float aspectRatio1 = scaledHeight / scaledWidth;
		// Three cases: a picture wider than the screen shrinks to the screen width; otherwise one
		// taller than the screen shrinks to the screen height; otherwise it is enlarged to the
		// screen width. On a 1080x1920 screen, 4000x3000 gives 1080x810, 900x2400 gives 720x1920
		// (1920 times 0.375) and 600x400 gives 1080x720.
		if (scaledWidth > deviceScreenWidth) {
			scaledWidth = deviceScreenWidth;
			scaledHeight = scaledWidth * aspectRatio1;
		} else if (scaledHeight > deviceScreenHeight) {
			scaledHeight = deviceScreenHeight;
			scaledWidth = scaledHeight * aspectRatio;
		} else {
			scaledWidth = deviceScreenWidth;
			scaledHeight = scaledWidth * aspectRatio1;
		}

		// The float sizes are cut to whole pixels by the casts; filter false picks nearest pixels
		// instead of smoothing. The scaled copy replaces AdConfig.selectedBitmap, so the full-size
		// decode is no longer held there.
		AdConfig.selectedBitmap = Bitmap.createScaledBitmap(AdConfig.selectedBitmap, (int) scaledWidth,
				(int) scaledHeight, false);
		mainImageView.setImageBitmap(AdConfig.selectedBitmap);
		// Reading back through the drawable gives the exact bitmap the view now shows, which
		// becomes the first working copy.
		sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
				.getBitmap();
		// The gallery shows AdConfig.stickerResIds; EmojiItemClickListener indexes the same array
		// with the tapped position, so the adapter and the listener must use the same array.
		emojiGallery = (Gallery) findViewById(R.id.gview_Emogies);
		emojiGallery.setAdapter(new StickerAdapter(this, AdConfig.stickerResIds));
		// Set the Gallery listener callback
		emojiGallery.setOnItemClickListener(new EmojiItemClickListener());

		// TextActivity hands back the image view of a finished text. Before adding it, the
		// callback re-reads the current picture size and resizes textLayout to match, so text is
		// placed over the picture's own area.
		TextActivity.setOnTextAddedListener(new TextActivity.OnTextAddedListener() {

			@Override
			public void onTextAdded(ImageView textImageView) {
				EditImage.sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();

				bitmapHeight = EditImage.sourceBitmap.getHeight();
				bitmapWidth = EditImage.sourceBitmap.getWidth();
				textLayout.getLayoutParams().height = bitmapHeight;
				textLayout.getLayoutParams().width = bitmapWidth;
				// The delete listener is a static setting on StickerTouchListener and is replaced
				// on each new text or sticker. It scans textLayout's ImageView children for the id
				// and asks before removing; if two children share an id, each gets its own prompt.
				StickerTouchListener.setOnDeleteListener(new StickerTouchListener.OnDeleteListener() {
					@Override
					public void onDelete(int id) {
						for (int i = 0; i < textLayout.getChildCount(); i++) {
							if (textLayout.getChildAt(i) instanceof ImageView) {
								View toy = textLayout.getChildAt(i);
								if (toy.getId() == id) {
									System.out.println("OK");
									deleteitemFromview(toy);
								}
							}
						}
					}

				});

				textLayout.addView(textImageView);
			}
		});

		// rotate bitmap
		rotateLayout.setOnClickListener(new View.OnClickListener() {
			// Rotation always starts from the picture currently shown, so repeated taps turn it
			// further by 90 degrees each time.
			public void onClick(View v) {
				sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();

				rotatedBitmap = rotateBitmap(sourceBitmap);

				resultBitmap = null;
				resultBitmap = rotatedBitmap;
				mainImageView.setImageBitmap(resultBitmap);
			}
		});
		// Opens TextActivity; sourceBitmap is not refreshed here. The finished text arrives later
		// through the onTextAdded callback registered above.
		textButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						TextActivity.class);
				startActivity(intent);

			}
		});
		// flip vertical
		flipVerticalLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Vertical flip mirrors top to bottom; the picture keeps its width and height.
				sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();

				resultBitmap = flipBitmap(sourceBitmap, FLIP_VERTICAL);
				mainImageView.setImageBitmap(resultBitmap);
			}
		});

		// flip horizontal
		flipHorizontalLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Horizontal flip mirrors left to right on the picture currently shown, so two
				// taps restore the original orientation.
				sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();
				resultBitmap = flipBitmap(sourceBitmap, FLIP_HORIZONTAL);
				mainImageView.setImageBitmap(resultBitmap);
			}
		});

		//
		// Edit Image Options // //
		//
		// basic edit effects images
		basicEditButton.setOnClickListener(new View.OnClickListener() {
			// The basic, adjust and sticker buttons each make one panel visible and hide the other
			// two, so only one tool strip shows at a time.
			public void onClick(View v) {
				cropLayout.setVisibility(LinearLayout.VISIBLE);
				adjustScrollView.setVisibility(HorizontalScrollView.GONE);
				emojiGallery.setVisibility(Gallery.GONE);
			}
		});

		// adjust edit effect images
		adjustButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cropLayout.setVisibility(LinearLayout.GONE);
				adjustScrollView.setVisibility(HorizontalScrollView.VISIBLE);
				emojiGallery.setVisibility(Gallery.GONE);
			}
		});

		// sticker gallery
		stickerButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cropLayout.setVisibility(LinearLayout.GONE);
				adjustScrollView.setVisibility(HorizontalScrollView.GONE);
				emojiGallery.setVisibility(Gallery.VISIBLE);
			}
		});

		// brightness edit effets images
		toneButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Brightness dialog. The preview starts as the unchanged picture and only changes
				// once the bar moves.
				sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();
				// A full-screen translucent dialog without title; setLayout to MATCH_PARENT after
				// construction makes the window fill the screen. Every tool dialog below is set up
				// the same way.
				final Dialog dialog = new Dialog(EditImage.this,
						android.R.style.Theme_Translucent_NoTitleBar);
				dialog.getWindow()
						.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.brightness);
				MaterialRippleLayout cancel = (MaterialRippleLayout) dialog
						.findViewById(R.id.cancel);
				MaterialRippleLayout done = (MaterialRippleLayout) dialog
						.findViewById(R.id.done);

				final ImageView brightnessImageView = (ImageView) dialog
						.findViewById(R.id.brightnessimage);
				SeekBar brightnessSeekBar = (SeekBar) dialog
						.findViewById(R.id.brightseekbar);
				final RelativeLayout rel = (RelativeLayout) dialog
						.findViewById(R.id.rel);

				final int bitmapHeight = sourceBitmap.getHeight();
				final int bitmapWidth = sourceBitmap.getWidth();
				// The preview container takes the picture's pixel size, so the preview shows the
				// picture at the size it will have in the main view.
				rel.getLayoutParams().height = bitmapHeight;
				rel.getLayoutParams().width = bitmapWidth;
				brightnessImageView.setImageBitmap(sourceBitmap);

				// The bar runs 0..200 and starts at 100 before the listener is attached, so no
				// callback fires. Progress 100 maps to an offset of 0 in adjustBrightness,
				// matching the unchanged preview.
				brightnessSeekBar.setMax(200);
				brightnessSeekBar.setProgress(100);
				brightnessSeekBar
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progresValue, boolean fromUser) {
								// Each move builds a new full-size bitmap from sourceBitmap, not
								// from the last preview, so steps never add up. Progress 150 adds
								// 50 to each colour channel; progress 40 subtracts 60.
								brightnessImageView.setImageBitmap(adjustBrightness(
										sourceBitmap, progresValue));

							}
						});

				done.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// Done takes whatever bitmap the preview holds; done without moving the
						// bar puts the unchanged picture back.
						Bitmap filtered = ((BitmapDrawable) brightnessImageView
								.getDrawable()).getBitmap();
						mainImageView.setImageBitmap(filtered);
						dialog.dismiss();

					}
				});

				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				dialog.show();
			}
		});

		// Pip Editor
		pipButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// sourceBitmap is refreshed just before PIP_Activity starts, so the static field
				// holds the current picture at that moment.
				sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();
				Intent intent = new Intent(getApplicationContext(),
						PIP_Activity.class);

				startActivity(intent);
			}
		});

		// Instafill Editor
		instafillButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same refresh of the static copy as for the other activity tools, right before
				// Insta_Activity is started.
				sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();
				Intent intent = new Intent(getApplicationContext(),
						Insta_Activity.class);

				startActivity(intent);

			}
		});

		// Fisheye edit effects
		fisheyeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();
				final Dialog dialog = new Dialog(EditImage.this,
						android.R.style.Theme_Translucent_NoTitleBar);
				dialog.getWindow()
						.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.fisheye);

				fisheyeCancelButton = (MaterialRippleLayout) dialog
						.findViewById(R.id.cancel);
				fisheyeDoneButton = (MaterialRippleLayout) dialog
						.findViewById(R.id.done);
				// The GPU preview is stretched to the screen width; setRatio below uses the
				// picture's width over height so the surface keeps its proportions.
				fisheyeImageView = (GPUImageView) dialog
						.findViewById(R.id.gpuimage);
				fisheyeSeekBar = (SeekBar) dialog
						.findViewById(R.id.fisheyeseekbar);
				final RelativeLayout rel = (RelativeLayout) dialog
						.findViewById(R.id.rel);

				Display display = getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int width = size.x;
				fisheyeImageView.getLayoutParams().width = width;
				// The filter goes in before the image and before the bar listener, so
				// applyFisheyeFilter's setProgress(50) starts the bulge at the adjuster's midpoint
				// without calling this dialog's listener.
				applyFisheyeFilter(FilterTools.createFilter(EditImage.this,
						FilterTools.FilterType.BULGE_DISTORTION));
				fisheyeImageView.requestRender();

				fisheyeImageView.setRatio((float) sourceBitmap.getWidth()
						/ sourceBitmap.getHeight());
				fisheyeImageView.setImage(sourceBitmap);
				fisheyeSeekBar
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								// Bar moves pass through the shared adjuster to the current
								// filter, then requestRender redraws the preview with the new
								// value.
								if (filterAdjuster != null) {
									filterAdjuster.adjust(progress);
								}
								fisheyeImageView.requestRender();
							}
						});
				fisheyeDoneButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Bitmap filtered = null;
						try {
							// capture reads the rendered GPU output into a Bitmap, which replaces
							// the main picture.
							filtered = fisheyeImageView.capture();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mainImageView.setImageBitmap(filtered);
						dialog.dismiss();

					}
				});

				fisheyeCancelButton
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();

							}
						});
				dialog.show();
			}
		});

		// Sharpness edit effects
		sharpnessButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();
				final Dialog dialog = new Dialog(EditImage.this,
						android.R.style.Theme_Translucent_NoTitleBar);
				dialog.getWindow()
						.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.sharpness);

				MaterialRippleLayout cancel = (MaterialRippleLayout) dialog
						.findViewById(R.id.cancel);
				MaterialRippleLayout done = (MaterialRippleLayout) dialog
						.findViewById(R.id.done);
				// Sharpness dialog: same structure as fisheye, but the preview container is sized
				// to the picture instead of the screen width.
				sharpnessImageView = (GPUImageView) dialog
						.findViewById(R.id.sharpnessimage);
				sharpnessSeekBar = (SeekBar) dialog
						.findViewById(R.id.sharpseekbar);
				final RelativeLayout rel = (RelativeLayout) dialog
						.findViewById(R.id.rel);

				final int bitmapHeight = sourceBitmap.getHeight();
				final int bitmapWidth = sourceBitmap.getWidth();
				rel.getLayoutParams().height = bitmapHeight;
				rel.getLayoutParams().width = bitmapWidth;

				// Applying the filter starts the sharpness bar at 50 and sets the adjuster to
				// match before the image is loaded.
				applySharpenFilter(FilterTools.createFilter(EditImage.this,
						FilterTools.FilterType.SHARPEN));
				
				sharpnessImageView.requestRender();

				sharpnessImageView.setRatio((float) sourceBitmap.getWidth()
						/ sourceBitmap.getHeight());
				sharpnessImageView.setImage(sourceBitmap);
				sharpnessSeekBar
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								if (filterAdjuster != null) {
									filterAdjuster.adjust(progress);
								}
								sharpnessImageView.requestRender();
							}
						});
				done.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Bitmap filtered = null;
						try {
							// The captured output of the sharpen preview becomes the main picture
							// when done is pressed.
							filtered = sharpnessImageView.capture();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mainImageView.setImageBitmap(filtered);
						dialog.dismiss();

					}
				});

				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				dialog.show();
			}
		});

		cutButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();
				Intent intent = new Intent(getApplicationContext(),
						CutActivity.class);

				startActivity(intent);
			}
		});

		// Hue Effects
		hslButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();
				final Dialog dialog = new Dialog(EditImage.this,
						android.R.style.Theme_Translucent_NoTitleBar);
				dialog.getWindow()
						.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.hsl_effect);

				MaterialRippleLayout cancel = (MaterialRippleLayout) dialog
						.findViewById(R.id.cancel);
				MaterialRippleLayout done = (MaterialRippleLayout) dialog
						.findViewById(R.id.done);
				// Hue dialog; the view and bar are public fields, replaced each time the dialog
				// opens.
				hslImageView = (GPUImageView) dialog
						.findViewById(R.id.hslimage);
				hslSeekBar = (SeekBar) dialog.findViewById(R.id.hslseekbar);
				final RelativeLayout rel = (RelativeLayout) dialog
						.findViewById(R.id.rel);

				final int bitmapHeight = sourceBitmap.getHeight();
				final int bitmapWidth = sourceBitmap.getWidth();
				rel.getLayoutParams().height = bitmapHeight;
				rel.getLayoutParams().width = bitmapWidth;

				// applyHueFilter sets the shared filter and adjuster to the hue filter, so any
				// earlier GPU dialog's adjuster is dropped.
				applyHueFilter(FilterTools.createFilter(EditImage.this,
						FilterTools.FilterType.HUE));
				hslImageView.requestRender();

				hslImageView.setRatio((float) sourceBitmap.getWidth()
						/ sourceBitmap.getHeight());
				hslImageView.setImage(sourceBitmap);
				hslSeekBar
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								if (filterAdjuster != null) {
									filterAdjuster.adjust(progress);
								}
								hslImageView.requestRender();
							}
						});
				done.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Bitmap filtered = null;
						try {
							// The captured hue preview replaces the main picture.
							filtered = hslImageView.capture();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mainImageView.setImageBitmap(filtered);
						dialog.dismiss();

					}
				});

				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				dialog.show();
			}
		});

		// White Balance
		whiteBalanceButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();
				final Dialog dialog = new Dialog(EditImage.this,
						android.R.style.Theme_Translucent_NoTitleBar);
				dialog.getWindow()
						.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.white_effect);

				MaterialRippleLayout cancel = (MaterialRippleLayout) dialog
						.findViewById(R.id.cancel);
				MaterialRippleLayout done = (MaterialRippleLayout) dialog
						.findViewById(R.id.done);
				// White-balance dialog, built exactly like the hue dialog with its own layout,
				// view and bar.
				whiteBalanceImageView = (GPUImageView) dialog
						.findViewById(R.id.whiteimage);
				whiteBalanceSeekBar = (SeekBar) dialog
						.findViewById(R.id.whiteseekbar);
				final RelativeLayout rel = (RelativeLayout) dialog
						.findViewById(R.id.rel);

				final int bitmapHeight = sourceBitmap.getHeight();
				final int bitmapWidth = sourceBitmap.getWidth();
				rel.getLayoutParams().height = bitmapHeight;
				rel.getLayoutParams().width = bitmapWidth;

				// The white-balance filter becomes the shared current filter, and its bar starts
				// at 50.
				applyWhiteBalanceFilter(FilterTools.createFilter(EditImage.this,
						FilterTools.FilterType.WHITE_BALANCE));
				whiteBalanceImageView.requestRender();

				whiteBalanceImageView.setRatio((float) sourceBitmap.getWidth()
						/ sourceBitmap.getHeight());
				whiteBalanceImageView.setImage(sourceBitmap);
				whiteBalanceSeekBar
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								if (filterAdjuster != null) {
									filterAdjuster.adjust(progress);
								}
								whiteBalanceImageView.requestRender();
							}
						});
				done.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Bitmap filtered = null;
						try {
							// The captured white-balance preview replaces the main picture.
							filtered = whiteBalanceImageView.capture();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mainImageView.setImageBitmap(filtered);
						dialog.dismiss();

					}
				});

				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				dialog.show();
			}
		});

		// Effects Editor
		effectButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The static copy is refreshed right before ImageDActivity starts.
				sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();
				Intent intent = new Intent(getApplicationContext(),
						ImageDActivity.class);

				startActivity(intent);
			}
		});
		// Blur Editor
		blurButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The static copy is refreshed right before BlurActivity starts.
				sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();
				Intent intent = new Intent(getApplicationContext(),
						BlurActivity.class);

				startActivity(intent);
			}
		});
		// overlay editor
		overlayButton.setOnClickListener(new View.OnClickListener() {
			
			private int bitmapHeight;
			private int bitmapWidth;
			private ImageView o1;
			private ImageView o2;
			private HorizontalScrollView hs01;
			private HorizontalScrollView hs02;
			private HorizontalScrollView hs03;
			private HorizontalScrollView hs04;
			private LinearLayout l1;
			private LinearLayout l2;
			private LinearLayout l3;
			private LinearLayout l4;
			private ImageView o01;
			private ImageView o02;
			private ImageView o03;
			private ImageView o04;
			private ImageView o05;
			private ImageView o06;
			private ImageView o07;
			private ImageView o08;
			private ImageView o09;
			private ImageView o10;
			private ImageView b1;
			private ImageView b2;
			private ImageView b3;
			private ImageView b4;
			private ImageView b5;
			private ImageView b6;
			private ImageView b7;
			private ImageView b8;
			private ImageView b9;
			private ImageView b10;
			private ImageView c1;
			private ImageView c2;
			private ImageView c3;
			private ImageView c4;
			private ImageView c5;
			private ImageView c6;
			private ImageView c7;
			private ImageView c8;
			private ImageView c9;
			private ImageView c10;
			private ImageView d1;
			private ImageView d2;
			private ImageView d3;
			private ImageView d4;
			private ImageView d5;
			private ImageView d6;
			private ImageView d7;
			private ImageView d8;
			private ImageView d9;
			private ImageView d10;

			Bitmap overlayBitmap;
			public void onClick(View view) {
				// The overlay tool first hides the three tool panels so the dialog opens over a
				// bare picture view.
				EditImage.this.cropLayout.setVisibility(LinearLayout.GONE);
				EditImage.this.adjustScrollView
						.setVisibility(HorizontalScrollView.GONE);
				EditImage.this.emojiGallery.setVisibility(Gallery.GONE);
				
				sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();
				final Dialog dialog = new Dialog(EditImage.this,
						android.R.style.Theme_Translucent_NoTitleBar);
				dialog.getWindow()
						.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.overlay_activity);
				MaterialRippleLayout cancel = (MaterialRippleLayout) dialog
						.findViewById(R.id.cancel);
				MaterialRippleLayout done = (MaterialRippleLayout) dialog
						.findViewById(R.id.done);
				
				// o1 shows the picture and o2 the chosen overlay tile on top of it; the stacked
				// preview mimics what overlayBitmaps draws.
				o1 = (ImageView) dialog
						.findViewById(R.id.imgage1);
				
				o2 = (ImageView) dialog
						.findViewById(R.id.imgageoverlay);
			
				final RelativeLayout rel = (RelativeLayout) dialog
						.findViewById(R.id.rlimg);

				// The preview container takes the picture's pixel size; these values are stored in
				// this listener's own fields, not the activity's.
				bitmapHeight = sourceBitmap.getHeight();
				bitmapWidth = sourceBitmap.getWidth();
				rel.getLayoutParams().height = bitmapHeight;
				rel.getLayoutParams().width = bitmapWidth;
				hs01 = (HorizontalScrollView)dialog.findViewById(R.id.ov1horizontal);
				hs02 = (HorizontalScrollView)dialog.findViewById(R.id.ov2horizontal);
				hs03 = (HorizontalScrollView)dialog.findViewById(R.id.ov3horizontal);
				hs04 = (HorizontalScrollView)dialog.findViewById(R.id.ov4horizontal);
				// The first tile strip is visible when the dialog opens; the tabs below switch
				// between the four strips.
				hs01.setVisibility(HorizontalScrollView.VISIBLE);
				l1 =  (LinearLayout)dialog.findViewById(R.id.o1);
				l2 =  (LinearLayout)dialog.findViewById(R.id.o2);
				l3 =  (LinearLayout)dialog.findViewById(R.id.o3);
				l4 =  (LinearLayout)dialog.findViewById(R.id.o4);
				
				o01 = (ImageView) dialog.findViewById(R.id.a1);
				o02 = (ImageView) dialog.findViewById(R.id.a2);
				o03 = (ImageView) dialog.findViewById(R.id.a3);
				o04 = (ImageView) dialog.findViewById(R.id.a4);
				o05 = (ImageView) dialog.findViewById(R.id.a5);
				o06 = (ImageView) dialog.findViewById(R.id.a6);
				o07 = (ImageView) dialog.findViewById(R.id.a7);
				o08 = (ImageView) dialog.findViewById(R.id.a8);
				o09 = (ImageView) dialog.findViewById(R.id.a9);
				o10 = (ImageView) dialog.findViewById(R.id.a10);
				
				b1 = (ImageView) dialog.findViewById(R.id.b1);
				b2 = (ImageView) dialog.findViewById(R.id.b2);
				b3 = (ImageView) dialog.findViewById(R.id.b3);
				b4 = (ImageView) dialog.findViewById(R.id.b4);
				b5 = (ImageView) dialog.findViewById(R.id.b5);
				b6 = (ImageView) dialog.findViewById(R.id.b6);
				b7 = (ImageView) dialog.findViewById(R.id.b7);
				b8 = (ImageView) dialog.findViewById(R.id.b8);
				b9 = (ImageView) dialog.findViewById(R.id.b9);
				b10 = (ImageView) dialog.findViewById(R.id.b10);
				
				c1 = (ImageView) dialog.findViewById(R.id.c1);
				c2 = (ImageView) dialog.findViewById(R.id.c2);
				c3 = (ImageView) dialog.findViewById(R.id.c3);
				c4 = (ImageView) dialog.findViewById(R.id.c4);
				c5 = (ImageView) dialog.findViewById(R.id.c5);
				c6 = (ImageView) dialog.findViewById(R.id.c6);
				c7 = (ImageView) dialog.findViewById(R.id.c7);
				c8 = (ImageView) dialog.findViewById(R.id.c8);
				c9 = (ImageView) dialog.findViewById(R.id.c9);
				c10 = (ImageView) dialog.findViewById(R.id.c10);
				
				d1 = (ImageView) dialog.findViewById(R.id.d1);
				d2 = (ImageView) dialog.findViewById(R.id.d2);
				d3 = (ImageView) dialog.findViewById(R.id.d3);
				d4 = (ImageView) dialog.findViewById(R.id.d4);
				d5 = (ImageView) dialog.findViewById(R.id.d5);
				d6 = (ImageView) dialog.findViewById(R.id.d6);
				d7 = (ImageView) dialog.findViewById(R.id.d7);
				d8 = (ImageView) dialog.findViewById(R.id.d8);
				d9 = (ImageView) dialog.findViewById(R.id.d9);
				d10 = (ImageView) dialog.findViewById(R.id.d10);

				o1.setImageBitmap(sourceBitmap);
				// ImageView.setAlpha(int) takes 0..255. Choosing a tile sets o2 to 70, the same
				// alpha overlayBitmaps paints with, so the preview matches the result.
				o2.setAlpha(50);
				// Until a tile is chosen overlayBitmap is the picture itself, so done without a
				// choice draws the picture over itself at alpha 70.
				overlayBitmap = sourceBitmap;
				
				// Each of the four tabs shows its own strip and hides the other three, so exactly
				// one strip is visible after any tab tap.
				l1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						hs01.setVisibility(HorizontalScrollView.VISIBLE);
						hs02.setVisibility(HorizontalScrollView.GONE);
						hs03.setVisibility(HorizontalScrollView.GONE);
						hs04.setVisibility(HorizontalScrollView.GONE);
					}
				});
				l2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						hs01.setVisibility(HorizontalScrollView.GONE);
						hs02.setVisibility(HorizontalScrollView.VISIBLE);
						hs03.setVisibility(HorizontalScrollView.GONE);
						hs04.setVisibility(HorizontalScrollView.GONE);
					}
				});
				l3.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						hs01.setVisibility(HorizontalScrollView.GONE);
						hs02.setVisibility(HorizontalScrollView.GONE);
						hs03.setVisibility(HorizontalScrollView.VISIBLE);
						hs04.setVisibility(HorizontalScrollView.GONE);
					}
				});
				l4.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						hs01.setVisibility(HorizontalScrollView.GONE);
						hs02.setVisibility(HorizontalScrollView.GONE);
						hs03.setVisibility(HorizontalScrollView.GONE);
						hs04.setVisibility(HorizontalScrollView.VISIBLE);
					}
				});
				
				// w and h come from the intrinsic size of a drawable built from the current
				// picture; every tile listener captures them and scales its resource to that size.
				BitmapDrawable current = new BitmapDrawable(getResources(), sourceBitmap);
				int w = current.getIntrinsicWidth();
				int h = current.getIntrinsicHeight();
				// Each tile decodes its drawable resource, scales it to w by h with nearest-pixel
				// sampling, shows it in o2 and keeps the same bitmap in overlayBitmap. A tap on
				// another tile replaces both.
				o01.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.o1);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				o02.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.o2);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				o03.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.o3);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				o04.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.o4);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				o05.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.o5);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				o06.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.o6);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				o07.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.o7);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				o08.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.o8);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				o09.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.o9);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				o10.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.o10);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				// The b tiles repeat the a-tile steps with their own resources: decode, scale to w
				// by h, show at alpha 70, store in overlayBitmap.
				b1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.b1);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				b2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.b2);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				b3.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.b3);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				b4.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.b4);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				b5.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.b5);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				b6.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.b6);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				b7.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.b7);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				b8.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.b8);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				b9.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.b9);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				b10.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.b10);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				// The c tiles follow the same steps; only the resource differs.
				c1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.c1);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				c2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.c2);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				c3.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.c3);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				c4.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.c4);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				c5.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.c5);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				c6.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.c6);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				c7.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.c7);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				c8.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.c8);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				c9.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.c9);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				c10.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.c10);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				// The d tiles follow the same steps; the last tile tapped in any strip decides
				// overlayBitmap.
				d1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.d1);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				d2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.d2);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				d3.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.d3);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				d4.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.d4);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				d5.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.d5);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				d6.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.d6);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				d7.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.d7);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				d8.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.d8);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				d9.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.d9);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
				d10.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.d10);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						o2.setImageBitmap(myBitmap );
						o2.setAlpha(70);
						overlayBitmap =((BitmapDrawable) o2.getDrawable()).getBitmap();
					}
				});
																	
				done.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						// overlayBitmaps draws the picture, then the chosen tile at alpha 70, into
						// a new bitmap of the picture's size.
						Bitmap overlayImage = overlayBitmaps(sourceBitmap, overlayBitmap);
						mainImageView.setImageBitmap(overlayImage);
					
						dialog.dismiss();

					}
				});

				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				dialog.show();
			}
		});
		
		
		mirrorButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();
				// The static copy is refreshed right before the mirror activity starts.
				Intent intent = new Intent(getApplicationContext(),
						mirror.class);

				startActivity(intent);
			}
		});
		
		curveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();
				// The static copy is refreshed right before CurvesEffect starts.
				Intent intent = new Intent(getApplicationContext(),
						CurvesEffect.class);

				startActivity(intent);
			}
		});

		
		// blend editor
		
		blendButton.setOnClickListener(new View.OnClickListener() {
			
			private ImageView blend1;
			private ImageView blend2;
			private ImageView blend3;
			private ImageView blend4;
			private ImageView blend5;
			private ImageView blend6;
			private ImageView blend7;
			private ImageView blend8;
			private ImageView blend9;
			private ImageView blend10;
			private int bitmapHeight;
			private int bitmapWidth;
			private ImageView blendImageView;
			private ImageView blendoverlay;
			Bitmap blendBitmap;
			public void onClick(View view) {
				// Like the overlay tool, blend hides the crop, adjust and sticker panels before
				// opening its dialog.
				EditImage.this.cropLayout.setVisibility(LinearLayout.GONE);
				EditImage.this.adjustScrollView
						.setVisibility(HorizontalScrollView.GONE);
				EditImage.this.emojiGallery.setVisibility(Gallery.GONE);
				sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();
				final Dialog dialog = new Dialog(EditImage.this,
						android.R.style.Theme_Translucent_NoTitleBar);
				dialog.getWindow()
						.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.blend);
				MaterialRippleLayout cancel = (MaterialRippleLayout) dialog
						.findViewById(R.id.cancel);
				MaterialRippleLayout done = (MaterialRippleLayout) dialog
						.findViewById(R.id.done);
				
				blendImageView = (ImageView) dialog
						.findViewById(R.id.blendimage);
				
				blendoverlay = (ImageView) dialog
						.findViewById(R.id.blendoverlay);
				
				SeekBar blendSeekBar = (SeekBar) dialog
						.findViewById(R.id.blendseekbar);
				final RelativeLayout rel = (RelativeLayout) dialog
						.findViewById(R.id.rlimg);

				bitmapHeight = sourceBitmap.getHeight();
				bitmapWidth = sourceBitmap.getWidth();
				rel.getLayoutParams().height = bitmapHeight;
				rel.getLayoutParams().width = bitmapWidth;

				blend1 = (ImageView) dialog.findViewById(R.id.blend1);
				blend2 = (ImageView) dialog.findViewById(R.id.blend2);
				blend3 = (ImageView) dialog.findViewById(R.id.blend3);
				blend4 = (ImageView) dialog.findViewById(R.id.blend4);
				blend5 = (ImageView) dialog.findViewById(R.id.blend5);
				blend6 = (ImageView) dialog.findViewById(R.id.blend6);
				blend7 = (ImageView) dialog.findViewById(R.id.blend7);
				blend8 = (ImageView) dialog.findViewById(R.id.blend8);
				blend9 = (ImageView) dialog.findViewById(R.id.blend9);
				blend10 = (ImageView) dialog.findViewById(R.id.blend10);
				
				// The picture is shown under blendoverlay, and blendBitmap starts as the picture
				// itself until a tile is tapped.
				blendImageView.setImageBitmap(sourceBitmap);
				blendBitmap = sourceBitmap;
				
				// Tile size for blending, taken from the picture's drawable and captured by each
				// blend tile listener.
				BitmapDrawable current = new BitmapDrawable(getResources(), sourceBitmap);
				int w = current.getIntrinsicWidth();
				int h = current.getIntrinsicHeight();
				
				// Each blend tile decodes its resource, scales it to w by h, shows it at preview
				// alpha 100 and stores it in blendBitmap for done.
				blend1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.blend1);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						blendoverlay.setImageBitmap(myBitmap );
						blendoverlay.setAlpha(100);
						blendBitmap =((BitmapDrawable) blendoverlay.getDrawable()).getBitmap();
					}
				});
				blend2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.blend2);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						blendoverlay.setImageBitmap(myBitmap );
						blendoverlay.setAlpha(100);
						blendBitmap =((BitmapDrawable) blendoverlay.getDrawable()).getBitmap();
					}
				});
				blend3.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.blend3);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						blendoverlay.setImageBitmap(myBitmap );
						blendoverlay.setAlpha(100);
						blendBitmap =((BitmapDrawable) blendoverlay.getDrawable()).getBitmap();
					}
				});
				blend4.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.blend4);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						blendoverlay.setImageBitmap(myBitmap );
						blendoverlay.setAlpha(100);
						blendBitmap =((BitmapDrawable) blendoverlay.getDrawable()).getBitmap();
					}
				});
				blend5.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.blend5);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						blendoverlay.setImageBitmap(myBitmap );
						blendoverlay.setAlpha(100);
						blendBitmap =((BitmapDrawable) blendoverlay.getDrawable()).getBitmap();
					}
				});
				blend6.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.blend6);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						blendoverlay.setImageBitmap(myBitmap );
						blendoverlay.setAlpha(100);
						blendBitmap =((BitmapDrawable) blendoverlay.getDrawable()).getBitmap();
					}
				});
				blend7.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.blend7);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						blendoverlay.setImageBitmap(myBitmap );
						blendoverlay.setAlpha(100);
						blendBitmap =((BitmapDrawable) blendoverlay.getDrawable()).getBitmap();
					}
				});
				blend8.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.blend8);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						blendoverlay.setImageBitmap(myBitmap );
						blendoverlay.setAlpha(100);
						blendBitmap =((BitmapDrawable) blendoverlay.getDrawable()).getBitmap();
					}
				});
				blend9.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.blend9);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						blendoverlay.setImageBitmap(myBitmap );
						blendoverlay.setAlpha(100);
						blendBitmap =((BitmapDrawable) blendoverlay.getDrawable()).getBitmap();
					}
				});
				blend10.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.blend10);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						blendoverlay.setImageBitmap(myBitmap );
						blendoverlay.setAlpha(100);
						blendBitmap =((BitmapDrawable) blendoverlay.getDrawable()).getBitmap();
					}
				});

				// The bar's 0..200 range goes straight into the preview alpha and, through
				// blendAlpha, into the paint alpha in blendBitmaps. Paint alpha runs 0..255, so
				// the strongest blend is about 78% opacity, and 100 is about 39%. The start value
				// of 100 is set before the listener is attached, so it is written into blendAlpha
				// here, matching the preview.
				blendSeekBar.setMax(200);
				blendSeekBar.setProgress(100);
				blendAlpha = blendSeekBar.getProgress();
				blendSeekBar
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progresValue, boolean fromUser) {
								
								// blendAlpha is static and is read by blendBitmaps when done is
								// pressed; each dialog starts it at the bar's start value.
								blendAlpha =  progresValue;
								
								blendoverlay.setAlpha(progresValue);
								

							}
						});

				done.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						// blendBitmaps paints blendBitmap over the picture with the static
						// blendAlpha as it stands when done is pressed.
						Bitmap blendedImage = blendBitmaps(sourceBitmap, blendBitmap);
						mainImageView.setImageBitmap(blendedImage);
						dialog.dismiss();

					}
				});

				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				dialog.show();
			}
		});
		
		

		// Frame editor
		
		frameButton.setOnClickListener(new View.OnClickListener() {
			
			private int bitmapHeight;
			private int bitmapWidth;
			private ImageView frame1;
			private ImageView frame2;
			private ImageView frame3;
			private ImageView frame4;
			private ImageView frame5;
			private ImageView frame6;
			private ImageView frame7;
			private ImageView frame8;
			private ImageView frame9;
			private ImageView frame10;
			private ImageView frame11;
			private ImageView frame12;
			private ImageView frame13;
			private ImageView frame14;
			private ImageView frame15;
			private ImageView frameImageView;
			private ImageView frameoverlay;
			Bitmap frameBitmap;
			public void onClick(View view) {
				// The frame tool hides the crop and adjust panels; the sticker gallery is left in
				// whatever state it had.
				EditImage.this.cropLayout.setVisibility(LinearLayout.GONE);
				EditImage.this.adjustScrollView
						.setVisibility(HorizontalScrollView.GONE);
				EditImage.sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();
				final Dialog dialog = new Dialog(EditImage.this,
						android.R.style.Theme_Translucent_NoTitleBar);
				dialog.getWindow()
						.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.frame);
				MaterialRippleLayout cancel = (MaterialRippleLayout) dialog
						.findViewById(R.id.cancel);
				MaterialRippleLayout done = (MaterialRippleLayout) dialog
						.findViewById(R.id.done);
				frameImageView = (ImageView) dialog
						.findViewById(R.id.frameimage);
				
				frameoverlay = (ImageView) dialog
						.findViewById(R.id.frameoverlay);
				
				frame1 = (ImageView) dialog.findViewById(R.id.frame1);
				frame2 = (ImageView) dialog.findViewById(R.id.frame2);
				frame3 = (ImageView) dialog.findViewById(R.id.frame3);
				frame4 = (ImageView) dialog.findViewById(R.id.frame4);
				frame5 = (ImageView) dialog.findViewById(R.id.frame5);
				frame6 = (ImageView) dialog.findViewById(R.id.frame6);
				frame7 = (ImageView) dialog.findViewById(R.id.frame7);
				frame8 = (ImageView) dialog.findViewById(R.id.frame8);
				frame9 = (ImageView) dialog.findViewById(R.id.frame9);
				frame10 = (ImageView) dialog.findViewById(R.id.frame10);
				frame11 = (ImageView) dialog.findViewById(R.id.frame11);
				frame12 = (ImageView) dialog.findViewById(R.id.frame12);
				frame13 = (ImageView) dialog.findViewById(R.id.frame13);
				frame14 = (ImageView) dialog.findViewById(R.id.frame14);
				frame15 = (ImageView) dialog.findViewById(R.id.frame15);
				
				final RelativeLayout rel = (RelativeLayout) dialog
						.findViewById(R.id.rlimg);

				// The preview container takes the picture's pixel size so the frame overlay lines
				// up with the picture beneath it.
				bitmapHeight = sourceBitmap.getHeight();
				bitmapWidth = sourceBitmap.getWidth();
				rel.getLayoutParams().height = bitmapHeight;
				rel.getLayoutParams().width = bitmapWidth;

				frameImageView.setImageBitmap(sourceBitmap);
				// Frame size for scaling, captured by every frame tile listener.
				BitmapDrawable current = new BitmapDrawable(getResources(), sourceBitmap);
				int w = current.getIntrinsicWidth();
				int h = current.getIntrinsicHeight();
				// frameBitmap starts as the picture; mergeBitmaps paints it fully opaque, so done
				// without a frame gives the picture unchanged.
				frameBitmap = sourceBitmap;
				// Each frame tile decodes its resource, scales it to w by h, shows it in
				// frameoverlay and stores it in frameBitmap; no alpha is set, so the preview shows
				// it fully opaque.
				frame1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.f1);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						frameoverlay.setImageBitmap(myBitmap );
						frameBitmap =((BitmapDrawable) frameoverlay.getDrawable()).getBitmap();
					}
				});
				frame2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.f2);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						frameoverlay.setImageBitmap(myBitmap );
						frameBitmap =((BitmapDrawable) frameoverlay.getDrawable()).getBitmap();
					}
				});
				frame3.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.f3);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						frameoverlay.setImageBitmap(myBitmap );
						frameBitmap =((BitmapDrawable) frameoverlay.getDrawable()).getBitmap();
					}
				});
				frame4.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.f16);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						frameoverlay.setImageBitmap(myBitmap );
						frameBitmap =((BitmapDrawable) frameoverlay.getDrawable()).getBitmap();
					}
				});
				frame5.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.f5);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						frameoverlay.setImageBitmap(myBitmap );
						frameBitmap =((BitmapDrawable) frameoverlay.getDrawable()).getBitmap();
					}
				});
				frame6.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.f6);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						frameoverlay.setImageBitmap(myBitmap );
						frameBitmap =((BitmapDrawable) frameoverlay.getDrawable()).getBitmap();
					}
				});
				frame7.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.f7);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						frameoverlay.setImageBitmap(myBitmap );
						frameBitmap =((BitmapDrawable) frameoverlay.getDrawable()).getBitmap();
					}
				});
				frame8.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.f8);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						frameoverlay.setImageBitmap(myBitmap );
						frameBitmap =((BitmapDrawable) frameoverlay.getDrawable()).getBitmap();
					}
				});
				frame9.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.f9);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						frameoverlay.setImageBitmap(myBitmap );
						frameBitmap =((BitmapDrawable) frameoverlay.getDrawable()).getBitmap();
					}
				});
				frame10.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.f10);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						frameoverlay.setImageBitmap(myBitmap );
						frameBitmap =((BitmapDrawable) frameoverlay.getDrawable()).getBitmap();
					}
				});
				frame11.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.f11);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						frameoverlay.setImageBitmap(myBitmap );
						frameBitmap =((BitmapDrawable) frameoverlay.getDrawable()).getBitmap();
					}
				});
				frame12.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.f12);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						frameoverlay.setImageBitmap(myBitmap );
						frameBitmap =((BitmapDrawable) frameoverlay.getDrawable()).getBitmap();
					}
				});
				frame13.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.f13);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						frameoverlay.setImageBitmap(myBitmap );
						frameBitmap =((BitmapDrawable) frameoverlay.getDrawable()).getBitmap();
					}
				});
				frame14.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.f14);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						frameoverlay.setImageBitmap(myBitmap );
						frameBitmap =((BitmapDrawable) frameoverlay.getDrawable()).getBitmap();
					}
				});
				frame15.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Bitmap myBitmap  = BitmapFactory.decodeResource(
								getResources(), 
								R.drawable.f15);
						myBitmap = Bitmap.createScaledBitmap(myBitmap , w, h, false); 
						frameoverlay.setImageBitmap(myBitmap );
						frameBitmap =((BitmapDrawable) frameoverlay.getDrawable()).getBitmap();
					}
				});
				
				done.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						
						// mergeBitmaps draws the frame at full opacity over the picture; only
						// transparent areas of the frame let the picture show through.
						Bitmap mergedImage = mergeBitmaps(sourceBitmap, frameBitmap);
						mainImageView.setImageBitmap(mergedImage);
						dialog.dismiss();

					}
				});

				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				dialog.show();
			}
		});
		
		
		
		// Draw Editor
		
		drawButton.setOnClickListener(new View.OnClickListener() {

			private ImageView drawOverlay;
			public int targetHeight;
			public int targetWidth;
			private ImageButton shadowcolor;
			private ImageButton glow;
			private ImageButton size1;
			private ImageButton refresh;
			private ImageButton erase;
			private RelativeLayout relative;
			private RelativeLayout drawLayout;
			private DrawingView drawView;
			private Context context = EditImage.this;
			private MaterialRippleLayout cancelButton;
			MaterialRippleLayout doneButton;
			// Initial colour for the colour picker, opaque white in ARGB. Nothing here writes to
			// it, so the picker opens on white each time.
			int selectedColor = 0xffffffff;
			private HorizontalScrollView horizontal;
			private ImageView lineStyleView1;
			private ImageView lineStyleView2;
			private ImageView lineStyleView3;
			private ImageView lineStyleView4;
			private ImageView lineStyleView5;
			private ImageView lineStyleView6;
			private ImageView lineStyleView7;
			// Passed to each new DrawingView so it can post DrawUtils messages back to the UI
			// thread.
			private Handler drawHandler = new Handler() {
				@Override
				public void dispatchMessage(Message msg) {
					if (msg.what == DrawUtils.drawEndMessage || msg.what != DrawUtils.drawStartMessage) {
					}
				}
			};

			public void onClick(View view) {
				sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();
				final Dialog dialog = new Dialog(EditImage.this,
						android.R.style.Theme_Translucent_NoTitleBar);
				dialog.getWindow()
						.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.draw_view);
				cancelButton = (MaterialRippleLayout) dialog
						.findViewById(R.id.cancel);
				doneButton = (MaterialRippleLayout) dialog
						.findViewById(R.id.done);
				drawOverlay = (ImageView) dialog
						.findViewById(R.id.drawimage);
				drawLayout = (RelativeLayout) dialog
						.findViewById(R.id.drawing);
				relative = (RelativeLayout) dialog
						.findViewById(R.id.relmain);
				horizontal = (HorizontalScrollView) dialog
						.findViewById(R.id.drawhorizontal);
				// The picture is shown under the drawing view, so strokes appear on top of it.
				drawOverlay.setImageBitmap(sourceBitmap);

				Display display = getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int screenWidth = size.x;
				int bitmapHeight = sourceBitmap.getHeight();
				// drawing area keeps the image height but spans the full screen width
				drawLayout.getLayoutParams().height = bitmapHeight;
				drawLayout.getLayoutParams().width = screenWidth;

				shadowcolor = (ImageButton) dialog
						.findViewById(R.id.ShadowColor_btn);
				glow = (ImageButton) dialog.findViewById(R.id.Glow_btn);
				size1 = (ImageButton) dialog.findViewById(R.id.Size_btn);
				refresh = (ImageButton) dialog.findViewById(R.id.Refresh_btn);
				erase = (ImageButton) dialog.findViewById(R.id.Erase_btn);
				lineStyleView1 = (ImageView) dialog
						.findViewById(R.id.draw1);
				lineStyleView2= (ImageView) dialog
						.findViewById(R.id.draw2);
				lineStyleView3= (ImageView) dialog
						.findViewById(R.id.draw3);
				lineStyleView4= (ImageView) dialog
						.findViewById(R.id.draw4);
				lineStyleView5= (ImageView) dialog
						.findViewById(R.id.draw5);
				lineStyleView6= (ImageView) dialog
						.findViewById(R.id.draw6);
				lineStyleView7= (ImageView) dialog
						.findViewById(R.id.draw7);
				// Each style thumbnail writes a code to DrawUtils.lineStyle and hands it to
				// DrawingView through its static setter; the id-to-code pairs match those in
				// glowline.
				lineStyleView1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DrawUtils.lineStyle = 3;
						DrawingView.setLineStyle(DrawUtils.lineStyle);
					}
				});
				lineStyleView2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DrawUtils.lineStyle = 5;
						DrawingView.setLineStyle(DrawUtils.lineStyle);
					}
				});
				lineStyleView3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DrawUtils.lineStyle = 6;
						DrawingView.setLineStyle(DrawUtils.lineStyle);
					}
				});
				lineStyleView4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DrawUtils.lineStyle = 4;
						DrawingView.setLineStyle(DrawUtils.lineStyle);
					}
				});
				lineStyleView5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DrawUtils.lineStyle = 7;
						DrawingView.setLineStyle(DrawUtils.lineStyle);
					}
				});
				lineStyleView6.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DrawUtils.lineStyle = 1;
						DrawingView.setLineStyle(DrawUtils.lineStyle);
					}
				});
				lineStyleView7.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DrawUtils.lineStyle = 2;
						DrawingView.setLineStyle(DrawUtils.lineStyle);
					}
				});
				// A fresh DrawingView is made per dialog with its drawing cache on and given the
				// current DrawUtils.lineStyle before it is added, so a style picked in an earlier
				// session carries over.
				drawView = new DrawingView(EditImage.this, drawHandler);
				drawView.setDrawingCacheEnabled(true);
				DrawingView.setLineStyle(DrawUtils.lineStyle);
				drawLayout.addView(drawView);

				// Erase switches the view into erasing; every tool button here except glow also
				// hides the style strip, and glow shows it.
				erase.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						drawView.setErase(true);
						horizontal.setVisibility(HorizontalScrollView.GONE);
					}
				});
				refresh.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						drawView.clearDrawing();
						horizontal.setVisibility(HorizontalScrollView.GONE);
					}
				});
				// Only the ok button changes DrawUtils.paintColor; the live selection callback and
				// cancel do nothing, so a dismissed picker leaves the colour as it was.
				shadowcolor.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ColorPickerDialogBuilder
								.with(context)
								.setTitle("Choose color")
								.initialColor(selectedColor).wheelType(ColorPickerView.WheelType.FLOWER)
								.density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
									@Override
									public void onColorSelected(int color) {
									}
								}).setPositiveButton("ok", new ColorPickerClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface,
											int color, Integer[] colors) {
										DrawUtils.paintColor = color;
									}
								}).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
									}
								}).build().show();
						horizontal.setVisibility(HorizontalScrollView.GONE);
					}
				});
				glow.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						horizontal.setVisibility(HorizontalScrollView.VISIBLE);
					}
				});
				size1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						drawView.changeBrushSize();
						horizontal.setVisibility(HorizontalScrollView.GONE);
					}
				});

				doneButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Done captures relative's drawing cache, which holds the picture and
						// strokes as drawn, copies it with createBitmap, then scales it to the
						// picture's own width and height, so the main picture keeps its size.
						targetHeight = sourceBitmap.getHeight();
						targetWidth = sourceBitmap.getWidth();
						relative.setDrawingCacheEnabled(true);
						Bitmap bitmap = Bitmap.createBitmap(relative
								.getDrawingCache());
						mainImageView.setImageBitmap(Bitmap.createScaledBitmap(
								bitmap, targetWidth, targetHeight, false));
						// The cache is turned off only after the copy is made, since the cached
						// bitmap belongs to the view.
						relative.setDrawingCacheEnabled(false);
						dialog.dismiss();

					}
				});
				cancelButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		
		
		// Vignette editor
		vignetteButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();
				final Dialog dialog = new Dialog(EditImage.this,
						android.R.style.Theme_Translucent_NoTitleBar);
				dialog.getWindow()
						.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.vignette_effect);

				MaterialRippleLayout cancel = (MaterialRippleLayout) dialog
						.findViewById(R.id.cancel);
				MaterialRippleLayout done = (MaterialRippleLayout) dialog
						.findViewById(R.id.done);
				vignetteImageView = (ImageViewVignette) dialog
						.findViewById(R.id.vignetteimage);
				final RelativeLayout relVignette = (RelativeLayout) dialog
						.findViewById(R.id.rel);
				vignetteIntensitySeekBar = (SeekBar) dialog
						.findViewById(R.id.seekBar1);
				vignetteFeatherSeekBar = (SeekBar) dialog
						.findViewById(R.id.seekBar2);

				Display display = getWindowManager().getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int width = size.x;
				// The vignette preview spans the screen width, like the fisheye preview.
				vignetteImageView.getLayoutParams().width = width;
				vignetteImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
				vignetteImageView.setImageBitmap(sourceBitmap);
				// Intensity in -100..100 maps to progress by (i + 100) / 2, so 0 gives 50 and -100
				// gives 0; the listener inverts it with progress * 2 - 100, so 75 gives 50.
				// Integer division drops halves: intensity 1 also gives 50.
				int cuProgress = ((vignetteImageView.getVignetteIntensity() + 100) / 2);
				vignetteIntensitySeekBar.setProgress(cuProgress);
				float currentVignetteFeather = vignetteImageView
						.getVignetteFeather();
				int currentVignetteFeatherProgress = (int) (currentVignetteFeather * 100);
				vignetteFeatherSeekBar.setProgress(currentVignetteFeatherProgress);

				vignetteIntensitySeekBar
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								// Only user moves change the intensity, so setProgress calls from
								// code never reapply it.
								if (fromUser
										&& seekBar.getId() == vignetteIntensitySeekBar
												.getId()) {
									vignetteImageView
											.setVignetteIntensity((progress * 2) - 100);

								}
							}
						});
				vignetteFeatherSeekBar
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progress, boolean fromUser) {
								// Progress 40 sets a feather of 0.4; the value read back is
								// written to the bar so it shows what the view accepted.
								vignetteImageView.setVignetteFeather(progress / 100f);
								float changedFeather = vignetteImageView
										.getVignetteFeather();
								int changedProgress = (int) (changedFeather * 100);
								vignetteFeatherSeekBar.setProgress(changedProgress);
							}
						});

				done.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// applyVignette runs on ImageViewVignette.activeInstance, then
						// relVignette's drawing cache is copied, so the result is the container as
						// drawn with the vignette.
						ImageViewVignette.activeInstance.applyVignette();
						relVignette.setDrawingCacheEnabled(true);
						Bitmap filtered = Bitmap.createBitmap(relVignette
								.getDrawingCache());
						relVignette.setDrawingCacheEnabled(false);
						mainImageView.setImageBitmap(filtered);
						dialog.dismiss();

					}
				});

				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				dialog.show();
			}
		});

		// Saturation effect editor
		saturationButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
						.getBitmap();
				final Dialog dialog = new Dialog(EditImage.this,
						android.R.style.Theme_Translucent_NoTitleBar);
				dialog.getWindow()
						.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.saturation);

				MaterialRippleLayout cancel = (MaterialRippleLayout) dialog
						.findViewById(R.id.cancel);
				MaterialRippleLayout done = (MaterialRippleLayout) dialog
						.findViewById(R.id.done);

				final ImageView saturationImageView = (ImageView) dialog
						.findViewById(R.id.saturationimage);
				SeekBar saturationSeekBar = (SeekBar) dialog
						.findViewById(R.id.saturationseekbar);
				final RelativeLayout rel = (RelativeLayout) dialog
						.findViewById(R.id.rel);

				final int bitmapHeight = sourceBitmap.getHeight();
				final int bitmapWidth = sourceBitmap.getWidth();
				rel.getLayoutParams().height = bitmapHeight;
				rel.getLayoutParams().width = bitmapWidth;
				saturationImageView.setImageBitmap(sourceBitmap);

				// The bar runs 0..5 and starts at 3 before the listener attaches, so the preview
				// starts as the unchanged picture. Moving to 0 gives greyscale, 1 leaves colours
				// as they are, and higher values boost them.
				saturationSeekBar.setMax(5);
				saturationSeekBar.setProgress(3);
				saturationSeekBar
						.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

							@Override
							public void onStopTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onStartTrackingTouch(SeekBar seekBar) {
							}

							@Override
							public void onProgressChanged(SeekBar seekBar,
									int progresValue, boolean fromUser) {
								// Each move rebuilds from sourceBitmap rather than from the last
								// preview, so steps never add up.
								saturatedBitmap = saturateBitmap(sourceBitmap,
										progresValue);
								saturationImageView
										.setImageBitmap(saturatedBitmap);
							}
						});

				done.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// Done takes the current preview; done without moving the bar keeps the
						// picture unchanged.
						Bitmap filtered = ((BitmapDrawable) saturationImageView
								.getDrawable()).getBitmap();
						mainImageView.setImageBitmap(filtered);
						dialog.dismiss();

					}
				});

				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				dialog.show();
			}
		});

		//
		// Save Image Operation // //
		//
		// save the bitmap to storage
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// saveImage runs first; AdConfig.onImageSaved is called afterwards even when
				// saveImage returned early after printing an error.
				saveImage();
				AdConfig.onImageSaved(EditImage.this);
			}
		});
	}

	/**
	 * postRotate(90) turns the picture clockwise in Android's y-down coordinates; createBitmap
	 * swaps the dimensions, so 1080x810 becomes 810x1080, and filtering smooths the result.
	 */
	private Bitmap rotateBitmap(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		return bitmap;
	}
	/**
	 * Draws the bitmap through a ColorMatrixColorFilter onto a new bitmap of the same size and
	 * config. A value of 0 removes colour, 1 leaves it, and 3 pushes colours three times further
	 * from grey. It uses no instance state.
	 */
	public static Bitmap saturateBitmap(final Bitmap bitmap,
			final float saturationValue) {
		ColorMatrix saturationMatrix = new ColorMatrix();
		saturationMatrix.setSaturation(saturationValue);
		Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), bitmap.getConfig());
		Canvas canvasResult = new Canvas(resultBitmap);
		Paint paint = new Paint();
		ColorMatrixColorFilter saturationColorFilter = new ColorMatrixColorFilter(
				saturationMatrix);
		paint.setColorFilter(saturationColorFilter);
		canvasResult.drawBitmap(bitmap, 0, 0, paint);
		return resultBitmap;
	}
	/**
	 * Confirms removal of one overlay view. The button wired as positive is labelled No and only
	 * closes; the negative one, labelled YES, closes and removes the view from textLayout.
	 */
	public void deleteitemFromview(final View view) {
		AlertDialog.Builder builder =new AlertDialog.Builder(this);
		builder.setMessage("Are you sure to Delete ?");
		builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}});
		builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				textLayout.removeView(view);
			}
		});
		AlertDialog alert=builder.create();
		alert.show();
	}

	/**
	 * Maps the style ids draw1 to draw7 to codes 3, 5, 6, 4, 7, 1 and 2, the same pairs the draw
	 * dialog's listeners use; any other id leaves the style unchanged.
	 */
	public void glowline(View view) {
		switch (view.getId()) {
			case R.id.draw1:
				DrawUtils.lineStyle = 3;
				DrawingView.setLineStyle(DrawUtils.lineStyle);
				break;
			case R.id.draw2:
				DrawUtils.lineStyle = 5;
				DrawingView.setLineStyle(DrawUtils.lineStyle);
				break;
			case R.id.draw3:
				DrawUtils.lineStyle = 6;
				DrawingView.setLineStyle(DrawUtils.lineStyle);
				break;
			case R.id.draw4:
				DrawUtils.lineStyle = 4;
				DrawingView.setLineStyle(DrawUtils.lineStyle);
				break;
			case R.id.draw5:
				DrawUtils.lineStyle = 7;
				DrawingView.setLineStyle(DrawUtils.lineStyle);
				break;
			case R.id.draw6:
				DrawUtils.lineStyle = 1;
				DrawingView.setLineStyle(DrawUtils.lineStyle);
				break;
			case R.id.draw7:
				DrawUtils.lineStyle = 2;
				DrawingView.setLineStyle(DrawUtils.lineStyle);
				break;
			default:
				break;
		}
	}
	
	/**
	 * The result has bmp1's size and config. bmp2 is drawn at the top-left corner with paint alpha
	 * 70 of 255, about 27% opacity, and any part of bmp2 beyond bmp1's bounds is clipped.
	 */
	public static Bitmap overlayBitmaps(Bitmap bmp1, Bitmap bmp2) 
	{
		Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bmp1, new Matrix(), null);
		Paint alphaPaint = new Paint();
		alphaPaint.setAlpha(70);
		canvas.drawBitmap(bmp2, 0, 0, alphaPaint);
		return bmOverlay;
	}
	
	
	/**
	 * Same layering as overlayBitmaps, but the null paint draws bmp2 fully opaque, so only its
	 * transparent pixels let bmp1 show.
	 */
	public static Bitmap mergeBitmaps(Bitmap bmp1, Bitmap bmp2) 
	{
		Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bmp1, new Matrix(), null);
		
		canvas.drawBitmap(bmp2, 0, 0, null);
		return bmOverlay;
	}
	
	/**
	 * Like overlayBitmaps, but the alpha comes from the static blendAlpha, so the result depends
	 * on the last value written there rather than on any argument.
	 */
	public static Bitmap blendBitmaps(Bitmap bmp1, Bitmap bmp2) 
	{
		Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bmp1, new Matrix(), null);
		Paint alphaPaint = new Paint();
		alphaPaint.setAlpha(blendAlpha);
		canvas.drawBitmap(bmp2, 0, 0, alphaPaint);
		return bmOverlay;
	}
	
	/**
	 * The matrix keeps each channel and adds value minus 100 to red, green and blue; alpha is
	 * untouched and results are clamped to 0..255. With value 30 the offset is -70, so a channel
	 * of 200 becomes 130 and one of 50 becomes 0.
	 */
	public Bitmap adjustBrightness(Bitmap src, int value) {
		// image size
		int width = src.getWidth();
		int height = src.getHeight();
		// create output bitmap
		Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
		Canvas c = new Canvas(bmOut);
		Paint paint = new Paint();
		ColorMatrix cMatrix = new ColorMatrix();
		value = value - 100;
		cMatrix.set(new float[] { 1, 0, 0, 0, value, 0, 1, 0, 0, value, 0, 0,
				1, 0, value, 0, 0, 0, 1, 0 });
		ColorMatrixColorFilter cMatrixFilter = new ColorMatrixColorFilter(
				cMatrix);
		paint.setColorFilter(cMatrixFilter);
		c.drawBitmap(src, new Matrix(), paint);

		return bmOut;
	}

	/**
	 * preScale(-1, 1) mirrors left to right and (1, -1) top to bottom; createBitmap shifts the
	 * result back into the visible area, so the flipped bitmap keeps the source's size.
	 */
	public Bitmap flipBitmap(Bitmap source, int type) {
		Matrix matrix = new Matrix();
		if (type == FLIP_HORIZONTAL) {
			matrix.preScale(-1.0f, 1.0f);
		} else if (type == FLIP_VERTICAL) {
			matrix.preScale(1.0f, -1.0f);
		} else {
			return null;
		}

		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}

	/**
	 * Each channel is multiplied by its bar's progress over 255, with zero offsets and alpha kept.
	 * Progress 128 gives about 0.5, turning a red of 200 into about 100. The filter is set on the
	 * view, so the bitmap's pixels stay unchanged.
	 */
	void applyColorMatrix(ImageView imageView) {

		float redColorValue = redSeekBar.getProgress() / 255f;
		float greenColorValue = greenSeekBar.getProgress() / 255f;
		float blueColorValue = blueSeekBar.getProgress() / 255f;
		float[] matrix = new float[] { redColorValue, 0, 0, 0, 0, 0,
				greenColorValue, 0, 0, 0, 0, 0, blueColorValue, 0, 0, 0, 0, 0,
				1, 0 };
		imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
	}
	/**
	 * Order matters: set the filter, build its adjuster, show the bar only if the filter can be
	 * adjusted, start the bar at 50, push that value into the adjuster, then render once.
	 */
	private void applyFisheyeFilter(final GPUImageFilter filter) {
		this.currentFilter = filter;
		fisheyeImageView.setFilter(this.currentFilter);
		this.filterAdjuster = new FilterTools.FilterAdjuster(this.currentFilter);
		
		this.fisheyeSeekBar.setVisibility(this.filterAdjuster.canAdjust() ? View.VISIBLE : View.GONE);
		this.fisheyeSeekBar.setProgress(50);
		this.filterAdjuster.adjust(this.fisheyeSeekBar.getProgress());
		
		this.fisheyeImageView.requestRender();
	}
	/**
	 * Same steps as applyFisheyeFilter, using the sharpness view and bar; the shared currentFilter
	 * and filterAdjuster now belong to sharpening.
	 */
	private void applySharpenFilter(final GPUImageFilter filter) {
		this.currentFilter = filter;
		sharpnessImageView.setFilter(this.currentFilter);
		this.filterAdjuster = new FilterTools.FilterAdjuster(this.currentFilter);
		
		this.sharpnessSeekBar.setVisibility(this.filterAdjuster.canAdjust() ? View.VISIBLE : View.GONE);
		this.sharpnessSeekBar.setProgress(50);
		this.filterAdjuster.adjust(this.sharpnessSeekBar.getProgress());
		
		this.sharpnessImageView.requestRender();
	}
	/**
	 * Same steps for the hue view and bar; the bar is hidden when the adjuster cannot adjust this
	 * filter.
	 */
	private void applyHueFilter(final GPUImageFilter filter) {
		this.currentFilter = filter;
		hslImageView.setFilter(this.currentFilter);
		this.filterAdjuster = new FilterTools.FilterAdjuster(this.currentFilter);
		
		this.hslSeekBar.setVisibility(this.filterAdjuster.canAdjust() ? View.VISIBLE : View.GONE);
		this.hslSeekBar.setProgress(50);
		this.filterAdjuster.adjust(this.hslSeekBar.getProgress());
		
		this.hslImageView.requestRender();
	}
	/**
	 * Same steps for the white-balance view and bar, starting the filter at the adjuster's value
	 * for progress 50.
	 */
	private void applyWhiteBalanceFilter(final GPUImageFilter filter) {
		this.currentFilter = filter;
		whiteBalanceImageView.setFilter(this.currentFilter);
		this.filterAdjuster = new FilterTools.FilterAdjuster(this.currentFilter);
		
		this.whiteBalanceSeekBar.setVisibility(this.filterAdjuster.canAdjust() ? View.VISIBLE : View.GONE);
		this.whiteBalanceSeekBar.setProgress(50);
		this.filterAdjuster.adjust(this.whiteBalanceSeekBar.getProgress());
		
		this.whiteBalanceImageView.requestRender();
	}

	private void saveImage() {
		// Saving starts from the picture currently shown, so every applied edit is included.
		sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
				.getBitmap();
		final int height = sourceBitmap.getHeight();
		final int width = sourceBitmap.getWidth();
		// The container is sized and laid out at the current image's size before the cache is
		// taken, so the capture has the image's pixel size.
		imageContainer.getLayoutParams().height = height;
		imageContainer.getLayoutParams().width = width;
		imageContainer.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		imageContainer.layout(imageContainer.getLeft(), imageContainer.getTop(),
				imageContainer.getLeft() + width, imageContainer.getTop() + height);
		// With the drawing cache on, getDrawingCache returns the container as drawn at the size
		// set above.
		imageContainer.setDrawingCacheEnabled(true);// captured the image in
													// the cache
		// Get the data in cache as a bitmap
		AdConfig.savedBitmap = imageContainer.getDrawingCache();
		// Now save this in a file by copying the data to a file outputstream
		FileOutputStream fOut = null;
		// Get to the external storage directory
		File sdCard = Environment.getExternalStorageDirectory();
		// Files go into AdConfig.folderName under the external storage root; mkdirs does nothing
		// when the folder already exists.
		File file = new File(sdCard.toString() + "/" + AdConfig.folderName);
		// make the directories
		file.mkdirs();
		// Create the name of the file to which the photo is saved
		File fileWithinMyDir = new File(file, "Photo "
				+ System.currentTimeMillis() + ".png");
		// The millisecond timestamp makes names distinct between saves, for example "Photo
		// 1700000000000.png".
		AdConfig.savedImagePath = fileWithinMyDir.getPath();
		// Get the full path and store in a temp variable
		// that will be used to get shared
		AdConfig.savedImageUri = Uri.parse(AdConfig.savedImagePath);
		// An existing file of the same name is deleted first, and a new empty file is created
		// inside the try.
		if (fileWithinMyDir.exists()) {
			fileWithinMyDir.delete();

		}
		// An exception while writing is printed and ends the save: no success message, media
		// scan or share screen follows.
		try {
			if (!fileWithinMyDir.exists()) {
				fileWithinMyDir.createNewFile();
			}

			fOut = new FileOutputStream(fileWithinMyDir);

			// Compress the bitmap and save in png format
			AdConfig.savedBitmap.compress(Bitmap.CompressFormat.PNG, 80, fOut);
			fOut.close();

			// The cache is switched off only after the bitmap has been written, since the saved
			// bitmap is the cached one.
			imageContainer.setDrawingCacheEnabled(false);
			Toast.makeText(getApplicationContext(),
					"Save Successfully", Toast.LENGTH_SHORT)
					.show();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// A file Uri replaces the earlier parsed path, and the broadcast asks the media scanner to
		// index the new file so galleries can list it.
		Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		AdConfig.savedImageUri = Uri.fromFile(new File(AdConfig.savedImagePath));
		scanFileIntent.setData(AdConfig.savedImageUri);
		sendBroadcast(scanFileIntent);

		// CLEAR_TOP means an existing Share_activity instance in the task is reused, with
		// activities above it finished.
		Intent intent = new Intent(this, Share_activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onCreate has already shown AdConfig.selectedBitmap. The main view is left as it is on
		// every resume, so the result an activity tool has just put into it is kept.

	}

	/**
	 * Each tap adds a new sticker: it resizes textLayout to the current picture, gives the view a
	 * random id in the range passed to DrawUtils.randomInt, attaches drag handling and registers
	 * the shared delete listener.
	 */
	class EmojiItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parentView, View view,
				int position, long id) {
			sourceBitmap = ((BitmapDrawable) mainImageView.getDrawable())
					.getBitmap();
			bitmapHeight = sourceBitmap.getHeight();
			bitmapWidth = sourceBitmap.getWidth();
			textLayout.getLayoutParams().height = bitmapHeight;
			textLayout.getLayoutParams().width = bitmapWidth;

			// The tapped position indexes AdConfig.stickerResIds, the same array the gallery
			// adapter was built from.
			emojiDrawable = getResources().getDrawable(AdConfig.stickerResIds[position]);
			stickerView = new ImageView(EditImage.this);

			stickerView.setImageDrawable(emojiDrawable);
			parentLayout = (ViewGroup) stickerView.getParent();
			stickerView.setId(DrawUtils.randomInt(100, 500000));

			stickerView.setOnTouchListener(new StickerTouchListener());
			// Same delete handling as for text; this registration replaces any earlier one, and
			// both search textLayout the same way.
			StickerTouchListener.setOnDeleteListener(new StickerTouchListener.OnDeleteListener() {
				@Override
				public void onDelete(int id) {
					for (int i = 0; i < textLayout.getChildCount(); i++) {
						if (textLayout.getChildAt(i) instanceof ImageView) {
							View toy = textLayout.getChildAt(i);
							if (toy.getId() == id) {
								System.out.println("OK");
								deleteitemFromview(toy);
							}
						}
					}
				}

			});
			// The sticker is added last, so it is drawn above earlier stickers and text in
			// textLayout.
			textLayout.addView(stickerView);

		}
	}
}
