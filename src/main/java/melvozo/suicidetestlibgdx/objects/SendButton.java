/*
 * A group wrapping a ScaleButton drawn with the named skin drawable, centred in a group twice the
 * button's size on each axis. The ScaleButton scales this group on press. The group's transform is
 * on only from touch-down until the pointer exits, so that scaling is drawn only during a press.
 */
package melvozo.suicidetestlibgdx.objects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import melvozo.suicidetestlibgdx.TestWorld;

public class SendButton extends Group {

    private TestWorld testWorld;

    private Skin skin;
    private ScaleButton.ScaleButtonStyle scaleButtonStyle;
    private ScaleButton scaleButton;

    public SendButton(TestWorld testWorld, String drawable) {
        super();

        setTransform(false);

        this.testWorld = testWorld;

        this.skin = testWorld.getSkin();
        scaleButtonStyle = new ScaleButton.ScaleButtonStyle();
        scaleButtonStyle.up = skin.getDrawable(drawable);
        scaleButton = new ScaleButton(scaleButtonStyle);

        // A 64×64 drawable gives a 128×128 group with the button at (32, 32). Sizing the group
        // before setItem puts its scale origin at the centre.
        setSize(scaleButton.getWidth() * 2, scaleButton.getHeight() * 2);
        scaleButton.setItem(this);


        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Without transform the group ignores its scale, so this turns on the 0.9 shrink
                // for the duration of the press.
                setTransform(true);
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                super.exit(event, x, y, pointer, toActor);
                setTransform(false);
            }
        });

        scaleButton.setPosition((getWidth() - scaleButton.getWidth()) / 2, (getHeight() - scaleButton.getHeight()) / 2);
        addActor(scaleButton);
    }

    /**
     * Only delegates to Group.setPosition; unlike ResultsButton, there is no second actor to move.
     */
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
    }
}
