/*
 * Starts the game on Android and acts as the device through which the game reaches ads, the Parse
 * chat, dialogs and the soft keyboard. onCreate stacks the game view and a top banner in one
 * RelativeLayout, configures Parse, logs the chat in, and reports keyboard changes to Keypad. The
 * game calls the device methods from its render thread, so each method that touches Android views
 * moves to the UI thread with runOnUiThread. greenButton moves back to the game thread with
 * Gdx.app.postRunnable.
 */
package melvozo.suicidetestlibgdx;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.parse.Parse;
import com.parse.ParseObject;

import ads.AdListener;
import ads.BannerView;
import ads.Interstitial;
import melvozo.suicidetestlibgdx.chat.Chat;
import melvozo.suicidetestlibgdx.localizations.Texts;
import melvozo.suicidetestlibgdx.objects.Keypad;
import melvozo.suicidetestlibgdx.parse.ParseMessage;

/**
 * Android start: runs the game with itself as its device, and sets up the chat's Parse client.
 */
public class AndroidLauncher extends AndroidApplication implements AndroidDevice {

    private SuicideTest game;
    private Chat chat;
    private RelativeLayout layout;
    private BannerView adView;
    /**
     * Set by the banner listener on the UI thread and read by the game through isAdLoaded; no code
     * shown here sets it back to false.
     */
    private boolean adLoaded;
    private Interstitial interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        game = new SuicideTest(this);
        layout = new RelativeLayout(this);
        // The game view is added first, so the banner added later is drawn over it.
        layout.addView(initializeForView(game, new AndroidApplicationConfiguration()));

        // The banner sits along the top, above the chat panel, hidden until the game shows it.
        adView = new BannerView(this);
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adLoaded = true;
                // The game uses the reported size to lay out around the banner; in ChatTest a
                // 70-high banner shrinks the chat image by 70.
                game.adViewSize(adView.getAdWidth(), adView.getAdHeight(), true);
            }
        });
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, adView.getAdHeight());
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layout.addView(adView, adParams);
        setContentView(layout);

        interstitial = new Interstitial();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loading the next interstitial as soon as one closes keeps one ready for the
                // following showInterstitialAd.
                interstitial.load();
            }
        });

        // Registered before Parse.initialize so that queries on ParseMessage, as in the tests,
        // yield this subclass.
        ParseObject.registerSubclass(ParseMessage.class);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
        // The chat is built only after Parse is configured, because login goes to that server. It
        // gets the game so that fetched messages reach the game's chat view.
        chat = new Chat(game);
        chat.login();

        // The soft keyboard takes the part of the screen that the window no longer shows.
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                layout.getWindowVisibleDisplayFrame(visible);
                int screenHeight = layout.getRootView().getHeight();
                // Example: a root view 1920 high whose visible frame ends at 1200 gives 720. The
                // threshold is 1920 / 7 = 274 in integer division, so 720 counts as an open
                // keyboard while a gap of 200 does not.
                int keypadHeight = screenHeight - visible.bottom;
                Keypad.setHeight(keypadHeight);
                Keypad.setScreenHeight(screenHeight);
                Keypad.setVisible(keypadHeight > screenHeight / 7);
                // Listeners are told only after all three values are set, so they see one
                // consistent state.
                Keypad.onChange();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The game returns true only when it has nothing left to close. Otherwise it handled the
        // press itself, for example by closing the quiz, and the activity stays.
        if (game.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void showInterstitialAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
        });
    }

    @Override
    public void requestAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.loadAd();
            }
        });
    }

    @Override
    public void setAdViewVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void sendMessage(String name, String message, String time) {
        // The third argument to Chat.send is the locale text, so the stored message carries the
        // user's language, "en" or "ru".
        chat.send(name, message, Texts.get("locale"));
    }

    @Override
    public void greenButton() {
        showInterstitialAd();
        // The recommendations are scene work, so they run on the game thread while the ad shows on
        // the UI thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                game.getTestWorld().getDescription().showRecommendations();
            }
        });
    }

    @Override
    public void refreshChat() {
        chat.refreshMessages();
    }

    @Override
    public void requestNewInterstitialAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitial.load();
            }
        });
    }

    @Override
    public boolean isAdLoaded() {
        return adLoaded;
    }

    @Override
    public void showWhatsNew() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(AndroidLauncher.this)
                        .setTitle(Texts.get("whats_new_title"))
                        .setMessage(Texts.get("whats_new_text"))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }

    @Override
    public void startTest() {
        if (Keypad.isVisible()) {
            // Closes the keyboard only when Keypad last saw it open.
            Gdx.input.setOnscreenKeyboardVisible(false);
        }
    }
}
