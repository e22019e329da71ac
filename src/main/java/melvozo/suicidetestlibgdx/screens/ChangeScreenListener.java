/*
 * Callbacks a screen uses to request world creation and screen switches.
 */
package melvozo.suicidetestlibgdx.screens;

public interface ChangeScreenListener {

    void changeScreen(int screenType);
    void createGameWorld();
}
