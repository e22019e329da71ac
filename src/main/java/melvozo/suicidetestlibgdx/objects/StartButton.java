/*
 * Builds a start button from a skin drawable and a centered localized label, kept transparent and
 * untouchable until show() or showAfterChat() fades it in. A press reaches this group as a
 * ChangeEvent. On a device it then runs the device's startTest, ad and Timer steps. In every case
 * it reveals the quiz table and counter and calls hide(). The label lives in its own labelGroup,
 * which is handed to the scale button, and setPosition keeps it centered over the button. A press
 * listener switches transform on for both groups while they are touched.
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

public class StartButton extends Group {

    private TestWorld testWorld;
    private Label.LabelStyle textStyle;
    private Skin skin;
    private ScaleButton.ScaleButtonStyle scaleButtonStyle;
    private ScaleButton scaleButton;
    private Group labelGroup;
    private MyLabel startLabel;

    public StartButton(final TestWorld testWorld, String drawable) {

        setTransform(false);
        // Input stays off until show() or showAfterChat() enables it, so the button cannot be
        // pressed while transparent.
        setTouchable(Touchable.disabled);

        this.testWorld = testWorld;

        textStyle = new Label.LabelStyle();
        // AssetManager.get throws if FONT_LARGE is not loaded yet, so assets must finish loading
        // before this is constructed.
        textStyle.font = testWorld.getAssetManager().get(FontsFabric.FONT_LARGE, BitmapFont.class);

        skin = testWorld.getSkin();

        scaleButtonStyle = new ScaleButton.ScaleButtonStyle();

        // Skin.getDrawable throws when nothing is registered under the given name.
        scaleButtonStyle.up = skin.getDrawable(drawable);

        scaleButton = new ScaleButton(scaleButtonStyle);

        // The group takes the button's size, which setPosition uses to center the label.
        setSize(scaleButton.getWidth(), scaleButton.getHeight());

        scaleButton.setItem(this);

        labelGroup = new Group();
        labelGroup.setTransform(false);
        startLabel = new MyLabel(Texts.get("start"), textStyle);
        // The label spans the full group width and centers its text, so the horizontal offset in
        // setPosition stays zero unless either width changes later.
        startLabel.setWidth(getWidth());
        startLabel.setAlignment(Align.center);
        labelGroup.setTouchable(Touchable.disabled);

        // Runs for a ChangeEvent fired on this group or on a child such as scaleButton, since
        // scene2d events bubble up to ancestors.
        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                AndroidDevice androidDevice = SuicideTest.getAndroidDevice();
                // With no device the ad and Timer steps are skipped, but the quiz below still
                // opens.
                if (androidDevice != null) {
                    androidDevice.startTest();
                    Constants.BLOCK_LOAD = true;
                    // Resumes the shared libGDX Timer so its scheduled tasks run again.
                    Timer.instance().start();
                    // The interstitial is requested before isAdLoaded() is read, so initAdHandler
                    // receives whatever the device reports right after that request.
                    androidDevice.requestNewInterstitialAd();
                    testWorld.initAdHandler(Constants.AD_VIEW_WIDTH, Constants.AD_VIEW_HEIGHT, androidDevice.isAdLoaded());

                }

                testWorld.getQuizTable().show();
                testWorld.getCounterHandler().show();
                // Starts the fades on the world's start button, chat button and complete-test
                // group; see hide().
                hide();

            }
        });

        addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Transform is off while idle; turning it on at touch lets scale or rotation set
                // on these groups show when drawn, and exit switches it off again.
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

        // Both groups start fully transparent, since alpha(0) with no duration applies on the next
        // act.
        labelGroup.addAction(Actions.alpha(0));
        addAction(Actions.alpha(0));

    }

    public Group getLabelGroup() {
        return labelGroup;
    }

    /**
     * Acts on the buttons registered with testWorld, not on this instance. Each button loses input
     * at once, waits 0.1 s, fades out over 0.3 s and is then made invisible. The complete-test
     * group fades on the same timing but stays visible at alpha 0.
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
     * After a 0.5 s wait the button becomes visible and touchable, then fades to 0.75 alpha over
     * 0.5 s, and input is enabled again at the end. The label fades to full opacity on the same
     * timing.
     */
    public void show() {

        addAction(Actions.sequence(Actions.delay(0.5f), Actions.visible(true), Actions.touchable(Touchable.enabled), Actions.alpha(0.75f, 0.5f), Actions.touchable(Touchable.enabled)));
        labelGroup.addAction(Actions.sequence(Actions.delay(0.5f), Actions.visible(true), Actions.alpha(1f, 0.5f)));

    }

    /**
     * Same sequence as show(), without the 0.5 s wait.
     */
    public void showAfterChat() {

        addAction(Actions.sequence(Actions.visible(true), Actions.touchable(Touchable.enabled), Actions.alpha(0.75f, 0.5f), Actions.touchable(Touchable.enabled)));
        labelGroup.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1f, 0.5f)));

    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Places labelGroup from this group's own x and y, so both use the same parent
        // coordinates. Example: a 100-high button with a 60-high label puts the label at getY() +
        // (100-60)/2 + 3 = getY() + 23.
        labelGroup.setPosition(getX() + (getWidth() - startLabel.getWidth()) / 2f, getY() + (getHeight() - startLabel.getHeight()) / 2f + 3f);
    }

}
