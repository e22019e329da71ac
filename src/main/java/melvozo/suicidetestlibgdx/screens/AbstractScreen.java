/*
 * Each frame clears the screen to opaque black, advances the stage by the frame time, and then
 * draws it, so the drawn frame already shows this frame's actions. Resizing refits the viewport
 * and recentres its camera. Subclasses supply the stage.
 */
package melvozo.suicidetestlibgdx.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Base of the game's screens: each one draws a single stage.
 */
public abstract class AbstractScreen implements Screen {

    protected Stage stage;

    public AbstractScreen(Stage stage) {
        this.stage = stage;
    }

    @Override
    public void render(float dt) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(dt);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}
