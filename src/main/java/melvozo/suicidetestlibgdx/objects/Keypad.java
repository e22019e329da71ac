/*
 * Holds keypad height, visibility and screen size in one static instance and tells registered
 * listeners about them on request. The setters only store values; nothing is sent until onChange()
 * is called, which passes height, visibility and screen height to each listener in turn.
 */
package melvozo.suicidetestlibgdx.objects;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.DelayedRemovalArray;

public class Keypad {

    /**
     * Listeners are matched by identity, not equals(), in both addListener and removeListener.
     */
    private static final DelayedRemovalArray<KeypadChangeListener> listeners = new DelayedRemovalArray<>(0);
    private static final Keypad keypad = new Keypad();

    private int height;
    private boolean visible;
    private int screenHeight;
    private int screenWidth;

    static {
        // Runs on first use of the class and reads Gdx.app, so the application must already be
        // running; desktop starts with height -1 and visible true, and every other type with 0 and
        // false.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            keypad.height = -1;
            keypad.visible = true;
        } else {
            keypad.height = 0;
            keypad.visible = false;
        }
    }

    // Get.
    public static int getHeight() {
        return keypad.height;
    }

    // Get.
    public static boolean isVisible() {
        return keypad.visible;
    }

    // Set.
    public static void setHeight(int height) {
        keypad.height = height;
    }

    // Set.
    public static void setVisible(boolean visible) {
        keypad.visible = visible;


    }

    // Get.
    public static int getScreenHeight() {
        return keypad.screenHeight;
    }

    // Set.
    public static void setScreenHeight(int screenHeight) {
        keypad.screenHeight = screenHeight;
    }

    // Get.
    public static int getScreenWidth() {
        return keypad.screenWidth;
    }

    // Set.
    public static void setScreenWidth(int screenWidth) {
        keypad.screenWidth = screenWidth;
    }

    // Add a listener.
    public static boolean addListener(KeypadChangeListener listener) {
        // The same instance is never added twice; a repeat call leaves the array unchanged and
        // returns false.
        if (!listeners.contains(listener, true)) {
            listeners.add(listener);
            return true;
        }
        return false;
    }

    // Remove a listener.
    public static void removeListener(KeypadChangeListener listener) {
        listeners.removeValue(listener, true);
    }

    // Notify listeners
    public static void onChange() {
        // Locks on the listener array, as clearListeners() does; screen width is stored but not
        // passed on to listeners.
        synchronized (listeners) {
            // A listener may remove itself or another while being told; the removal waits for end().
            listeners.begin();
            for (KeypadChangeListener listener : listeners) {
                listener.onKeypadChange(keypad.height, keypad.visible, keypad.screenHeight);
            }
            listeners.end();
        }
    }

    // Clear listeners.
    public static void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }
}
