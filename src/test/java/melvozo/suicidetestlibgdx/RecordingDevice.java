/*
 * Records every AndroidDevice call the game makes as a text entry, in call order, so a test can
 * check which calls happened and how often. Only isAdLoaded records nothing; it answers from a
 * field the test sets beforehand.
 */
package melvozo.suicidetestlibgdx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A device that records the game's calls.
 */
public class RecordingDevice implements AndroidDevice {

    /**
     * Duplicates are kept, so a call made twice shows up as two entries.
     */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public boolean adLoaded;

    /**
     * Matches whole entries only, so count("setAdViewVisible true") leaves out the calls made with
     * false.
     */
    public int count(String call) {
        return Collections.frequency(calls, call);
    }

    @Override
    public void showInterstitialAd() {
        calls.add("showInterstitialAd");
    }

    @Override
    public void requestAd() {
        calls.add("requestAd");
    }

    @Override
    public void setAdViewVisible(boolean visible) {
        calls.add("setAdViewVisible " + visible);
    }

    @Override
    public void sendMessage(String name, String message, String time) {
        // The time argument is left out of the entry, so a test can't match on it.
        calls.add("sendMessage " + name + " : " + message);
    }

    @Override
    public void greenButton() {
        calls.add("greenButton");
    }

    @Override
    public void refreshChat() {
        calls.add("refreshChat");
    }

    @Override
    public void requestNewInterstitialAd() {
        calls.add("requestNewInterstitialAd");
    }

    @Override
    public boolean isAdLoaded() {
        return adLoaded;
    }

    @Override
    public void showWhatsNew() {
        calls.add("showWhatsNew");
    }

    @Override
    public void startTest() {
        calls.add("startTest");
    }
}
