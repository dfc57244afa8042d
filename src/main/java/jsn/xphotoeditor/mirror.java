/*
 * Hosts a full-screen screen that applies mirror and 3D-style split effects to the bitmap taken
 * from EditImage.sourceBitmap. onCreate binds the views, fills the horizontal option list,
 * installs the click handlers and shows a first MirrorEffectView in imageContainer. Tapping the
 * mirror or 3D tool swaps the list's adapter. The item click handler then picks an effect view
 * class from the adapter's class and the tapped position, replacing whatever imageContainer held;
 * 3D items also resize the container first. Done snapshots upperContainer into
 * AdConfig.capturedBitmap, shows it in EditImage.mainImageView and closes the screen, while Cancel
 * only closes it.
 */
package jsn.xphotoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.balysv.materialripple.MaterialRippleLayout;

import unnamed.AdConfig;
import unnamed.MirrorOptionAdapter;
import unnamed.ThreeDOptionAdapter;
import unnamed.MirrorEffectView;
import unnamed.FourWayMirrorView;
import unnamed.VerticalRotatedSplitView;
import unnamed.SplitBitmapView;
import unnamed.QuadBitmapView;
import unnamed.TileGrid2x3;
import unnamed.TileGrid3x3;
import unnamed.TileGrid4x4;
import unnamed.MirroredHalfView;
import unnamed.VerticalSplitView;
import unnamed.VerticalSplitSwapView;
import unnamed.HorizontalSplitView;
import unnamed.QuadSplitView;
import unnamed.InflatedSplitView;
import unnamed.MirrorSliderView;
import unnamed.MirrorStripView;
import unnamed.MirrorStripAltView;
import unnamed.MirrorSliderHalvesView;
import unnamed.MirrorSliderReverseView;
import unnamed.MirrorSliderAltView;
import unnamed.MirrorSlider;
import unnamed.ReverseMirrorSlider;
import unnamed.InflatedMirrorSlider;

/**
 * Every handler below shares effectView, imageContainer and sourceBitmap, and each switch clears
 * imageContainer before it builds the next effect view.
 */
public class mirror extends Activity
{


	/**
	 * The effect view built most recently. applyWidthRatio re-adds this exact reference, so it
	 * must already point at the current view when a resize runs.
	 */
	View effectView;

	private RelativeLayout upperContainer;

	RelativeLayout imageContainer;
	LinearLayout mirrorLayout;
	LinearLayout threeDLayout;
	private MaterialRippleLayout cancelButton;
	/**
	 * How an item tap is read depends on the class of this list's adapter, so the tool handlers
	 * change the adapter rather than setting a mode flag.
	 */
	HorizontalListView effectList;
	MaterialRippleLayout doneButton;
	ImageView mirrorImage;
	ImageView threeDImage;
	/**
	 * Passed to every view in the mirror list. Nothing in this class assigns it, so it keeps its
	 * default 0 unless other code sets it.
	 */
	int effectOption;

	/**
	 * Read once in setupList. Every effect view is built from this same reference.
	 */
	Bitmap sourceBitmap;

	int displayWidth;
	/**
	 * Written only by toolClickListener, as one of the two icon ids, and read by restoreSelection.
	 */
	public int selectedId;
	/**
	 * Holds the last option given to applyWidthRatio. 3D items from position 12 up resize the
	 * container without changing it.
	 */
	int widthMode;


