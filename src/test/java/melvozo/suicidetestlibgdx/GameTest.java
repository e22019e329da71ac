/*
 * Runs the whole game on the desktop through GameRunner, with either no device or a recording one.
 * It checks what a player sees and what reaches the device: the start screen, a full quiz, the
 * result bands, the recommendations button, a banner loaded early, the chat gate, the back key and
 * the choice of language. Each test builds its own runner, and close shuts it down afterwards.
 * Constants are static, so tests set the values they depend on.
 */
package melvozo.suicidetestlibgdx;

import static melvozo.suicidetestlibgdx.GameRunner.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

import melvozo.suicidetestlibgdx.localizations.Texts;
import melvozo.suicidetestlibgdx.objects.Description;
import melvozo.suicidetestlibgdx.screens.ChatScreen;
import melvozo.suicidetestlibgdx.screens.TestScreen;

/**
 * The game jobs on the desktop start.
 */
public class GameTest {

    private GameRunner runner;
    private final RecordingDevice device = new RecordingDevice();

    @After
    public void close() throws Exception {
        runner.close();
    }

    private String text(Object owner, String labelField) {
        return GameRunner.<Label>field(owner, labelField).getText().toString();
    }

    @Test
    public void startUpShowsTheTitleAndTheStartAndChatButtons() throws Exception {
        runner = new GameRunner(null);
        runner.step(2);
        TestWorld world = runner.world;
        assertTrue(runner.game.getScreen() instanceof TestScreen);
        // After 2 s the title has settled at y 630, and both buttons are tappable at three-quarter
        // opacity.
        assertEquals(630f, world.getTitleHandler().getY(), 0.01f);
        assertEquals(Texts.get("title"), ((Label) world.getTitleHandler().getChildren().first()).getText().toString());
        for (Group button : new Group[]{world.getStartButton(), world.getChatButton()}) {
            assertEquals(Touchable.enabled, button.getTouchable());
            assertEquals(0.75f, button.getColor().a, 0.01f);
        }
    }

    @Test
    public void answeringTheTwentyNineQuestionsGivesTheResult() throws Exception {
        runner = new GameRunner(device);
        TestWorld world = runner.world;
        runner.step(1.5f);
        runner.click(world.getStartButton());
        runner.step(1.5f);
        assertEquals(Texts.get("q1"), text(world.getQuizTable(), "questionLabel"));
        assertEquals(" 1 / 29", world.getCounterHandler().getCounterLabel().getText().toString());
        Group buttons = field(world.getQuizTable(), "buttonsGroup");
        for (int answer = 1; answer <= 29; answer++) {
            assertFalse(world.getResultsButton().isVisible());
            // Answers 1 to 20 tap the first button and 21 to 29 the second, giving 20 yes answers.
            runner.click(buttons.getChildren().get(answer <= 20 ? 0 : 1));
            runner.step(1.5f);
            if (answer < 29) {
                assertEquals(Texts.get("q" + (answer + 1)), text(world.getQuizTable(), "questionLabel"));
            }
        }
        assertEquals(20, Constants.YES_COUNTER);
        // The quiz showed two interstitials along the way, and tapping the results button shows a
        // third.
        assertEquals(2, device.count("showInterstitialAd"));
        assertTrue(world.getResultsButton().isVisible());

        runner.click(world.getResultsButton());
        runner.step(1.5f);
        assertEquals(3, device.count("showInterstitialAd"));
        // Seeing the results saves COMPLETED_TEST, which the chat button checks later.
        assertTrue(Gdx.app.getPreferences(Constants.SAVE).getBoolean(Constants.COMPLETED_TEST));
        assertTrue(world.getDescription().isVisible());
        // 20 answers of yes give 64 plus 1 to 7 per cent: the high band.
        assertTrue(text(world.getDescription(), "percentLabel").matches("(6[5-9]|7[01])%"));
        assertEquals(Texts.get("level_risk") + " " + Texts.get("high_risk"), text(world.getDescription(), "levelLabel"));
    }

    @Test
    public void theResultsBandFollowsThePercentage() throws Exception {
        runner = new GameRunner(null);
        final Description description = runner.world.getDescription();
        runner.run(() -> {
            // All 30 possible counts run in one task on the game thread.
            for (int yes = 0; yes <= 29; yes++) {
                Constants.YES_COUNTER = yes;
                description.showResults();
                String percentText = text(description, "percentLabel");
                // The label ends in "%", which is cut off before parsing.
                int percent = Integer.parseInt(percentText.substring(0, percentText.length() - 1));
                // Bands: under 20 is low, under 40 acceptable, under 60 medium, under 80 high, and
                // anything else very high. For example, 45 per cent is medium and yellow.
                String band = percent < 20 ? "low" : percent < 40 ? "acceptable" : percent < 60 ? "medium" : percent < 80 ? "high" : "very_high";
                // The colour is green below 40, yellow below 60, and red from 60.
                Color colour = percent < 40 ? Color.GREEN : percent < 60 ? Color.YELLOW : Color.RED;
                assertEquals(Texts.get("level_risk") + " " + Texts.get(band + "_risk"), text(description, "levelLabel"));
                assertEquals(Texts.get(band + "_description"), text(description, "descriptionLabel"));
                assertEquals(colour, GameRunner.<Label.LabelStyle>field(description, "percentTextStyle").fontColor);
                // showResults sets YES_COUNTER back to 0, so each pass sets it again.
                assertEquals(0, Constants.YES_COUNTER);
            }
        });
    }

