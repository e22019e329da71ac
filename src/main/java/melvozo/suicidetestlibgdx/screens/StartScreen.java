/*
 * Shows a centered background while the AssetManager loads its queued assets, polling it once per
 * frame. When loading finishes, it asks the listener to build the game world and then to switch to
 * the test screen.
 */
package melvozo.suicidetestlibgdx.screens;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import melvozo.suicidetestlibgdx.Constants;
import melvozo.suicidetestlibgdx.SuicideTest;

public class StartScreen extends AbstractScreen {

    /**
     * Seconds spent on this screen, summed from the frame deltas.
     */
    private float time = 0;
    ChangeScreenListener changeScreenListener;
    AssetManager assetManager;


    public StartScreen(AssetManager assetManager, Stage stage, ChangeScreenListener changeScreenListener) {
        super(stage);
        this.assetManager = assetManager;
        this.changeScreenListener = changeScreenListener;

        Image background = new Image(assetManager.<TextureAtlas>get(
                "start_screen/start_screen.atlas").findRegion("background"));
        background.setPosition((Constants.GAME_WIDTH - background.getWidth()) / 2,0);
        stage.addActor(background);
    }

    @Override
    public void render(float dt) {
        super.render(dt);
        time += dt;
        // once all assets are loaded, build the world and switch to the test screen
        if(assetManager.update()){
            changeScreenListener.createGameWorld();
            changeScreenListener.changeScreen(SuicideTest.TEST_SCREEN);
        }
    }
}
