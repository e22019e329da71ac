/*
 * Shows a question-progress counter as a large-font label inside a group that starts hidden and
 * fully transparent, and show() and hide() fade it in and out with queued actions. The group takes
 * its size from the label's starting text and is centred horizontally below the title, so the
 * title handler must already exist when this is constructed.
 */
package melvozo.suicidetestlibgdx.objects;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import melvozo.suicidetestlibgdx.Constants;
import melvozo.suicidetestlibgdx.TestWorld;
import melvozo.suicidetestlibgdx.fonts.FontsFabric;
import melvozo.suicidetestlibgdx.fonts.MyLabel;

public class CounterHandler extends Group {
    private MyLabel counterLabel;
    private Label.LabelStyle textStyle;
    private float scale = 1f;

    public CounterHandler(TestWorld testWorld) {
        setTransform(false);
        setVisible(false);
        addAction(Actions.alpha(0f));

        textStyle = new Label.LabelStyle();
        textStyle.font = testWorld.getAssetManager().get(FontsFabric.FONT_LARGE, BitmapFont.class);
        // Gives digits, slash and space equal advance widths so the label's width stays steady as
        // the count changes; this changes the loaded FONT_LARGE font itself, which other styles
        // also fetch.
        textStyle.font.setFixedWidthGlyphs("0123456789/ ");

        counterLabel = new MyLabel(" 1 / 29", textStyle);
        counterLabel.setFontScale(scale);

        setSize(counterLabel.getWidth(), counterLabel.getHeight());
        // With scale 1 the x is simply (GAME_WIDTH - width) / 2, and y puts the group's top 220
        // below the title's y.
        setPosition((Constants.GAME_WIDTH - getWidth() * scale) / 2, testWorld.getTitleHandler().getY() - getHeight() - 220);
        counterLabel.setTouchable(Touchable.disabled);
        counterLabel.setAlignment(Align.left);
        addActor(counterLabel);
    }


    /**
     * Waits half a second, makes the group visible, then fades alpha from 0 to 1 over 0.5 s.
     */
    public void show() {
        addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.visible(true),
                Actions.alpha(1f, 0.5f)));
    }

    public void hide() {
        addAction(Actions.sequence(
                Actions.alpha(0f, 0.5f),
                Actions.visible(false)));
    }


    public MyLabel getCounterLabel() {
        return counterLabel;
    }
}
