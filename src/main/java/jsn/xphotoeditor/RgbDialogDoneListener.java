/*
 * Ends the RGB dialog: captures the preview layout as drawn, makes that capture both the source
 * photo and the main image, and dismisses the dialog.
 */
package jsn.xphotoeditor;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class RgbDialogDoneListener implements View.OnClickListener {
    final RgbDialogListener rgbDialogListener;
    final Dialog dialog;

    RgbDialogDoneListener(RgbDialogListener rgbDialogListener, Dialog dialog) {
        this.rgbDialogListener = rgbDialogListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Caching must be on before getDrawingCache, or the layout returns no capture.
        rgbDialogListener.previewLayout.setDrawingCacheEnabled(true);
        EditImage.sourceBitmap = Bitmap.createBitmap(rgbDialogListener.previewLayout.getDrawingCache());
        rgbDialogListener.previewLayout.buildDrawingCache();
        // Keeps the bitmap the dialog's preview ImageView shows in editImage.cachedBitmap; the
        // cast needs a BitmapDrawable there.
        rgbDialogListener.editImage.cachedBitmap = ((BitmapDrawable) rgbDialogListener.editImage.rgbImageView.getDrawable()).getBitmap();
        EditImage.mainImageView.setImageBitmap(EditImage.sourceBitmap);
        rgbDialogListener.previewLayout.setDrawingCacheEnabled(false);
        dialog.dismiss();
    }
}
