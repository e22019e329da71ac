/*
 * Builds a widened button with a centered localized label that fades in on its own 0.5 s after
 * creation. A press calls the device's showWhatsNew when a device exists and opens no quiz. Its
 * hide() fades the world's start button, chat button and complete-test group, leaving this button
 * untouched. As in StartButton, a press listener turns on transform for the button and labelGroup,
 * and setPosition centers the label over the button.
 */
package melvozo.suicidetestlibgdx.objects;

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
import melvozo.suicidetestlibgdx.SuicideTest;
import melvozo.suicidetestlibgdx.TestWorld;
import melvozo.suicidetestlibgdx.fonts.FontsFabric;
import melvozo.suicidetestlibgdx.fonts.MyLabel;
import melvozo.suicidetestlibgdx.localizations.Texts;

public class TryItButton extends Group {

    private TestWorld testWorld;
    private Label.LabelStyle textStyle;
    private Skin skin;
    private ScaleButton.ScaleButtonStyle scaleButtonStyle;
    private ScaleButton scaleButton;
    private Group labelGroup;
    private MyLabel startLabel;

    public TryItButton(final TestWorld testWorld, String drawable) {

        setTransform(false);
        // Input stays off until the show() sequence enables it after its delay.
        setTouchable(Touchable.disabled);

        this.testWorld = testWorld;

        textStyle = new Label.LabelStyle();
        textStyle.font = testWorld.getAssetManager().get(FontsFabric.FONT_LARGE, BitmapFont.class);

        skin = testWorld.getSkin();

        scaleButtonStyle = new ScaleButton.ScaleButtonStyle();

        scaleButtonStyle.up = skin.getDrawable(drawable);

        scaleButton = new ScaleButton(scaleButtonStyle);
        // Widens the button only: a 200-wide button becomes 280 while its height is unchanged, and
        // the group and label take the new width.
        scaleButton.setSize(scaleButton.getWidth() * 1.4f, scaleButton.getHeight());

        setSize(scaleButton.getWidth(), scaleButton.getHeight());

        scaleButton.setItem(this);

        labelGroup = new Group();
        labelGroup.setTransform(false);
        startLabel = new MyLabel(Texts.get("try_it"), textStyle);
        // Matching the group width keeps the horizontal offset in setPosition at zero.
        startLabel.setWidth(getWidth());
        startLabel.setAlignment(Align.center);
        labelGroup.setTouchable(Touchable.disabled);

        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                AndroidDevice androidDevice = SuicideTest.getAndroidDevice();
                // Without a device the press does nothing.
                if (androidDevice != null) {
                    androidDevice.showWhatsNew();
                }

            }
        });

        addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Transform goes on at touch so scale or rotation on either group shows when
                // drawn, and exit switches it off.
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

        // show() queues its delayed fade-in before the alpha(0) below. On the first act alpha(0)
        // applies at once while the sequence is still waiting. The button therefore starts
        // transparent and then fades to 0.75 over 0.5 s.
        show();

        labelGroup.addAction(Actions.alpha(0));
        addAction(Actions.alpha(0));

    }

    public Group getLabelGroup() {
        return labelGroup;
    }

    /**
     * Acts on testWorld's start button, chat button and complete-test group, not on this button.
     * The two buttons lose input, wait 0.1 s, fade over 0.3 s and turn invisible, while the
     * complete-test group only fades.
     */
    public void hide() {

        testWorld.getStartButton().addAction(Actions.sequence(Actions.touchable(Touchable.disabled), Actions.delay(0.1f), Actions.alpha(0, 0.3f), Actions.visible(false)));
        testWorld.getStartButton().getLabelGroup().addAction(Actions.sequence(Actions.delay(0.1f), Actions.alpha(0, 0.3f), Actions.visible(false)));

        testWorld.getChatButton().addAction(Actions.sequence(Actions.touchable(Touchable.disabled), Actions.delay(0.1f), Actions.alpha(0, 0.3f), Actions.visible(false)));
        testWorld.getChatButton().getLabelGroup().addAction(Actions.sequence(Actions.delay(0.1f), Actions.alpha(0, 0.3f), Actions.visible(false)));

        testWorld.getCompleteTest().addAction(Actions.sequence(Actions.delay(0.1f), Actions.alpha(0, 0.3f)));
        testWorld.getCompleteTest().getLabelGroup().addAction(Actions.sequence(Actions.delay(0.1f), Actions.alpha(0, 0.3f)));

    }

    /**
     * After 0.5 s the button becomes visible and touchable, then fades to 0.75 alpha over 0.5 s,
     * and input is enabled again at the end. The label fades to 1 on the same timing.
     */
    public void show() {
        addAction(Actions.sequence(Actions.delay(0.5f), Actions.visible(true), Actions.touchable(Touchable.enabled), Actions.alpha(0.75f, 0.5f), Actions.touchable(Touchable.enabled)));
        labelGroup.addAction(Actions.sequence(Actions.delay(0.5f), Actions.visible(true), Actions.alpha(1f, 0.5f)));
    }

    /**
     * Same sequence as show(), without the initial wait.
     */
    public void showAfterChat() {
        addAction(Actions.sequence(Actions.visible(true), Actions.touchable(Touchable.enabled), Actions.alpha(0.75f, 0.5f), Actions.touchable(Touchable.enabled)));
        labelGroup.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1f, 0.5f)));
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Example: an 80-high button and a 50-high label put the label at getY() + (80-50)/2 + 3 =
        // getY() + 18, just above center.
        labelGroup.setPosition(getX() + (getWidth() - startLabel.getWidth()) / 2f, getY() + (getHeight() - startLabel.getHeight()) / 2f + 3f);
    }

}
