package jsn.xphotoeditor;

import android.app.Dialog;
import android.view.View;

class EditImage$9$2 implements View.OnClickListener {
    final EditImage$9 this$1;
    final Dialog val$dialog;

    EditImage$9$2(EditImage$9 outer, Dialog dialog) {
        this.this$1 = outer;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Cancel leaves mainImageView untouched, and sourceBitmap still holds the bitmap read when
        // the dialog opened.
        this.val$dialog.dismiss();
    }
}
