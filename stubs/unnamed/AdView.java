// A stand-in for an ad SDK's banner view (AdView), not the real library: ad services are not
// rebuilt, so loading an ad shows a plain labelled banner of the chosen size and fetches nothing.
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdSize adSize = AdSize.DEFAULT_BANNER;
    private String adUnitId = "";

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.widthDp * density));
        setMinimumHeight((int) (adSize.heightDp * density));
        setBackgroundColor(Color.rgb(230, 230, 200));
        setText("Ad banner (" + adUnitId + ")");
    }
}
