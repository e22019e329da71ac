/*
 * Builds the results screen: a panel of wrapped description text above a green recommendations
 * button, plus three labels (heading, percentage and risk level) that wait off-screen and slide
 * into view. showResults() turns the shared yes-answer counter into a percentage, picks the colour
 * and texts for its band, starts the slides and resets the shared counters. show() fades the panel
 * in, and hide() fades everything out and, once the group is hidden, moves the three labels back
 * off-screen so the next showResults() can slide them in again. showRecommendations() hands over
 * to the recommendations handler through the test world.
 */
package melvozo.suicidetestlibgdx.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import java.util.Random;

import melvozo.suicidetestlibgdx.AndroidDevice;
import melvozo.suicidetestlibgdx.AtlasFabric;
import melvozo.suicidetestlibgdx.Constants;
import melvozo.suicidetestlibgdx.SuicideTest;
import melvozo.suicidetestlibgdx.TestWorld;
import melvozo.suicidetestlibgdx.fonts.FontsFabric;
import melvozo.suicidetestlibgdx.fonts.MyLabel;
import melvozo.suicidetestlibgdx.localizations.Texts;

public class Description extends Group {
    /**
     * Font scale applied only to descriptionLabel.
     */
    private float scale = 0.9f;
    private TestWorld testWorld;
    private Image imageDescription;
    private Label.LabelStyle textStyle, percentTextStyle;
    private MyLabel descriptionLabel, youAreSuicidalLabel, percentLabel, levelLabel;


    private LabelButton recommendationsButton;

