package melvozo.suicidetestlibgdx.objects;

/**
 * Callback for keypad state changes sent by Keypad.onChange.
 */
public interface KeypadChangeListener {

    // When the keypad state changes.
    public void onKeypadChange(int height, boolean visible, int screenHeight);
}
