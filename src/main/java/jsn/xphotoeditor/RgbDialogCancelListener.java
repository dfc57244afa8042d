/*
 * Closes the RGB dialog by dismissing it; nothing is written back, so EditImage.sourceBitmap and
 * the main image stay as they were.
 */
package jsn.xphotoeditor;

import android.app.Dialog;
import android.view.View;

class RgbDialogCancelListener implements View.OnClickListener {
    final RgbDialogListener rgbDialogListener;
    final Dialog dialog;

    RgbDialogCancelListener(RgbDialogListener rgbDialogListener, Dialog dialog) {
        this.rgbDialogListener = rgbDialogListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
