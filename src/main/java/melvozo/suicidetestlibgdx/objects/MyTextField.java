/*
 * Adds nothing to scene2d's TextField; the constructor passes the text and style on.
 */
package melvozo.suicidetestlibgdx.objects;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

/**
 * The chat's text field.
 */
public class MyTextField extends TextField {

    public MyTextField(String text, TextFieldStyle style) {
        super(text, style);
    }
}
