/*
 * A small prompt button whose localized caption asks the user to complete the test, shown by a
 * brief flash that fades in, holds and fades out. Tapping it starts the test through the device
 * bridge when one exists: it sets BLOCK_LOAD, restarts the shared Timer, asks for an interstitial
 * ad and sets up the ad handler. It then shows the quiz table and counter either way. As with
 * ChatButton, the caption is a separate group that setPosition keeps centred, and transform is on
 * only while the button is pressed.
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
import com.badlogic.gdx.utils.Timer;

import melvozo.suicidetestlibgdx.AndroidDevice;
import melvozo.suicidetestlibgdx.Constants;
import melvozo.suicidetestlibgdx.SuicideTest;
import melvozo.suicidetestlibgdx.TestWorld;
import melvozo.suicidetestlibgdx.fonts.FontsFabric;
import melvozo.suicidetestlibgdx.fonts.MyLabel;
import melvozo.suicidetestlibgdx.localizations.Texts;

public class CompleteTest extends Group {

    private TestWorld testWorld;
    private Label.LabelStyle textStyle;
    private Skin skin;
    private ScaleButton.ScaleButtonStyle scaleButtonStyle;
    private ScaleButton scaleButton;
    private Group labelGroup;
    private MyLabel startLabel;

    public CompleteTest(final TestWorld testWorld, String drawable) {
        setTransform(false);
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
        // Shrinks the button to 1/2.7 of its width and half its height before the group and
        // caption are sized from it; a 540x200 image becomes 200x100.
        scaleButton.setSize(scaleButton.getWidth()/2.7f, scaleButton.getHeight()/2);

        setSize(scaleButton.getWidth(), scaleButton.getHeight());
        scaleButton.setItem(this);

        labelGroup = new Group();
        labelGroup.setTransform(false);
        startLabel = new MyLabel("",textStyle);
        // Scaled to 0.8 and wrapped to fit the narrower button; the text is set after the width
        // and wrap so that it wraps at that width.
        startLabel.setFontScale(0.8f);
        startLabel.setWidth(getWidth());
        startLabel.setWrap(true);
        startLabel.setAlignment(Align.center);
        startLabel.setText(Texts.get("complete_test"));
        labelGroup.setTouchable(Touchable.disabled);

        // Проверка на нажатие
        addListener(new ChangeListener(){
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                AndroidDevice androidDevice = SuicideTest.getAndroidDevice();

                // The device steps run only with a bridge present, but the quiz and counter appear
                // either way.
                if(androidDevice != null) {
                    androidDevice.startTest();
                    Constants.BLOCK_LOAD = true;
                    Timer.instance().start();
                    androidDevice.requestNewInterstitialAd();
                    testWorld.initAdHandler(Constants.AD_VIEW_WIDTH, Constants.AD_VIEW_HEIGHT, androidDevice.isAdLoaded());
                }

                testWorld.getQuizTable().show();
                testWorld.getCounterHandler().show();
            }
        });

        // Проверка на нажатие
        addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, final float x, final float y, int pointer, int button) {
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

    public void show() {
        // The group reaches 0.75 alpha at 0.4 s, holds until 1.1 s and is transparent again at 1.5
        // s; the caption's 0.5 s + 0.5 s + 0.5 s sequence also ends at 1.5 s.
        addAction(Actions.sequence(
                Actions.alpha(0.75f, 0.4f),
                Actions.delay(0.7f),
                Actions.alpha(0, 0.4f)));

        labelGroup.addAction(Actions.sequence(Actions.alpha(1, 0.5f), Actions.delay(0.5f), Actions.alpha(0, 0.5f)));
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Centres the caption on the button and raises it 3 units, as in ChatButton.
        labelGroup.setPosition(getX() + (getWidth() - startLabel.getWidth())/2, getY() + (getHeight() - startLabel.getHeight())/2 + 3);
    }
}