    public Description(TestWorld testWorld) {
        setTransform(false);
        setVisible(false);
        this.testWorld = testWorld;

        // NinePatch with left and right insets of 0 and top and bottom insets of 65, so only the
        // 65 px bands at top and bottom keep their size while the rest stretches; at GAME_WIDTH -
        // 10 wide and x = 5, the panel leaves 5 px on each side.
        imageDescription = new Image(new NinePatch(((TextureAtlas) testWorld.getAssetManager().get(AtlasFabric.MAIN_ATLAS)).findRegion("table"), 0, 0, 65, 65));
        imageDescription.setSize(Constants.GAME_WIDTH - 10, 250);
        // Must come before the labels below, whose widths are taken from getWidth(); until this
        // call the group's width is still 0.
        setSize(Constants.GAME_WIDTH, Constants.GAME_HEIGHT);

        textStyle = new Label.LabelStyle();
        textStyle.font = testWorld.getAssetManager().get(FontsFabric.FONT_LARGE, BitmapFont.class);
        // Sets line height to 1.2 times cap height on the font data, which is the same loaded
        // FONT_LARGE font that percentTextStyle uses below.
        textStyle.font.getData().setLineHeight(textStyle.font.getData().capHeight * 1.2f);

        percentTextStyle = new Label.LabelStyle();
        percentTextStyle.font = testWorld.getAssetManager().get(FontsFabric.FONT_LARGE, BitmapFont.class);
        percentTextStyle.font.getData().setLineHeight(textStyle.font.getData().capHeight * 1.2f);
        // A separate style object, so changing its fontColor in showResults() recolours only the
        // labels built from it, not those using textStyle.
        percentTextStyle.fontColor = Color.GREEN;

        descriptionLabel = new MyLabel("", textStyle);
        descriptionLabel.setFontScale(scale);
        descriptionLabel.setTouchable(Touchable.disabled);
        descriptionLabel.setAlignment(Align.center);
        descriptionLabel.setWrap(true);
        descriptionLabel.setWidth(getWidth() - 30);

        youAreSuicidalLabel = new MyLabel("", textStyle);
        youAreSuicidalLabel.setFontScale(1f);
        youAreSuicidalLabel.setTouchable(Touchable.disabled);
        youAreSuicidalLabel.setAlignment(Align.center);
        youAreSuicidalLabel.setWrap(true);
        youAreSuicidalLabel.setWidth(getWidth() - 30);
        youAreSuicidalLabel.setText(Texts.get("you_are_suicidal"));
        // Starts one full label width to the left, off-screen, and showResults() moves it right by
        // width + 15 so it ends at x = 15; its top sits 20 below y = 630, and the next two labels
        // stack 10 apart beneath it.
        youAreSuicidalLabel.setPosition(-youAreSuicidalLabel.getWidth(), 630 - youAreSuicidalLabel.getHeight() - 20);

        percentLabel = new MyLabel("", percentTextStyle);
        percentLabel.setFontScale(1.5f);
        percentLabel.setTouchable(Touchable.disabled);
        percentLabel.setAlignment(Align.center);
        percentLabel.setWrap(true);
        percentLabel.setWidth(getWidth() - 30);
        percentLabel.setText("100%");
        // Starts one width to the right instead, and a move by -width + 15 also ends at x = 15.
        percentLabel.setPosition(percentLabel.getWidth(), youAreSuicidalLabel.getY() - percentLabel.getHeight() - 10);

        levelLabel = new MyLabel("", textStyle);
        levelLabel.setFontScale(0.9f);
        levelLabel.setTouchable(Touchable.disabled);
        levelLabel.setAlignment(Align.center);
        levelLabel.setWrap(true);
        levelLabel.setWidth(getWidth());
        levelLabel.setText(Texts.get("level_risk"));
        // This label is as wide as the group, so it starts at -GAME_WIDTH and a move by that width
        // brings it to x = 0.
        levelLabel.setPosition(-levelLabel.getWidth(), percentLabel.getY() - levelLabel.getHeight() - 10);


        recommendationsButton = new LabelButton(testWorld, "btn_green", "recommendations");
        // The button is 120 high, so the panel sits at y = 130, 10 above it.
        imageDescription.setPosition(5, recommendationsButton.getHeight() + 10);
        // Centres the label vertically in the panel and lifts it by 15; this uses the empty
        // label's height, so showResults() repeats the step after the text is set.
        descriptionLabel.setPosition(15, imageDescription.getY() + ((imageDescription.getHeight() - descriptionLabel.getHeight()) / 2) + 15);
        // Calls LabelButton's overridden setPosition, which also centres the caption group over
        // the button.
        recommendationsButton.setPosition(0, 0);

        addActor(imageDescription);

        addActor(recommendationsButton);

        addActor(descriptionLabel);

        addActor(youAreSuicidalLabel);

        addActor(percentLabel);

        addActor(levelLabel);

        // Added last so the button caption draws above the panel, the button and the other labels;
        // LabelButton.setPosition places it in this group's coordinates.
        addActor(recommendationsButton.getLabelGroup());
        // The panel, the button and its caption start transparent and hidden; the three result
        // labels do not, as they sit off-screen until showResults() slides them in.
        imageDescription.addAction(Actions.alpha(0f));
        recommendationsButton.addAction(Actions.alpha(0f));
        descriptionLabel.addAction(Actions.alpha(0f));
        recommendationsButton.getLabelGroup().addAction(Actions.alpha(0f));

        imageDescription.setVisible(false);
        recommendationsButton.setVisible(false);
        descriptionLabel.setVisible(false);
        recommendationsButton.getLabelGroup().setVisible(false);

    }


    /**
     * The result labels get full alpha and visibility at once, undoing hide(), while each panel
     * part turns visible, waits 0.5 s, then fades over 0.5 s to 0.75 for the panel, 0.85 for the
     * text and 1 for the button and caption.
     */
    public void show() {
        setVisible(true);
        youAreSuicidalLabel.addAction(Actions.sequence(Actions.alpha(1f), Actions.visible(true)));
        percentLabel.addAction(Actions.sequence(Actions.alpha(1f), Actions.visible(true)));
        levelLabel.addAction(Actions.sequence(Actions.alpha(1f), Actions.visible(true)));
        imageDescription.addAction(Actions.sequence(
                Actions.visible(true),
                Actions.delay(0.5f),
                Actions.alpha(0.75f, 0.5f)));
        descriptionLabel.addAction(Actions.sequence(
                Actions.visible(true),
                Actions.delay(0.5f),
                Actions.alpha(0.85f, 0.5f)));
        recommendationsButton.addAction(Actions.sequence(
                Actions.visible(true),
                Actions.delay(0.5f),
                Actions.alpha(1f, 0.5f)));
        recommendationsButton.getLabelGroup().addAction(Actions.sequence(
                Actions.visible(true),
                Actions.delay(0.5f),
                Actions.alpha(1f, 0.5f)));

    }