    @Test
    public void theGreenButtonAsksTheDeviceAndRecommendationsShow() throws Exception {
        runner = new GameRunner(device);
        final Description description = runner.world.getDescription();
        runner.run(() -> {
            description.show();
            description.showResults();
        });
        runner.step(1.5f);
        runner.click(GameRunner.<Actor>field(description, "recommendationsButton"));
        // The tap reaches only the device. On Android, greenButton posts showRecommendations, so
        // the test calls it itself next.
        assertEquals(1, device.count("greenButton"));

        runner.run(description::showRecommendations);
        runner.step(1.5f);
        assertTrue(runner.world.getRecommendationsHandler().isVisible());
        assertFalse(description.isVisible());
        // The recommendations replace the description and hide the title.
        assertFalse(runner.world.getTitleHandler().isVisible());
    }

    @Test
    public void aBannerThatLoadedBeforeTheWorldIsShownWithIt() throws Exception {
        runner = new GameRunner(device);
        // Set so the device reports the banner as already loaded.
        device.adLoaded = true;
        runner.run(() -> {
            // What adViewSize keeps when the banner loads while the fonts are still loading.
            Constants.AD_VIEW_WIDTH = 450;
            Constants.AD_VIEW_HEIGHT = 70;
            runner.game.createGameWorld();
        });
        // Creating the world while a banner is already loaded makes its last device call show the
        // banner.
        assertEquals("setAdViewVisible true", device.calls.get(device.calls.size() - 1));
    }

    @Test
    public void theChatOpensOnlyAfterTheTestIsCompleted() throws Exception {
        runner = new GameRunner(null);
        TestWorld world = runner.world;
        runner.step(1.5f);
        runner.click(world.getChatButton());
        runner.step(0.5f);
        // Before completion, the tap only fades in the complete-test notice, which is gone by 2 s,
        // and the screen stays.
        assertTrue(world.getCompleteTest().getColor().a > 0.5f);
        runner.step(1.5f);
        assertEquals(0f, world.getCompleteTest().getColor().a, 0.01f);
        assertTrue(runner.game.getScreen() instanceof TestScreen);

        // Once COMPLETED_TEST is saved, the same tap switches to ChatScreen and records it as
        // CURRENT_SCREEN.
        runner.run(() -> Gdx.app.getPreferences(Constants.SAVE).putBoolean(Constants.COMPLETED_TEST, true));
        runner.click(world.getChatButton());
        runner.step(1);
        assertTrue(runner.game.getScreen() instanceof ChatScreen);
        assertEquals(SuicideTest.CHAT_SCREEN, SuicideTest.CURRENT_SCREEN);
        assertTrue(world.getChat().isVisible());
    }

    @Test
    public void backClosesTheQuizFirstAndThenLeaves() throws Exception {
        runner = new GameRunner(null);
        final TestWorld world = runner.world;
        runner.step(1.5f);
        runner.click(world.getStartButton());
        runner.step(1.5f);
        // With the quiz open, back returns false: the game closes the quiz itself, and the start
        // button shows again.
        runner.run(() -> assertFalse(runner.game.onBackPressed()));
        runner.step(1.5f);
        assertFalse(world.getQuizTable().isVisible());
        assertTrue(world.getStartButton().isVisible());
        // With nothing open it returns true, which makes AndroidLauncher finish.
        runner.run(() -> assertTrue(runner.game.onBackPressed()));
    }

    @Test
    public void textsAreRussianForTheListedLanguagesAndEnglishOtherwise() throws Exception {
        runner = new GameRunner(null);
        Locale system = Locale.getDefault();
        try {
            runner.run(() -> {
                // Ukrainian is among the languages given Russian texts; German falls back to
                // English.
                Locale.setDefault(new Locale("uk"));
                Texts.init();
                assertEquals("ru", Texts.get("locale"));
                Locale.setDefault(Locale.GERMAN);
                Texts.init();
                assertEquals("en", Texts.get("locale"));
            });
        } finally {
            // The default locale is JVM-wide, so it is restored even when an assertion fails.
            Locale.setDefault(system);
        }
    }
}
