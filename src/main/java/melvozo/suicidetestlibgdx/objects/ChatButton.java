/*
 * A fading menu button with a localized caption that opens the chat, but only once the preferences
 * record a completed test; otherwise it flashes the complete-test prompt. Opening the chat fades
 * out the menu buttons and title, clears BLOCK_LOAD, restarts the shared Timer so chat polling
 * resumes, and after 0.5 s switches to the chat screen and shows Chat. The caption lives in a
 * separate group that is not added as a child here, and setPosition keeps it centred over the
 * button. Transform is switched on only while the button is pressed.
 */
package melvozo.suicidetestlibgdx.objects;

import com.badlogic.gdx.Gdx;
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
import com.badlogic.gdx.utils.Timer;

import melvozo.suicidetestlibgdx.Constants;
import melvozo.suicidetestlibgdx.SuicideTest;
import melvozo.suicidetestlibgdx.TestWorld;
import melvozo.suicidetestlibgdx.fonts.FontsFabric;
import melvozo.suicidetestlibgdx.fonts.MyLabel;
import melvozo.suicidetestlibgdx.localizations.Texts;

public class ChatButton extends Group {

    private TestWorld testWorld;
    private Label.LabelStyle textStyle;
    private Skin skin;
    private ScaleButton.ScaleButtonStyle scaleButtonStyle;
    private ScaleButton scaleButton;
    private Group labelGroup;
    private MyLabel startLabel;

    public ChatButton(final TestWorld testWorld, String drawable) {
        setTransform(false);
        // Taps are ignored until show or showAfterChat makes the button touchable.
        setTouchable(Touchable.disabled);

        this.testWorld = testWorld;

        textStyle = new Label.LabelStyle();
        textStyle.font = testWorld.getAssetManager().get(FontsFabric.FONT_LARGE, BitmapFont.class);

        skin = testWorld.getSkin();
        // Создаем экземпляр стиля для кнопки
        scaleButtonStyle = new ScaleButton.ScaleButtonStyle();
        scaleButtonStyle.up = skin.getDrawable(drawable);
        // Создаем экземпляр кнопки
        scaleButton = new ScaleButton(scaleButtonStyle);

        // The group takes the button's own size, and the caption width follows from it so centred
        // text lines up with the button.
        setSize(scaleButton.getWidth(), scaleButton.getHeight());
        scaleButton.setItem(this);

        labelGroup = new Group();
        labelGroup.setTransform(false);
        startLabel = new MyLabel(Texts.get("chat"), textStyle);
        startLabel.setWidth(getWidth());
        startLabel.setAlignment(Align.center);
        labelGroup.setTouchable(Touchable.disabled);

        addListener(new ChangeListener() {
                @Override
                public void changed (ChangeEvent event, Actor actor) {

                    // Reads the completed-test flag from preferences, which is false if it was
                    // never saved.
                    if(Gdx.app.getPreferences(Constants.SAVE).getBoolean(Constants.COMPLETED_TEST)) {
                        hide();
                        // Clears the flag that CompleteTest sets, and restarts the shared Timer,
                        // which chat polling stops after each poll.
                        Constants.BLOCK_LOAD = false;
                        Timer.instance().start();
                        // The 0.5 s delay outlasts the 0.4 s fade in hide (0.1 s delay plus 0.3 s
                        // fade) before the screen changes.
                        addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                testWorld.getSuicideTest().changeScreen(SuicideTest.CHAT_SCREEN);
                                testWorld.getChat().show();
                            }
                        })));
                    } else {
                        // Without a completed test, briefly shows the prompt to take it instead.
                        testWorld.getCompleteTest().show();
                    }
                }
            });

        // Проверка на нажатие
        addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, final float x, final float y, int pointer, int button) {
                // A group without transform ignores its scale and rotation when drawn, so
                // transform is enabled only while pressed and disabled again on exit.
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

        labelGroup.addAction(Actions.alpha(0));
        addAction(Actions.alpha(0));
    }

    public Group getLabelGroup() {
        return labelGroup;
    }

    /**
     * Fades out the start and chat buttons and their captions: touch is disabled at once, then a
     * 0.1 s delay and a 0.3 s fade to invisible. The complete-test prompt only fades to zero
     * alpha.
     */
    public void hide() {
        testWorld.getStartButton().addAction(Actions.sequence(Actions.touchable(Touchable.disabled),
                Actions.delay(0.1f),
                Actions.alpha(0, 0.3f), Actions.visible(false)));

        testWorld.getStartButton().getLabelGroup().addAction(Actions.sequence(
                Actions.delay(0.1f),
                Actions.alpha(0, 0.3f), Actions.visible(false)));

        testWorld.getChatButton().addAction(Actions.sequence(Actions.touchable(Touchable.disabled),
                        Actions.delay(0.1f),
                        Actions.alpha(0, 0.3f), Actions.visible(false)));

        testWorld.getChatButton().getLabelGroup().addAction(Actions.sequence(
                        Actions.delay(0.1f),
                        Actions.alpha(0, 0.3f), Actions.visible(false)));

        testWorld.getCompleteTest().addAction(Actions.sequence(
                Actions.delay(0.1f),
                Actions.alpha(0, 0.3f)));

        testWorld.getCompleteTest().getLabelGroup().addAction(Actions.sequence(
                Actions.delay(0.1f),
                Actions.alpha(0, 0.3f)));

        testWorld.getTitleHandler().hide();
    }

    public void show() {
        // After 0.5 s, becomes visible and touchable and fades to 0.75 alpha while the caption
        // fades to full.
        addAction(Actions.sequence(Actions.delay(0.5f), Actions.visible(true), Actions.touchable(Touchable.enabled),
                Actions.alpha(0.75f, 0.5f), Actions.touchable(Touchable.enabled)));

        labelGroup.addAction(Actions.sequence(Actions.delay(0.5f), Actions.visible(true), Actions.alpha(1, 0.5f)));
    }

    public void showAfterChat() {
        // Same as show but with no initial delay.
        addAction(Actions.sequence(Actions.visible(true), Actions.touchable(Touchable.enabled),
                Actions.alpha(0.75f, 0.5f), Actions.touchable(Touchable.enabled)));

        labelGroup.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1, 0.5f)));
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Centres the caption on the button and raises it 3 units: a 300x100 button at (10, 20)
        // with a 300x40 caption puts the caption at (10, 53).
        labelGroup.setPosition(getX() + (getWidth() - startLabel.getWidth())/2, getY() + (getHeight() - startLabel.getHeight())/2 + 3);
    }
}