	/**
	 * A click on either the icon or its surrounding layout stores the icon's id. restoreSelection
	 * therefore only has to match two values.
	 */
	View.OnClickListener toolClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			System.gc();
			switch (v.getId()) 
			{
			case R.id.ivThreeDForActivityMain:
			case R.id.llThreeDLLForActivityMain:
				selectedId = R.id.ivThreeDForActivityMain;
				showThreeDEffect();
				break;
			case R.id.ivMirrorForActivityMain:
			case R.id.llMirrorForActivityMain:
				selectedId = R.id.ivMirrorForActivityMain;
				showMirrorEffect();
				break;

			}	
		}

	};


	/**
	 * Rebuilds the chosen tool from selectedId. When it matches neither icon id, nothing happens
	 * and the MirrorEffectView added in setupListeners stays on screen.
	 */
	private void restoreSelection() {
		switch (selectedId) {
		case R.id.ivThreeDForActivityMain:
			showThreeDEffect();
			break;
		case R.id.ivMirrorForActivityMain:
			showMirrorEffect();
			break;

		}
	}

	/**
	 * Must run after bindViews, which looks up effectList, and before setupListeners, which builds
	 * the first view from sourceBitmap.
	 */
	private void setupList() 
	{
		sourceBitmap = EditImage.sourceBitmap;
		effectList.setAdapter( new MirrorOptionAdapter ( mirror.this ) );
		effectList.setDividerWidth(2);
		effectList.setBackgroundColor(Color.BLACK);
	}

	private void bindViews() {
		// Read once at creation and used by every width ratio below.
		displayWidth = getWindowManager().getDefaultDisplay().getWidth();		
		imageContainer = (RelativeLayout) findViewById(R.id.rlImageViewForActivityMain);
		effectList = (HorizontalListView) findViewById(R.id.hrzViewForActivityMain);			
		mirrorLayout = (LinearLayout) findViewById(R.id.llMirrorForActivityMain);
		mirrorImage =(ImageView) findViewById(R.id.ivMirrorForActivityMain);
		doneButton = (MaterialRippleLayout) findViewById(R.id.done);
		cancelButton = (MaterialRippleLayout) findViewById(R.id.cancel);
		threeDLayout = (LinearLayout) findViewById(R.id.llThreeDLLForActivityMain);
		threeDImage = (ImageView) findViewById(R.id.ivThreeDForActivityMain);
		upperContainer = (RelativeLayout) findViewById(R.id.rlImageViewUpperForActivityMain);
	}


	/**
	 * The item listener is installed before any tool click can swap the adapter. The first effect
	 * view is then added to imageContainer explicitly here.
	 */
	private void setupListeners()
	{
		setListItemClickListener(effectList);
		effectView = new MirrorEffectView(sourceBitmap , mirror.this,
				effectOption, imageContainer );
		imageContainer.addView(effectView);
		imageContainer.invalidate();
		mirrorLayout.setOnClickListener(toolClickListener);		
		mirrorImage .setOnClickListener(toolClickListener);		
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Capture the rendered effect and hand it back to the editor
				upperContainer.setDrawingCacheEnabled(true);
				AdConfig.capturedBitmap = Bitmap.createBitmap(upperContainer.getDrawingCache());
				EditImage.mainImageView.setImageBitmap(AdConfig.capturedBitmap );
				upperContainer.setDrawingCacheEnabled(false);
				// The captured bitmap stays in AdConfig.capturedBitmap after this activity ends.
				finish();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});	 
		threeDLayout .setOnClickListener(toolClickListener);		
		threeDImage .setOnClickListener(toolClickListener);				
	}



	/**
	 * Restores the mirror options and their narrow divider of 2, against 22 for the 3D list, and
	 * rebuilds the default mirror effect.
	 */
	private void showMirrorEffect()
	{			
		effectList.setBackgroundColor(Color.BLACK);			
		effectList.setAdapter( new MirrorOptionAdapter ( getApplicationContext() ) );
		effectList.setDividerWidth(2);	
		// System.gc only requests a collection. It does not guarantee that the previous effect's
		// memory has been freed.
		System.gc();
		imageContainer.removeAllViews();
		effectView = new MirrorEffectView(sourceBitmap , 
				mirror.this, effectOption, imageContainer );		
		imageContainer.invalidate();
	}



	/**
	 * Switches to the 3D options. The list's default item, a QuadSplitView with fill-parent layout
	 * parameters, appears as the initial effect.
	 */
	private void showThreeDEffect()
	{
	
		effectList.setAdapter( new ThreeDOptionAdapter ( getApplicationContext() ) );
		effectList.setDividerWidth(22);	
		effectList.setBackgroundColor(Color.BLACK);

		imageContainer.removeAllViews();
		LinearLayout.LayoutParams layoutParam =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		System.gc();		
		effectView = new QuadSplitView(sourceBitmap , mirror.this, imageContainer, layoutParam);
		imageContainer.invalidate();



	}

	// Resizes the image container to a fraction of the display width for the given option
	void applyWidthRatio(int option)
	{

		// Looked up by the same id as upperContainer. It is therefore the area that Done captures,
		// and it is refreshed along with imageContainer.
		RelativeLayout effectViewWrapper = (RelativeLayout) findViewById(R.id.rlImageViewUpperForActivityMain);
		// The ratio last applied.
		widthMode = option;


		// Odd options 1 to 9 narrow the container; even options and any other value give full
		// width. With displayWidth 1080: option 1 gives 648, 3 gives 617, 5 gives 675, 7 gives 630
		// and 9 gives 691.
		switch (option) {

		case 1:
			// The multiplication comes before the division, so integer division truncates only
			// once: 1080*3 = 3240, and 3240/5 = 648.
			imageContainer.getLayoutParams().width = displayWidth*3/5;
			// Changing the width through getLayoutParams() does not request a layout on its own.
			// Removing effectView and adding it back does, so the new width takes effect.
			imageContainer.removeView(effectView);
			imageContainer.addView(effectView);
			imageContainer.refreshDrawableState();
			imageContainer.invalidate();
			effectViewWrapper.refreshDrawableState();
			effectViewWrapper.invalidate();
			break;


		case 2:

			imageContainer.getLayoutParams().width = displayWidth;
			imageContainer.removeView(effectView);
			imageContainer.addView(effectView);
			imageContainer.refreshDrawableState();
			imageContainer.invalidate();
			effectViewWrapper.refreshDrawableState();
			effectViewWrapper.invalidate();
			break;


		case 3:
			imageContainer.getLayoutParams().width = displayWidth*4/7;
			imageContainer.removeView(effectView);
			imageContainer.addView(effectView);
			imageContainer.refreshDrawableState();
			imageContainer.invalidate();
			effectViewWrapper.refreshDrawableState();
			effectViewWrapper.invalidate();
			break;


		case 4:
			imageContainer.getLayoutParams().width = displayWidth;
			imageContainer.removeView(effectView);
			imageContainer.addView(effectView);
			imageContainer.refreshDrawableState();
			imageContainer.invalidate();
			effectViewWrapper.refreshDrawableState();
			effectViewWrapper.invalidate();
			break;


		case 5:
			imageContainer.getLayoutParams().width = displayWidth*5/8;
			imageContainer.removeView(effectView);
			imageContainer.addView(effectView);
			imageContainer.refreshDrawableState();
			imageContainer.invalidate();
			effectViewWrapper.refreshDrawableState();
			effectViewWrapper.invalidate();
			break;


		case 6:
			imageContainer.getLayoutParams().width = displayWidth;
			imageContainer.removeView(effectView);
			imageContainer.addView(effectView);
			imageContainer.refreshDrawableState();
			imageContainer.invalidate();
			effectViewWrapper.refreshDrawableState();
			effectViewWrapper.invalidate();
			break;

		case 7:
			imageContainer.getLayoutParams().width = displayWidth*7/12;
			imageContainer.removeView(effectView);
			imageContainer.addView(effectView);
			imageContainer.refreshDrawableState();
			imageContainer.invalidate();
			effectViewWrapper.refreshDrawableState();
			effectViewWrapper.invalidate();
			break;

		case 8:
			imageContainer.getLayoutParams().width = displayWidth;
			imageContainer.removeView(effectView);
			imageContainer.addView(effectView);
			imageContainer.refreshDrawableState();
			imageContainer.invalidate();
			effectViewWrapper.refreshDrawableState();
			effectViewWrapper.invalidate();
			break;

		case 9:
			imageContainer.getLayoutParams().width = displayWidth*16/25;
			imageContainer.removeView(effectView);
			imageContainer.addView(effectView);
			imageContainer.refreshDrawableState();
			imageContainer.invalidate();
			effectViewWrapper.refreshDrawableState();
			effectViewWrapper.invalidate();
			break;
		case 10:

			imageContainer.getLayoutParams().width = displayWidth;
			imageContainer.removeView(effectView);
			imageContainer.addView(effectView);
			imageContainer.refreshDrawableState();
			imageContainer.invalidate();
			effectViewWrapper.refreshDrawableState();
			effectViewWrapper.invalidate();
			break;

		// Reached by option 0, by option 11 from the 3D list and by any other value outside 1 to
		// 10.
		default:
			imageContainer.getLayoutParams().width = displayWidth;
			imageContainer.removeView(effectView);
			imageContainer.addView(effectView);
			imageContainer.refreshDrawableState();
			imageContainer.invalidate();
			effectViewWrapper.refreshDrawableState();
			effectViewWrapper.invalidate();
			break;
		}
	}


	/**
	 * Builds a new effect view for the tapped item. It first empties imageContainer, so only one
	 * effect is shown at a time.
	 */
	public void setListItemClickListener(final HorizontalListView listView )
	{
		listView.setOnItemClickListener( new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id )
			{
				// The adapter's exact class is compared, so a subclass of either adapter would
				// match neither branch and the tap would do nothing.
				if( listView.getAdapter().getClass()
						== MirrorOptionAdapter.class )
				{

					imageContainer.removeAllViews();
					imageContainer.invalidate();
					imageContainer.refreshDrawableState();
					LinearLayout.LayoutParams layoutParam =
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					// Positions 0 to 11 each build one view class. Any other position leaves
					// imageContainer empty after the removeAllViews above.
					switch( position )
					{

					case 0:
						System.gc();
						effectView = new MirrorEffectView(sourceBitmap , mirror.this,
								effectOption, imageContainer );
						imageContainer.invalidate();
						break;
					case 1 :
						System.gc();
						effectView = new MirroredHalfView(sourceBitmap , mirror.this,
								effectOption, imageContainer );
						imageContainer.invalidate();
						break;
					case 2:
						System.gc();
						effectView = new VerticalSplitView(sourceBitmap , mirror.this,
								effectOption, imageContainer );
						imageContainer.invalidate();
						break;
					case 3:
						System.gc();
						effectView = new VerticalSplitSwapView(sourceBitmap , mirror.this,
								effectOption, imageContainer );	
						imageContainer.invalidate();
						break;	
					case 4:
						System.gc();
						effectView = new HorizontalSplitView(sourceBitmap , mirror.this,
								effectOption, imageContainer );	
						imageContainer.invalidate();
						break;	
					case 5:
						System.gc();
						effectView = new FourWayMirrorView(sourceBitmap , mirror.this, effectOption, imageContainer );
						imageContainer.invalidate();
						break;
					case 6:
						System.gc();
						effectView = new VerticalRotatedSplitView(sourceBitmap , mirror.this, effectOption, imageContainer );
						imageContainer.invalidate();
						break;

					case 7:
						System.gc();
						effectView = new SplitBitmapView(sourceBitmap , mirror.this, effectOption, imageContainer );	
						imageContainer.invalidate();
						break;
					case 8:

						System.gc();
						effectView = new QuadBitmapView(sourceBitmap , mirror.this, effectOption, imageContainer );	
						imageContainer.invalidate();
						break;
					case 9:
						System.gc();
						effectView = new TileGrid2x3(sourceBitmap , mirror.this, effectOption, imageContainer );
						imageContainer.invalidate();
						break;

					case 10:
						System.gc();
						effectView = new TileGrid3x3(sourceBitmap , mirror.this, effectOption, imageContainer );
						imageContainer.invalidate();
						break;

					case 11:
						System.gc();
						// Runs on the view being replaced, before effectView is reassigned.
						effectView.refreshDrawableState();
						effectView = new TileGrid4x4(sourceBitmap , mirror.this, effectOption, imageContainer );
						imageContainer.invalidate();
						break;


					}
				}
				else if( listView.getAdapter().getClass()
						== ThreeDOptionAdapter.class )
				{
					imageContainer.removeAllViews();
					imageContainer.invalidate();
					imageContainer.refreshDrawableState(); 
					LinearLayout.LayoutParams layoutParam =
							new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					// The same container that applyWidthRatio refreshes, fetched again here for
					// the branch that forces full width.
					RelativeLayout effectViewWrapper = (RelativeLayout) findViewById(R.id.rlImageViewUpperForActivityMain);

					if (position < 12) {

						// Items below 12 size the container to their own width ratio. The old
						// effectView is re-added here and then dropped by removeAllViews in the
						// switch below.
						applyWidthRatio(position);
					}
					else {
						// Items from 12 up force full width but leave widthMode unchanged.
						imageContainer.getLayoutParams().width = displayWidth;
						imageContainer.removeView(effectView);
						imageContainer.addView(effectView);
						imageContainer.refreshDrawableState();
						imageContainer.invalidate();
						effectViewWrapper.refreshDrawableState();
						effectViewWrapper.invalidate();

					}
					// Example: position 3 on a 1080-wide display first narrows the container to
					// 617, then builds a MirrorSliderHalvesView. Positions 0, 11 and up fall to
					// the default case.
					switch (position) {


					case 1:
						imageContainer.removeAllViews();
						System.gc();
						effectView = new MirrorStripView(sourceBitmap , mirror.this, imageContainer, layoutParam);
						break;

					case 2:


						imageContainer.removeAllViews();

						System.gc();
						effectView = new MirrorStripAltView(sourceBitmap , mirror.this, imageContainer, layoutParam);

						break;
					case 3:


						imageContainer.removeAllViews();

						System.gc();
						effectView = new MirrorSliderHalvesView(sourceBitmap , mirror.this, imageContainer, layoutParam);

						break;
					case 4:
						imageContainer.removeAllViews();

						System.gc();
						effectView = new MirrorSliderReverseView(sourceBitmap , mirror.this, imageContainer, layoutParam);

						break;
					case 5:

						imageContainer.removeAllViews();

						System.gc();
						effectView = new MirrorSliderAltView(sourceBitmap , mirror.this, imageContainer, layoutParam);

						break;
					case 6:

						imageContainer.removeAllViews();

						System.gc();
						effectView = new MirrorSlider(sourceBitmap , mirror.this, imageContainer, layoutParam);

						break;
					case 7:

						imageContainer.removeAllViews();

						System.gc();
						effectView = new ReverseMirrorSlider(sourceBitmap , mirror.this, imageContainer, layoutParam);

						break;

					case 8:
						imageContainer.removeAllViews();
						System.gc();
						// Positions 8 to 10 take the context, container and bitmap in a different
						// order and receive no layout parameters.
						effectView = new InflatedMirrorSlider(mirror.this, 
								imageContainer, sourceBitmap);

						break;

					case 9:
						imageContainer.removeAllViews();
						System.gc();
						effectView = new InflatedSplitView(mirror.this, 
								imageContainer, sourceBitmap);

						break;

						case 10:
							imageContainer.removeAllViews();
							System.gc();
							effectView = new MirrorSliderView(mirror.this, 
									imageContainer, sourceBitmap);

							break;


					// Covers position 0 and every position from 11 up, giving the same
					// QuadSplitView that showThreeDEffect starts with, at whatever width was just
					// applied.
					default:

						imageContainer.removeAllViews();

						System.gc();
						effectView = new QuadSplitView(sourceBitmap , mirror.this, imageContainer, layoutParam);

						break;


					}


				}




			}      	 
		});
	}


	@Override
	protected void onCreate( Bundle savedInstanceState ) 
	{
		// Window features must be requested before setContentView adds the content, so this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate( savedInstanceState );
		setContentView( R.layout.mirror_effect );
		bindViews();
		setupList();
		setupListeners();
		// Runs last, once views, list and listeners all exist, because both tool handlers use
		// them.
		restoreSelection();
	} 

	/**
	 * The lifecycle overrides below only call the framework. No effect state is saved or released
	 * when the screen pauses or stops.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override                                                   
	public void onResume(){
		super.onResume();
		// The effect view shown before pausing stays; onCreate has already built the first one.
	}

	@Override
	public void onStart(){
		super.onStart();
	}

	@Override
	public void onStop(){
		super.onStop();
	}



}
