/*
 * Shows the localized title as a scaled label that slides down from y 820 to 630, centered
 * horizontally on the game width. The constructor plays that slide once. show() and
 * showAfterChat() reset the title to the top and replay the slide, with and without a 0.5 s wait,
 * and hide() fades it out.
 */
package melvozo.suicidetestlibgdx.objects;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import melvozo.suicidetestlibgdx.Constants;
import melvozo.suicidetestlibgdx.TestWorld;
import melvozo.suicidetestlibgdx.fonts.FontsFabric;
import melvozo.suicidetestlibgdx.fonts.MyLabel;
import melvozo.suicidetestlibgdx.localizations.Texts;

public class TitleHandler extends Group {

    /**
     * Font scale applied to the title label before the group copies the label's size.
     */
    private float scale = 1.3f;
    private Label.LabelStyle textStyle;
    private MyLabel titleLabel;

    public TitleHandler(TestWorld testWorld) {
        setTransform(false);

        textStyle = new Label.LabelStyle();
        textStyle.font = testWorld.getAssetManager().get(FontsFabric.FONT_LARGE, BitmapFont.class);
        titleLabel = new MyLabel(Texts.get("title"), textStyle);

        titleLabel.setFontScale(scale);
        setSize(titleLabel.getWidth(), titleLabel.getHeight());
        // Example: a 400-wide title on a 720-wide game gets x = (720-400)/2 = 160.
        setPosition((Constants.GAME_WIDTH - getWidth()) / 2f, 820f);
        titleLabel.setTouchable(Touchable.disabled);
        titleLabel.setAlignment(Align.center);

        addActor(titleLabel);

        // Swing interpolation swings past the end point before settling at 630.
        addAction(Actions.moveTo((Constants.GAME_WIDTH - getWidth()) / 2f , 630f, 1f, Interpolation.swing));
    }

    public void show() {
        // The reset is needed because hide() leaves the title at 630, and without it the slide
        // would cover no distance.
        setPosition((Constants.GAME_WIDTH - getWidth()) / 2f, 820f);
        addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1), Actions.delay(0.5f), Actions.moveTo((Constants.GAME_WIDTH - getWidth()) / 2f , 630f, 1f, Interpolation.swing)));
    }

    public void showAfterChat() {
        setPosition((Constants.GAME_WIDTH - getWidth()) / 2f, 820f);
        addAction(Actions.sequence(Actions.visible(true), Actions.alpha(1), Actions.moveTo((Constants.GAME_WIDTH - getWidth()) / 2f , 630f, 1f, Interpolation.swing)));
    }

    public void hide() {
        // Only fades and hides; the position is left for show() or showAfterChat() to reset.
        addAction(Actions.sequence(Actions.alpha(0, 0.5f), Actions.visible(false)));
    }

}
