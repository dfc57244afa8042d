/*
 * Opens the full-screen RGB dialog on click. It takes the main image's bitmap as
 * EditImage.sourceBitmap and wires the dialog's three colour bars and preview into the EditImage
 * activity's fields. It gives the done and cancel buttons to RgbDialogDoneListener and
 * RgbDialogCancelListener; done reads previewLayout from this object. Each click builds a new
 * dialog and new listeners.
 */
package jsn.xphotoeditor;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.balysv.materialripple.MaterialRippleLayout;

class RgbDialogListener implements View.OnClickListener {
    public MaterialRippleLayout cancelButton;
    public MaterialRippleLayout doneButton;
    final EditImage editImage;
    public RelativeLayout previewLayout;

    RgbDialogListener(EditImage editImage) {
        this.editImage = editImage;
    }

    @Override
    public void onClick(View v) {
        // Whatever the main view shows becomes the base the bars work on; the cast needs a
        // BitmapDrawable there.
        EditImage.sourceBitmap = ((BitmapDrawable) EditImage.mainImageView.getDrawable()).getBitmap();
        Dialog dialog = new Dialog(editImage, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.rgbdialog);
        this.cancelButton = (MaterialRippleLayout) dialog.findViewById(R.id.cancel);
        this.doneButton = (MaterialRippleLayout) dialog.findViewById(R.id.done);
        // Stored on editImage beside colorSeekBarListener and applyColorMatrix, not here; each
        // click overwrites them with the new dialog's views.
        editImage.redSeekBar = (SeekBar) dialog.findViewById(R.id.redBar);
        editImage.greenSeekBar = (SeekBar) dialog.findViewById(R.id.greenBar);
        editImage.blueSeekBar = (SeekBar) dialog.findViewById(R.id.blueBar);
        editImage.rgbImageView = (ImageView) dialog.findViewById(R.id.rgbimage);
        this.previewLayout = (RelativeLayout) dialog.findViewById(R.id.rel);
        Display display = editImage.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Makes the preview as wide as the screen, in pixels.
        editImage.rgbImageView.getLayoutParams().width = width;
        editImage.rgbImageView.setImageBitmap(EditImage.sourceBitmap);
        // Each bar runs 0..300 and starts at its top, 300.
        editImage.redSeekBar.setMax(300);
        editImage.greenSeekBar.setMax(300);
        editImage.blueSeekBar.setMax(300);
        editImage.redSeekBar.setProgress(300);
        editImage.greenSeekBar.setProgress(300);
        editImage.blueSeekBar.setProgress(300);
        editImage.redSeekBar.setOnSeekBarChangeListener(editImage.colorSeekBarListener);
        editImage.greenSeekBar.setOnSeekBarChangeListener(editImage.colorSeekBarListener);
        editImage.blueSeekBar.setOnSeekBarChangeListener(editImage.colorSeekBarListener);
        // Runs applyColorMatrix once with the bars at their start values, before any bar moves.
        editImage.applyColorMatrix(editImage.rgbImageView);
        this.doneButton.setOnClickListener(new RgbDialogDoneListener(this, dialog));
        this.cancelButton.setOnClickListener(new RgbDialogCancelListener(this, dialog));
        dialog.show();
    }
}
