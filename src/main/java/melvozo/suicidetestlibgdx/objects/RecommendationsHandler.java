/*
 * Full-screen panel that shows the localised "recommendations_text" in a wrapped, centred label
 * inside a scroll pane over a nine-patch background. It starts hidden and transparent. show makes
 * it visible at once, then waits 0.5 s and fades to full opacity; hide fades out over 0.5 s and
 * then turns it invisible.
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
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;

import melvozo.suicidetestlibgdx.AtlasFabric;
import melvozo.suicidetestlibgdx.Constants;
import melvozo.suicidetestlibgdx.TestWorld;
import melvozo.suicidetestlibgdx.fonts.FontsFabric;
import melvozo.suicidetestlibgdx.fonts.MyLabel;
import melvozo.suicidetestlibgdx.localizations.Texts;

public class RecommendationsHandler extends Group {

    private Image imageTable;
    private Label.LabelStyle textStyle;
    private MyLabel recommendationLabel;
    private ScrollPane scrollPane;
    /**
     * Applied through setFontScale on the label only, leaving the shared font's size unchanged.
     */
    private float scale = 0.85f;

    public RecommendationsHandler(final TestWorld testWorld) {
        super();

        setTransform(false);
        setVisible(false);

        textStyle = new Label.LabelStyle();
        textStyle.font = testWorld.getAssetManager().get(FontsFabric.FONT_LARGE, BitmapFont.class);

        imageTable = new Image(new NinePatch(
                testWorld.getAssetManager().<TextureAtlas>get(AtlasFabric.MAIN_ATLAS).findRegion("table"),
                0, 0, 65, 65));
        imageTable.setSize(Constants.GAME_WIDTH, Constants.GAME_HEIGHT);

        recommendationLabel = new MyLabel("", textStyle);
        recommendationLabel.setFontScale(scale);
        recommendationLabel.setWrap(true);
        // A wrapped label with a fixed width can derive its height from the text, and the scroll
        // pane uses that height to decide how far it can scroll.
        recommendationLabel.setWidth(Constants.GAME_WIDTH);
        recommendationLabel.setText(Texts.get("recommendations_text"));
        setSize(Constants.GAME_WIDTH, Constants.GAME_HEIGHT);

        // The label ignores touches, so drags go to the scroll pane.
        recommendationLabel.setTouchable(Touchable.disabled);
        recommendationLabel.setAlignment(Align.center);
        scrollPane = new ScrollPane(recommendationLabel);
        // Overscroll is off on both axes, so scrolling stops hard at each end instead of bouncing.
        scrollPane.setOverscroll(false, false);
        // The pane is 20 px shorter than the panel and placed at y = 10, leaving 10 px above and
        // below the text.
        scrollPane.setSize(Constants.GAME_WIDTH - 10, Constants.GAME_HEIGHT - 20);
        scrollPane.setPosition(12, 10);

        addActor(imageTable);
        addActor(scrollPane);

        // Alpha starts at 0 so show fades in from fully transparent.
        addAction(Actions.alpha(0));
    }

    /**
     * Visibility is set before the delay, so the panel is present but fully transparent during the
     * 0.5 s wait.
     */
    public void show() {
        addAction(Actions.sequence(
                Actions.visible(true),
                Actions.delay(0.5f),
                Actions.alpha(1, 0.5f)));
    }

    public void hide() {
        addAction(Actions.sequence(
                Actions.alpha(0, 0.5f),
                Actions.visible(false)));
    }
}
