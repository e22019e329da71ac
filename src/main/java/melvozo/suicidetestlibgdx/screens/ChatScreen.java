/*
 * Builds a screen that shows the start screen's background atlas region, centered horizontally at
 * the bottom, with the TestWorld's chat actor on top of it; drawing is left to AbstractScreen.
 */
package melvozo.suicidetestlibgdx.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import melvozo.suicidetestlibgdx.Constants;
import melvozo.suicidetestlibgdx.TestWorld;
import melvozo.suicidetestlibgdx.fonts.FontsFabric;
import melvozo.suicidetestlibgdx.fonts.MyLabel;

public class ChatScreen extends AbstractScreen {

    private TestWorld testWorld;
    private MyLabel fps;

    public ChatScreen(Stage stage, TestWorld testWorld) {
        super(stage);
        this.testWorld = testWorld;

        Image background = new Image(testWorld.getAssetManager().<TextureAtlas>get(
                "start_screen/start_screen.atlas").findRegion("background"));
        // The background is centered horizontally: a 1000-wide region in a 720-wide game gets x =
        // -140, which crops both sides equally.
        background.setPosition((Constants.GAME_WIDTH - background.getWidth()) / 2,0);
        stage.addActor(background);
        // The chat is added after the background, so it is drawn over it and receives touches
        // first.
        stage.addActor(testWorld.getChat());

    }

    private void createFPSLabel(Stage stage){
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = testWorld.getAssetManager().get(FontsFabric.FONT_LARGE, BitmapFont.class);
        style.fontColor = Color.WHITE;
        fps = new MyLabel("", style);
        // The label is placed using its size while its text is still empty, about 200 px in from
        // the right edge and 20 px below the top.
        fps.setPosition(stage.getWidth() - fps.getWidth() - 200, Constants.GAME_HEIGHT - fps.getHeight() - 20);
        fps.setTouchable(Touchable.disabled);
        stage.addActor(fps);
    }

    @Override
    public void render(float dt) {
        super.render(dt);
    }
}
