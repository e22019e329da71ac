/*
 * Starts the real game on its own thread and waits until its world exists. It then gives tests
 * three ways in: run posts a task to the game thread and blocks until it has finished, step
 * renders the current screen with a fixed 1/60 s per frame, and click sends a touch to the game's
 * input processor. Because the overridden render stops the game's own frames once the world
 * exists, screens advance only when a test calls step.
 */
package melvozo.suicidetestlibgdx;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Timer;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the real game in-process with the LWJGL3 backend (under Xvfb here), with preferences of its
 * own. Scene work goes through Gdx.app.postRunnable; one game at a time.
 */
public class GameRunner {

    public final SuicideTest game;
    public final TestWorld world;
    private final Thread thread;
    private Throwable failure;

    public GameRunner(AndroidDevice device) throws Exception {
        // A non-null Gdx.app means an earlier game already ran in this JVM.
        if (Gdx.app != null) {
            // The shared timer outlives an app: drop the polling tasks of earlier games.
            Timer.instance().clear();
        }
        game = new SuicideTest(device) {
            @Override
            public void render() {
                // Once the world exists, time moves only through step(), in even frames.
                if (getTestWorld() == null) {
                    super.render();
                }
            }
        };
        final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(450, 800);
        config.disableAudio(true);
        // A fresh temporary directory per runner keeps saved values such as COMPLETED_TEST and
        // LAST_NICKNAME from carrying over between tests.
        config.setPreferencesConfig(java.nio.file.Files.createTempDirectory("prefs").toString(), Files.FileType.Absolute);
        // The application constructor runs the loop until exit, so it gets its own thread; close()
        // ends it.
        thread = new Thread(() -> new Lwjgl3Application(game, config));
        thread.start();
        long end = System.currentTimeMillis() + 30000;
        while (game.getTestWorld() == null) {
            // Fails at once if the thread has died, or after 30 s.
            assertTrue("the game world was not created", thread.isAlive() && System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        world = game.getTestWorld();
        // Returns only once the loop is executing runnables.
        run(() -> { });
    }

    /** Runs the task on the game's thread and waits for it. */
    public void run(final Runnable task) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                // Kept and thrown again on the test thread, so an assertion inside a task fails
                // the test.
                failure = t;
            }
            done.countDown();
        });
        assertTrue(done.await(30, TimeUnit.SECONDS));
        if (failure != null) {
            throw new AssertionError(failure);
        }
    }

    /** Moves the current screen on by the given time, frame by frame. */
    public void step(final float seconds) throws Exception {
        run(() -> {
            // Renders seconds * 60 frames, e.g. 90 for 1.5 s, all inside one task, so nothing else
            // runs between them.
            for (int i = 0; i < seconds * 60; i++) {
                game.getScreen().render(1 / 60f);
            }
        });
    }

    /** Taps the middle of the actor through the input processor that the game has set. */
    public void click(final Actor actor) throws Exception {
        run(() -> {
            Vector2 point = actor.getStage().stageToScreenCoordinates(
                    actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
            Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
            Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
        });
    }

    public void close() throws Exception {
        Gdx.app.exit();
        thread.join(30000);
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // Only fields declared on the object's own class are found, not inherited ones; a
            // missing field fails as an AssertionError.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
