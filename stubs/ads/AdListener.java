/*
 * Stand-in for an ad network's SDK, which can't be had here: no ads are served, and nothing goes
 * over the network. AndroidLauncher uses it for the banner and the interstitial.
 */
package ads;

/**
 * Told when an ad has loaded, and when a shown interstitial has closed.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
