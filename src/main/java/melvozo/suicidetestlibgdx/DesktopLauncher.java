/*
 * Runs SuicideTest through LWJGL3 in a 450 by 800 window, the size GameRunner also uses. The
 * no-argument constructor leaves the game with no device.
 */
package melvozo.suicidetestlibgdx;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: the game without a device, in a portrait window.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Suicide Test");
        config.setWindowedMode(450, 800);
        new Lwjgl3Application(new SuicideTest(), config);
    }
}
