package jsn.xphotoeditor;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.balysv.materialripple.MaterialRippleLayout;

class EditImage$9 implements View.OnClickListener {
    public MaterialRippleLayout cancelButton;
    public MaterialRippleLayout doneButton;
    final EditImage this$0;
    public RelativeLayout previewLayout;

    EditImage$9(EditImage editImage) {
        this.this$0 = editImage;
    }

    @Override
    public void onClick(View v) {
        // This throws if the main image's drawable is null or not a BitmapDrawable.
        EditImage.sourceBitmap = ((BitmapDrawable) EditImage.mainImageView.getDrawable()).getBitmap();
        Dialog dialog = new Dialog(this.this$0, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // -1 is MATCH_PARENT, so the dialog fills the screen in both directions.
        dialog.getWindow().setLayout(-1, -1);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.rgbdialog);
        this.cancelButton = (MaterialRippleLayout) dialog.findViewById(R.id.cancel);
        this.doneButton = (MaterialRippleLayout) dialog.findViewById(R.id.done);
        // These views are fields on the activity, rebound to the new dialog's views on every
        // click.
        this.this$0.redSeekBar = (SeekBar) dialog.findViewById(R.id.redBar);
        this.this$0.greenSeekBar = (SeekBar) dialog.findViewById(R.id.greenBar);
        this.this$0.blueSeekBar = (SeekBar) dialog.findViewById(R.id.blueBar);
        this.this$0.rgbImageView = (ImageView) dialog.findViewById(R.id.rgbimage);
        this.previewLayout = (RelativeLayout) dialog.findViewById(R.id.rel);
        Display display = this.this$0.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Only the width follows the screen width in pixels. The height keeps its layout value.
        this.this$0.rgbImageView.getLayoutParams().width = width;
        this.this$0.rgbImageView.setImageBitmap(EditImage.sourceBitmap);
        this.this$0.redSeekBar.setMax(300);
        this.this$0.greenSeekBar.setMax(300);
        this.this$0.blueSeekBar.setMax(300);
        this.this$0.redSeekBar.setProgress(300);
        this.this$0.greenSeekBar.setProgress(300);
        this.this$0.blueSeekBar.setProgress(300);
        // The listener is attached after the progress values are set, so those initial values do
        // not trigger it.
        this.this$0.redSeekBar.setOnSeekBarChangeListener(this.this$0.brightnessListener);
        this.this$0.greenSeekBar.setOnSeekBarChangeListener(this.this$0.brightnessListener);
        this.this$0.blueSeekBar.setOnSeekBarChangeListener(this.this$0.brightnessListener);
        // This applies the colour matrix once so the preview shows the starting values before any
        // bar is moved.
        this.this$0.applyColorMatrix(this.this$0.rgbImageView);
        this.doneButton.setOnClickListener(new EditImage$9$1(this, dialog));
        this.cancelButton.setOnClickListener(new EditImage$9$2(this, dialog));
        dialog.show();
    }
}
