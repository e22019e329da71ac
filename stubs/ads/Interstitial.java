/*
 * Stand-in for an ad network's SDK, which can't be had here: a full-screen ad that loads at once
 * and, when shown, closes at once. Nothing goes over the network.
 */
package ads;

public class Interstitial {

    private AdListener adListener;
    private boolean loaded;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void load() {
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public void show() {
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
