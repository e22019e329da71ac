/*
 * Sets up the game. create derives the world size from the screen, loads the start screen atlas
 * synchronously, then queues the fonts and the main atlas. createGameWorld builds a TestWorld that
 * the test and chat screens share, each with its own Stage. changeScreen swaps both the screen and
 * the input processor. onBackPressed closes the topmost visible panel, and adViewSize records the
 * banner size once and resizes the chat.
 */
package melvozo.suicidetestlibgdx;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.Date;

import melvozo.suicidetestlibgdx.fonts.FontsFabric;
import melvozo.suicidetestlibgdx.localizations.Texts;
import melvozo.suicidetestlibgdx.screens.ChangeScreenListener;
import melvozo.suicidetestlibgdx.screens.ChatScreen;
import melvozo.suicidetestlibgdx.screens.StartScreen;
import melvozo.suicidetestlibgdx.screens.TestScreen;

public class SuicideTest extends Game implements ChangeScreenListener {

    public final static int TEST_SCREEN = 1;
    public final static int CHAT_SCREEN = 2;
    public static int CURRENT_SCREEN;

    private Stage stage;
    private Stage chatStage;
    private TestScreen testScreen;
    private TestWorld testWorld;
    private ChatScreen chatScreen;
    private AssetManager assetManager;
    private FontsFabric fontsFabric;
    private AtlasFabric atlasFabric;

    /**
     * Static so world objects can reach the platform without a reference to this class. It stays
     * null with the no-argument constructor, so every caller checks it.
     */
    private static AndroidDevice androidDevice;

    public SuicideTest(AndroidDevice androidDevice) {
        SuicideTest.androidDevice = androidDevice;
    }

    public SuicideTest() {

    }

    @Override
    public void create() {

        float height = Gdx.graphics.getHeight();
        float width = Gdx.graphics.getWidth();

        // Height is fixed at GAME_HEIGHT and width follows the aspect ratio; e.g. a 1080x1920
        // screen gives a scale of 2.4, so the world width is 450 and FONT_SCALE is 2.4.
        Constants.GAME_WIDTH = width / (height / Constants.GAME_HEIGHT);
        Constants.FONT_SCALE = height / Constants.GAME_HEIGHT;
        Constants.COUNTER = 0;
        Constants.LAST_DATE = new Date(0);
        Constants.BLOCK_LOAD = false;
        // Zeroes the banner size so that the first adViewSize call of this run is stored.
        Constants.clearAdViewVariables();

        assetManager = new AssetManager();
        // The start screen atlas is fully loaded before the fonts and the main atlas are only
        // queued, so the start screen can draw at once.
        loadStartScreen();

        Texts.init();
        atlasFabric = new AtlasFabric(assetManager);
        fontsFabric = new FontsFabric(assetManager);
        fontsFabric.loadFonts();
        atlasFabric.loadMainAtlas();

    }

    private void loadStartScreen() {
        assetManager.load("start_screen/start_screen.atlas", TextureAtlas.class);
        // Blocks until everything queued is loaded; at this point only the start screen atlas is
        // queued.
        assetManager.finishLoading();

        stage = new Stage(new StretchViewport(Constants.GAME_WIDTH, Constants.GAME_HEIGHT));
        chatStage = new Stage(new StretchViewport(Constants.GAME_WIDTH, Constants.GAME_HEIGHT));


        Gdx.input.setInputProcessor(stage);
        StartScreen startScreen = new StartScreen(assetManager, stage, this);
        setScreen(startScreen);
    }


    /**
     * Any other state value is ignored. testScreen and chatScreen are null until createGameWorld
     * has run.
     */
    @Override
    public void changeScreen(int state) {
        switch (state) {
            case SuicideTest.TEST_SCREEN:{
                CURRENT_SCREEN = SuicideTest.TEST_SCREEN;
                setScreen(testScreen);
                Gdx.input.setInputProcessor(stage);
            } break;
            case SuicideTest.CHAT_SCREEN: {
                CURRENT_SCREEN = SuicideTest.CHAT_SCREEN;

                setScreen(chatScreen);
                Gdx.input.setInputProcessor(chatStage);
            } break;
        }
    }

    /**
     * Resets the quiz counters, then closes the first visible panel in the order checked below and
     * returns false. Returns true when no panel was closed or the world is not built yet.
     */
    public boolean onBackPressed() {
        boolean needExit = true;

        Constants.YES_COUNTER = 0;
        Constants.COUNTER = 0;

        if (testWorld != null) {
            // The interstitial ad is shown only when leaving the description panel.
            if (testWorld.getDescription().isVisible()) {
                AndroidDevice device = getAndroidDevice();
                if (device != null) {
                    device.showInterstitialAd();
                }
                testWorld.getDescription().hide();
                testWorld.getStartButton().show();
                testWorld.getChatButton().show();

                needExit = false;
            } else if (testWorld.getQuizTable().isVisible()) {
                testWorld.getQuizTable().hide();
                testWorld.getCounterHandler().hide();
                testWorld.getStartButton().show();
                testWorld.getChatButton().show();
                needExit = false;

            } else if (testWorld.getResultsButton().isVisible()) {
                testWorld.getResultsButton().hide();
                testWorld.getStartButton().show();
                testWorld.getChatButton().show();
                needExit = false;
            } else if (testWorld.getRecommendationsHandler().isVisible()) {
                testWorld.getRecommendationsHandler().hide();
                testWorld.getTitleHandler().show();
                testWorld.getStartButton().show();
                testWorld.getChatButton().show();
                needExit = false;
            } else if (testWorld.getChat().isVisible()) {
                testWorld.getChat().hide();
                testWorld.getTitleHandler().showAfterChat();
                testWorld.getStartButton().showAfterChat();
                testWorld.getChatButton().showAfterChat();
                Constants.BLOCK_LOAD = true;
                needExit = false;
            } else if (testWorld.getStartButton() != null && testWorld.getStartButton().isVisible()) {
            }
        }

        return needExit;
    }


    public void adViewSize(int width, int height, boolean adLoaded) {
        // Only the first size is kept: once both values are non-zero, later calls change nothing
        // until create clears them. If the world is not built yet, the TestWorld constructor picks
        // up the stored size.
        if (Constants.AD_VIEW_HEIGHT == 0 || Constants.AD_VIEW_WIDTH == 0) {
            Constants.AD_VIEW_WIDTH = width;
            Constants.AD_VIEW_HEIGHT = height;

            if (testWorld != null) {
                testWorld.initAdHandler(width, height, adLoaded);
            }
        }

    }

    @Override
    public void dispose() {
        super.dispose();
        assetManager.dispose();
        stage.dispose();
        chatStage.dispose();
        testWorld = null;
    }

    /**
     * The main atlas must be loaded before this runs, because the TestWorld constructor fetches it
     * from the asset manager. Both screens share the one world.
     */
    @Override
    public void createGameWorld() {
        testWorld = new TestWorld(assetManager, this);
        testScreen = new TestScreen(stage, testWorld);
        chatScreen = new ChatScreen(chatStage, testWorld);

    }

    public TestWorld getTestWorld() {
        return testWorld;
    }

    public static AndroidDevice getAndroidDevice() {
        return androidDevice;
    }
}
