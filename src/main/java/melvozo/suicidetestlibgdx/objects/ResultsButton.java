/*
 * A centred button showing the localised "get_results" text that ends the quiz. It wraps a
 * ScaleButton drawn with the "table" drawable and passes both this group and a separate label
 * group to it, so both shrink while the button is pressed. The label group is not added as a child
 * here: setPosition places it in this group's parent coordinates, and other code reaches it
 * through getLabelGroup. A change event hides the button and stores the completion flag in
 * preferences if it is not already set. It then shows the description with its results. show and
 * hide fade the button and the label group together.
 */
package melvozo.suicidetestlibgdx.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import melvozo.suicidetestlibgdx.AndroidDevice;
import melvozo.suicidetestlibgdx.Constants;
import melvozo.suicidetestlibgdx.SuicideTest;
import melvozo.suicidetestlibgdx.TestWorld;
import melvozo.suicidetestlibgdx.fonts.FontsFabric;
import melvozo.suicidetestlibgdx.fonts.MyLabel;
import melvozo.suicidetestlibgdx.localizations.Texts;

public class ResultsButton extends Group {

    private Label.LabelStyle textStyle;

    private Skin skin;
    private ScaleButton.ScaleButtonStyle scaleButtonStyle;
    private ScaleButton scaleButton;

    private Group labelGroup;
    private MyLabel startLabel;

    public ResultsButton(final TestWorld testWorld) {
        super();

        setTransform(false);

        textStyle = new Label.LabelStyle();
        textStyle.font = testWorld.getAssetManager().get(FontsFabric.FONT_LARGE, BitmapFont.class);

        skin = testWorld.getSkin();
        scaleButtonStyle = new ScaleButton.ScaleButtonStyle();
        scaleButtonStyle.up = skin.getDrawable("table");
        scaleButton = new ScaleButton(scaleButtonStyle);

        // The button is 85% of the game width and half its drawable's natural height. The group
        // takes the same size before setItem, so the origin setItem computes lands at the group's
        // centre.
        scaleButton.setSize(Constants.GAME_WIDTH * 0.85f, scaleButton.getHeight() / 2f);
        setSize(scaleButton.getWidth(), scaleButton.getHeight());
        scaleButton.setItem(this);

        labelGroup = new Group();
        labelGroup.setTransform(false);
        startLabel = new MyLabel(Texts.get("get_results"), textStyle);
        startLabel.setWidth(getWidth());
        startLabel.setAlignment(Align.center);

        // The label group ignores touches so taps reach the button.
        labelGroup.setTouchable(Touchable.disabled);
        // Both the label group and this group start invisible at alpha 0, so the fades in show
        // begin from transparent.
        labelGroup.setVisible(false);
        labelGroup.addAction(Actions.alpha(0));

        setVisible(false);
        addAction(Actions.alpha(0));

        // Centres the button on screen. For a 480-wide game, width = 408 and x = (480 - 408) / 2 =
        // 36. The overridden setPosition also moves the label group.
        setPosition((Constants.GAME_WIDTH - getWidth()) / 2, (Constants.GAME_HEIGHT - getHeight()) / 2);

        // ScaleButton fires a ChangeEvent on click, and it bubbles up to this group.
        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // hide also requests an interstitial ad whenever a device bridge exists.
                hide();

                Preferences preferences = Gdx.app.getPreferences(Constants.SAVE);
                // The flag is written and flushed only the first time; later taps leave the
                // preferences untouched.
                if (!preferences.getBoolean(Constants.COMPLETED_TEST)) {
                    preferences.putBoolean(Constants.COMPLETED_TEST, true);
                    preferences.flush();
                }

                testWorld.getDescription().show();
                testWorld.getDescription().showResults();

            }
        });
        // A group without transform ignores its own scale when drawing. Transform is switched on
        // from touch-down until the pointer exits, so ScaleButton's 0.9 scale becomes visible only
        // in that window.
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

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

        // Sizing the label group before setLabelGroup matters, because setOrigin(Align.center)
        // uses its current size.
        labelGroup.setSize(startLabel.getWidth(), startLabel.getHeight());
        labelGroup.addActor(startLabel);
        scaleButton.setLabelGroup(labelGroup);

        addActor(scaleButton);
    }

    /**
     * After the same 0.5 s wait, the button fades to 75% opacity and the label to 85%.
     */
    public void show() {
        addAction(Actions.sequence(
                Actions.visible(true),
                Actions.delay(0.5f),
                Actions.alpha(0.75f, 0.5f)));

        labelGroup.addAction(Actions.sequence(
                Actions.visible(true),
                Actions.delay(0.5f),
                Actions.alpha(0.85f, 0.5f)));
    }

    /**
     * Unlike QuizTable's ad check, this requests an interstitial on every call when the bridge is
     * non-null.
     */
    public void hide() {
        AndroidDevice androidDevice = SuicideTest.getAndroidDevice();
        if (androidDevice != null) {
            androidDevice.showInterstitialAd();
        }

        addAction(Actions.sequence(
                Actions.alpha(0, 0.5f),
                Actions.visible(false)));

        labelGroup.addAction(Actions.sequence(
                Actions.alpha(0, 0.5f),
                Actions.visible(false)));
    }

    public Group getLabelGroup() {
        return labelGroup;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Centres the label group over the button in the parent's coordinates and raises it 3 px.
        // For example, width 408 and label width 200 put it at getX() + 104.
        labelGroup.setPosition(getX() + ((getWidth() - startLabel.getWidth()) / 2), getY() + (getHeight() - startLabel.getHeight()) / 2 + 3);
    }
}
