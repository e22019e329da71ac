/*
 * Checks that a ScaleButton takes its press sound from the skin's ScaleButtonStyle, both for the
 * default style and for one named explicitly. It fakes a press on each button and draws it once.
 */
package melvozo.suicidetestlibgdx;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import org.junit.Test;

import melvozo.suicidetestlibgdx.objects.ScaleButton;

/**
 * The press of a ScaleButton built from a skin, which every button of the game is.
 */
public class ScaleButtonTest {

    @Test
    public void aButtonFromASkinPlaysTheSoundOfItsStyleWhenPressed() {
        Sound defaultSound = mock(Sound.class);
        Sound namedSound = mock(Sound.class);
        Skin skin = new Skin();
        for (String name : new String[]{"default", "named"}) {
            // A Skin keys its resources by type and name, so a plain ButtonStyle and a
            // ScaleButtonStyle can share one name.
            skin.add(name, new Button.ButtonStyle());
            skin.add(name, new ScaleButton.ScaleButtonStyle(new Button.ButtonStyle(), 2, 2,
                    name.equals("default") ? defaultSound : namedSound));
        }
        for (ScaleButton button : new ScaleButton[]{new ScaleButton(skin), new ScaleButton(skin, "named")}) {
            // Marks the button as visually pressed without any touch input; the test expects the
            // sound to play during the draw that follows.
            button.getClickListener().setVisualPressed(true);
            button.draw(mock(Batch.class), 1);
        }
        verify(defaultSound).play();
        verify(namedSound).play();
    }
}
