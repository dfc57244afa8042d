package jsn.xphotoeditor;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class EditImage$9$1 implements View.OnClickListener {
    final EditImage$9 this$1;
    final Dialog val$dialog;

    EditImage$9$1(EditImage$9 outer, Dialog dialog) {
        this.this$1 = outer;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The cache must be enabled before getDrawingCache, or the call can return null; it is
        // turned off again only after sourceBitmap has been taken.
        this.this$1.previewLayout.setDrawingCacheEnabled(true);
        EditImage.sourceBitmap = Bitmap.createBitmap(this.this$1.previewLayout.getDrawingCache());
        this.this$1.previewLayout.buildDrawingCache();
        // This takes the bitmap behind rgbImageView's drawable, not the rendered preview stored in
        // sourceBitmap.
        this.this$1.this$0.cachedBitmap = ((BitmapDrawable) this.this$1.this$0.rgbImageView.getDrawable()).getBitmap();
        EditImage.mainImageView.setImageBitmap(EditImage.sourceBitmap);
        this.this$1.previewLayout.setDrawingCacheEnabled(false);
        this.val$dialog.dismiss();
    }
}
