/*
 * Declares the platform calls the shared game code makes, covering ads, chat messages and screen
 * actions. SuicideTest holds one instance statically.
 */
package melvozo.suicidetestlibgdx;

public interface AndroidDevice {

    void showInterstitialAd();
    void requestAd();
    void setAdViewVisible(boolean visible);
    void sendMessage(String name, String message, String time);

    void greenButton();

    void refreshChat();

    void requestNewInterstitialAd();

    boolean isAdLoaded();

    void showWhatsNew();

    void startTest();
}