    public void hide() {
        imageDescription.addAction(Actions.sequence(
                Actions.alpha(0f, 0.5f),
                Actions.visible(false)));
        descriptionLabel.addAction(Actions.sequence(
                Actions.alpha(0f, 0.5f),
                Actions.visible(false)));
        recommendationsButton.addAction(Actions.sequence(Actions.alpha(0f, 0.5f),
                Actions.visible(false)));
        recommendationsButton.getLabelGroup().addAction(Actions.sequence(Actions.alpha(0f, 0.5f),
                Actions.visible(false)));
        youAreSuicidalLabel.addAction(Actions.sequence(Actions.alpha(0f, 0.5f),
                Actions.visible(false)));
        percentLabel.addAction(Actions.sequence(Actions.alpha(0f, 0.5f),
                Actions.visible(false)));
        levelLabel.addAction(Actions.sequence(Actions.alpha(0f, 0.5f),
                Actions.visible(false)));

        // The 0.5 s delay matches the children's fades, so the group goes invisible only after
        // they finish; the runnable then restores the constructor's start positions, because
        // showResults() moves the labels by relative amounts and would otherwise push them further
        // each time.
        addAction(Actions.sequence(Actions.delay(0.5f),
                Actions.visible(false),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {

                        youAreSuicidalLabel.setPosition(-youAreSuicidalLabel.getWidth(), 630 - youAreSuicidalLabel.getHeight() - 20);
                        percentLabel.setPosition(percentLabel.getWidth(), youAreSuicidalLabel.getY() - percentLabel.getHeight() - 10);
                        levelLabel.setPosition(-levelLabel.getWidth(), percentLabel.getY() - levelLabel.getHeight() - 10);


                    }
                })));

    }

    /**
     * A button built from a skin drawable name and a Texts id; the ScaleButton is inset 20 px,
     * GAME_WIDTH - 40 wide and 120 high, and its caption lives in a separate group that the owner
     * adds to itself and positions through setPosition.
     */
    class LabelButton extends Group {

        private ScaleButton.ScaleButtonStyle scaleButtonStyle;
        private ScaleButton scaleButton;
        private Group labelGroup;
        private MyLabel startLabel;
        private Label.LabelStyle textStyle;
        private Skin skin;


        public LabelButton(TestWorld testWorld, String drawable, String id) {
            setTransform(false);
            textStyle = new Label.LabelStyle();
            textStyle.font = testWorld.getAssetManager().get(FontsFabric.FONT_LARGE, BitmapFont.class);
            skin = testWorld.getSkin();
            scaleButtonStyle = new ScaleButton.ScaleButtonStyle();
            scaleButtonStyle.up = skin.getDrawable(drawable);
            scaleButton = new ScaleButton(scaleButtonStyle);
            scaleButton.setSize(Constants.GAME_WIDTH - 40, 120);
            setSize(scaleButton.getWidth(), scaleButton.getHeight());
            scaleButton.setItem(this);
            scaleButton.setPosition(20, 0);
            labelGroup = new Group();
            labelGroup.setTransform(false);
            startLabel = new MyLabel(Texts.get(id), textStyle);
            startLabel.setWidth(getWidth());
            startLabel.setAlignment(Align.center);
            labelGroup.setTouchable(Touchable.disabled);
            // Runs when a ChangeEvent reaches this group; the device hook is called only when
            // SuicideTest returns an AndroidDevice, and a null one is skipped.
            addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    AndroidDevice androidDevice = SuicideTest.getAndroidDevice();
                    if (androidDevice != null) {
                        androidDevice.greenButton();
                    }
                }
            });
            addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Turns on transform for both groups while pressed, since a group with
                    // transform off ignores scale and rotation when drawing its children; exit()
                    // switches it off again.
                    setTransform(true);
                    labelGroup.setTransform(true);
                    return super.touchDown(event, x, y, pointer, button);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                    super.exit(event, x, y, pointer, toActor);
                    setTransform(false);
                    labelGroup.setTransform(false);
                }
            });
            labelGroup.setSize(startLabel.getWidth(), startLabel.getHeight());
            labelGroup.addActor(startLabel);
            scaleButton.setLabelGroup(labelGroup);
            addActor(scaleButton);

        }

        public Group getLabelGroup() {
            return labelGroup;
        }

        /**
         * Keeps the caption centred on the button: startLabel is as wide as this group (GAME_WIDTH
         * - 40), so x works out to the ScaleButton's x of 20, and y centres the label's height in
         * the 120 px height, then adds 3.
         */
        @Override
        public void setPosition(float x, float y) {
            super.setPosition(x, y);
            labelGroup.setPosition(scaleButton.getX() + (scaleButton.getWidth() - startLabel.getWidth()) / 2,
                    getY() + ((getHeight() - startLabel.getHeight()) / 2) + 3);
        }
    }

    /**
     * Returns a value from min to max inclusive; for example randInt(1, 6) calls nextInt(6), which
     * gives 0 to 5, then adds 1. Requires max >= min, since nextInt throws
     * IllegalArgumentException for a bound below 1.
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    public void showResults() {

        // The multiplier and random spread grow with the yes count: 8 gives (int) 13.6 = 13 plus
        // 1..6, so 14..19 and low risk; 15 gives 39 plus 1..12, so 40..51 and medium; 25 gives 80
        // plus 1..7, so very high.
        int res_percent;
        if (Constants.YES_COUNTER < 11) {
            res_percent = (int) (Constants.YES_COUNTER * 1.7) + randInt(1, 6);
        } else if (Constants.YES_COUNTER < 20) {
            res_percent = (int) (Constants.YES_COUNTER * 2.6) + randInt(1, 12);

        } else {
            res_percent = (int) (Constants.YES_COUNTER * 3.2) + randInt(1, 7);
        }

        // Bands are tested from the bottom, so each branch covers from the previous bound up to
        // its own: below 20, 20..39, 40..59, 60..79, and 80 or more.
        if (res_percent < 20) {
            percentTextStyle.fontColor = Color.GREEN;
            levelLabel.setText(Texts.get("level_risk") + " " + Texts.get("low_risk"));
            descriptionLabel.setText(Texts.get("low_description"));
        } else if (res_percent < 40) {
            percentTextStyle.fontColor = Color.GREEN;
            levelLabel.setText(Texts.get("level_risk") + " " + Texts.get("acceptable_risk"));
            descriptionLabel.setText(Texts.get("acceptable_description"));

        } else if (res_percent < 60) {
            percentTextStyle.fontColor = Color.YELLOW;
            levelLabel.setText(Texts.get("level_risk") + " " + Texts.get("medium_risk"));
            descriptionLabel.setText(Texts.get("medium_description"));

        } else if (res_percent < 80) {
            percentTextStyle.fontColor = Color.RED;
            levelLabel.setText(Texts.get("level_risk") + " " + Texts.get("high_risk"));
            descriptionLabel.setText(Texts.get("high_description"));

        } else {
            percentTextStyle.fontColor = Color.RED;
            levelLabel.setText(Texts.get("level_risk") + " " + Texts.get("very_high_risk"));
            descriptionLabel.setText(Texts.get("very_high_description"));

        }

        // Re-centres the description in the panel now that its text has changed.
        descriptionLabel.setPosition(15, imageDescription.getY() + ((imageDescription.getHeight() - descriptionLabel.getHeight()) / 2) + 15);


        // Relative one-second moves with a swing curve; they land correctly only if the labels are
        // at the off-screen start positions set by the constructor or by hide().
        youAreSuicidalLabel.addAction(Actions.moveBy(youAreSuicidalLabel.getWidth() + 15, 0f, 1f, Interpolation.swing));
        percentLabel.setText(res_percent + "%");
        percentLabel.addAction(Actions.moveBy(-percentLabel.getWidth() + 15, 0f, 1f, Interpolation.swing));
        levelLabel.addAction(Actions.moveBy(levelLabel.getWidth(), 0f, 1f, Interpolation.swing));


        // Resets the shared counters, so a second call without new answers scores from a count of
        // zero.
        Constants.YES_COUNTER = 0;
        Constants.COUNTER = 0;

    }

    /**
     * Goes through testWorld.getDescription() rather than this, so it acts on whichever
     * Description the world holds.
     */
    public void showRecommendations() {
        testWorld.getDescription().hide();
        testWorld.getRecommendationsHandler().show();
        testWorld.getTitleHandler().hide();
    }


}
