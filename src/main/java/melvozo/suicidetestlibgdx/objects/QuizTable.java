/*
 * Builds the quiz panel: a nine-patch background, a wrapped and centred question label, and the
 * yes/no ButtonsGroup placed just below it. The question text comes from a localisation key made
 * by appending the static Constants.COUNTER to Constants.QUESTION, so the panel and the counter
 * label stay in step through that shared counter. show fades the panel in and calls
 * refreshQuestion. refreshQuestion advances the counter, locks both answer buttons while the label
 * fades out, swaps in the new text, may request an interstitial ad, fades the label back in and
 * unlocks the buttons. Once the counter has reached 29, refreshQuestion resets it to 0 and hands
 * over to the results button.
 */
package melvozo.suicidetestlibgdx.objects;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import melvozo.suicidetestlibgdx.AndroidDevice;
import melvozo.suicidetestlibgdx.AtlasFabric;
import melvozo.suicidetestlibgdx.Constants;
import melvozo.suicidetestlibgdx.SuicideTest;
import melvozo.suicidetestlibgdx.TestWorld;
import melvozo.suicidetestlibgdx.fonts.FontsFabric;
import melvozo.suicidetestlibgdx.fonts.MyLabel;
import melvozo.suicidetestlibgdx.localizations.Texts;

public class QuizTable extends Group {

    /**
     * Reusable builder for the localisation key; refreshQuestion clears and refills it instead of
     * building a new string each time.
     */
    public com.badlogic.gdx.utils.StringBuilder question = new com.badlogic.gdx.utils.StringBuilder();
    private TestWorld testWorld;
    private Image imageTable;
    private Runnable requestAdRunnable;
    private Label.LabelStyle textStyle;
    private MyLabel questionLabel;
    private ButtonsGroup buttonsGroup;
    /**
     * Applied only through setFontScale on the label, so the shared large font keeps its own size.
     */
    private float scale = 0.9f;

    public QuizTable(final TestWorld testWorld) {
        super();

        // Without transform the group draws its children at an offset and pushes no matrix; the
        // panel stays hidden until show runs.
        setTransform(false);
        setVisible(false);

        this.testWorld = testWorld;

        imageTable = new Image(new NinePatch(
                testWorld.getAssetManager().<TextureAtlas>get(AtlasFabric.MAIN_ATLAS).findRegion("table"),
                0, 0, 65, 65));
        // The background is inset 5 px on each side: it is GAME_WIDTH - 10 wide at x = 5, and 350
        // px tall, which also becomes the group's height.
        imageTable.setSize(Constants.GAME_WIDTH - 10, 350);
        imageTable.setPosition(5, 0);

        setSize(Constants.GAME_WIDTH, imageTable.getHeight());

        requestAdRunnable = new Runnable() {
            @Override
            public void run() {
                AndroidDevice androidDevice = SuicideTest.getAndroidDevice();
                // An ad is requested only when the counter equals exactly 10 or 20 and a device
                // bridge exists; with a null bridge nothing happens.
                if ((androidDevice != null) && ((Constants.COUNTER == 10) || (Constants.COUNTER == 20))) {
                    androidDevice.showInterstitialAd();
                }
            }
        };

        textStyle = new Label.LabelStyle();
        textStyle.font = testWorld.getAssetManager().get(FontsFabric.FONT_LARGE, BitmapFont.class);
        // This sets line height to 1.2 times cap height on the font's shared data, so every label
        // using FONT_LARGE is affected, not only this one.
        textStyle.font.getData().setLineHeight(textStyle.font.getData().capHeight * 1.2f);

        question.append(Constants.QUESTION).append(Constants.COUNTER);

        questionLabel = new MyLabel("", textStyle);
        questionLabel.setFontScale(scale);
        questionLabel.setTouchable(Touchable.disabled);
        questionLabel.setAlignment(Align.center);
        questionLabel.setWrap(true);
        questionLabel.setWidth(getWidth() - 30);
        questionLabel.setText(Texts.get(question.toString()));
        // The label is centred vertically and nudged 15 px up; for example, with a label 100 px
        // tall, y = (350 - 100) / 2 + 15 = 140.
        questionLabel.setPosition(15, (getHeight() - questionLabel.getHeight()) / 2 + 15);

        buttonsGroup = new ButtonsGroup(testWorld);

        // Must run before the next line, which reads getY(). With buttons of height h, the panel
        // sits at y = h + 20, and the buttons' local y becomes (h + 20) - 2h - 30 = -h - 10. The
        // buttons therefore hang 10 px below the panel's bottom edge.
        setPosition(0, buttonsGroup.getHeight() + 20);
        buttonsGroup.setPosition(0, getY() - buttonsGroup.getHeight() * 2 - 30);

        // Child order is draw order: background first, question label last, so the text draws over
        // everything else.
        addActor(imageTable);
        addActor(buttonsGroup);
        addActor(questionLabel);

        // Alpha starts at 0 so the first show fades in from fully transparent.
        addAction(Actions.alpha(0));
    }

    /**
     * Waits 0.5 s, becomes visible and fades to 75% opacity over 0.5 s. refreshQuestion starts at
     * once, so the constructor's text is replaced by the next question while the panel appears.
     */
    public void show() {
        addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.visible(true),
                Actions.alpha(0.75f, 0.5f)));

        refreshQuestion();
    }

    public void hide() {
        addAction(Actions.sequence(
                Actions.alpha(0, 0.5f),
                Actions.visible(false)));
    }

    public void refreshQuestion() {

        // The counter runs from 0 to 29. Values below 29 step up by one; at 29 it wraps to 0, and
        // this panel and the counter are hidden while the results button is shown.
        if (Constants.COUNTER < 29) {
            Constants.COUNTER++;
        } else {
            Constants.COUNTER = 0;
            hide();
            testWorld.getCounterHandler().hide();
            testWorld.getResultsButton().show();
        }
        // Both answer buttons ignore input from here until the last step of the action sequence
        // below enables them again.
        buttonsGroup.getNoButton().setTouchable(Touchable.disabled);
        buttonsGroup.getYesButton().setTouchable(Touchable.disabled);
        // Sequence: fade out over 0.5 s, swap the text, wait 0.2 s, run the ad check, fade in over
        // 0.5 s, then re-enable the buttons.
        questionLabel.addAction(Actions.sequence(
                Actions.alpha(0, 0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Values below 10 get a leading space, e.g. " 7 / 29" versus "12 / 29".
                        testWorld.getCounterHandler().getCounterLabel().setText(((Constants.COUNTER < 10) ? " " : "") + Constants.COUNTER + " / 29");
                        question.setLength(0);
                        question.append(Constants.QUESTION).append(Constants.COUNTER);
                        questionLabel.setText(Texts.get(question.toString()));
                        // Question 15 is centred without the 15 px upward nudge that every other
                        // question gets.
                        questionLabel.setPosition(15, (getHeight() - questionLabel.getHeight()) / 2 + ((Constants.COUNTER == 15) ? 0 : 15));
                    }
                }),
                Actions.delay(0.2f),
                Actions.run(requestAdRunnable),
                Actions.alpha(1, 0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        buttonsGroup.getNoButton().setTouchable(Touchable.enabled);
                        buttonsGroup.getYesButton().setTouchable(Touchable.enabled);
                    }
                })));
    }
}
