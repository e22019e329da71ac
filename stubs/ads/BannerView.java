/*
 * Stand-in for an ad network's SDK, which can't be had here: a blank banner of a fixed height
 * that loads at once. Nothing goes over the network.
 */
package ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class BannerView extends View {

    /** The banner's height in density-independent pixels. */
    public static final int HEIGHT_DP = 50;

    private AdListener adListener;

    public BannerView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public int getAdWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getAdHeight() {
        return (int) (HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    public void loadAd() {
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
