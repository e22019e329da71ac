/*
 * A Button subclass that gives press feedback by scaling other groups rather than itself. On the
 * first frame drawn while pressed, it plays the style's sound if one is set and scales the item
 * and label group to 0.9. On the first frame drawn after release, it scales them back to 1. The
 * isPressedOnce flag limits each change to once per press, and because the check lives in draw,
 * nothing changes while the button is not drawn. ScaleButtonStyle adds a sound and two integer
 * deltas to ButtonStyle.
 */
package melvozo.suicidetestlibgdx.objects;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class ScaleButton extends Button {
    /**
     * Keeps the style typed as ScaleButtonStyle so its sound can be read. The no-argument and
     * drawable constructors create an empty style whose sound is null.
     */
    protected ScaleButtonStyle istyle;
    protected Group item;
    float originalWidth;
    float originalHeight;
    /**
     * True from the first pressed frame until the first unpressed frame.
     */
    boolean isPressedOnce = false;
    private Group labelGroup;

    public ScaleButton() {
        super();
        istyle = new ScaleButtonStyle();
    }

    public ScaleButton(Actor child, ScaleButtonStyle style) {
        super(child, style);
        istyle = style;
    }

    public ScaleButton(Skin skin) {
        super(skin);
        // Two separate skin lookups, one for a default ButtonStyle and one for a default
        // ScaleButtonStyle; Skin.get throws when either is missing.
        setStyle(skin.get(ButtonStyle.class));
        istyle = skin.get(ScaleButtonStyle.class);
    }

    public ScaleButton(Skin skin, String styleName) {

        super(skin, styleName);
        istyle = skin.get(styleName, ScaleButtonStyle.class);
    }

    public ScaleButton(Drawable up, Drawable down, Drawable checked) {
        super(up, down, checked);
        istyle = new ScaleButtonStyle();
    }

    public ScaleButton(ScaleButtonStyle style) {
        super(style);
        istyle = style;
    }

    public ScaleButton(Actor child, Skin skin, String styleName) {
        this(child, skin.get(styleName, ScaleButtonStyle.class));
    }

    public ScaleButton(Actor child, Skin skin) {
        this(child, skin.get(ScaleButtonStyle.class));
    }

    public ScaleButton(Drawable up, Drawable down) {
        this(up, down, null);
    }

    public ScaleButton(Drawable up) {
        this(up, null, null);
    }

    public void setItem(Group item) {
        this.item = item;
        // The origin comes from the item's current size, so the item must be sized before this
        // call.
        item.setOrigin(item.getWidth() / 2f, item.getHeight() / 2f);
    }

    public void setLabelGroup(Group labelGroup) {
        this.labelGroup = labelGroup;
        // Align.center also uses the current size, so the label group must be sized first.
        this.labelGroup.setOrigin(Align.center);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        super.draw(batch, parentAlpha);

        // Scale changes happen only on the transition between states, not on every frame.
        if (isPressed()) {
            if (!isPressedOnce) {
                if (istyle.sound != null)
                    istyle.sound.play();
                isPressedOnce = true;

                if (item != null)
                    item.setScale(0.9f, 0.9f);

                if (labelGroup != null)
                    labelGroup.setScale(0.9f, 0.9f);
            }

        } else {
            if (isPressedOnce) {

                isPressedOnce = false;

                if (item != null)
                    item.setScale(1f, 1f);

                if (labelGroup != null)
                    labelGroup.setScale(1f, 1f);
            }
        }

    }

    public static class ScaleButtonStyle extends ButtonStyle {

        /**
         * Both deltas default to 2, and the copy constructors carry them over.
         */
        public int changeInWidth = 2;
        public int changeInHeight = 2;
        public Sound sound = null;

        public ScaleButtonStyle() {
            super();
        }

        public ScaleButtonStyle(int width, int height) {
            super();
            this.changeInHeight = height;
            this.changeInWidth = width;
        }

        public ScaleButtonStyle(Drawable up, Drawable down, Drawable checked) {
            super(up, down, checked);
        }

        public ScaleButtonStyle(ScaleButtonStyle style) {
            super(style);
            this.changeInHeight = style.changeInHeight;
            this.changeInWidth = style.changeInWidth;
            this.sound = style.sound;
        }

        /**
         * Builds from a plain ButtonStyle plus explicit deltas and a sound.
         */
        public ScaleButtonStyle(ButtonStyle style, int width, int height, Sound sound) {
            super(style);
            this.changeInHeight = height;
            this.changeInWidth = width;
            this.sound = sound;
        }

    }

}
