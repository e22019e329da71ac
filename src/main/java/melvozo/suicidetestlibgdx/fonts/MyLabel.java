/*
 * A scene2d Label that multiplies every font scale by FONT_SCALE_FACTOR, keeps its height at the
 * font's scaled cap height, and snaps every position to whole units.
 */
package melvozo.suicidetestlibgdx.fonts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import melvozo.suicidetestlibgdx.Constants;

public class MyLabel  extends Label
{
    /**
     * Computed once, when the class loads, from the backbuffer height, so Gdx.graphics must exist
     * before MyLabel is first touched.
     */
    public static final float FONT_SCALE_FACTOR = (Constants.GAME_HEIGHT / Gdx.graphics.getHeight());

    public MyLabel(CharSequence text, LabelStyle style)
    {
        super(text, style);
        // Goes through the override below, so the effective scale becomes FONT_SCALE_FACTOR.
        this.setFontScale(1.0f);
        this.setSize(getPrefWidth()
                , getStyle().font.getCapHeight() * FONT_SCALE_FACTOR
        );
    }

    @Override
    public void setPosition(float x, float y)
    {
        // The int cast truncates toward zero; for example, 10.7 becomes 10 and -0.5 becomes 0.
        super.setPosition((int) x, (int) y);
    }

    @Override
    public void setX(float x)
    {
        super.setX((int) x);
    }

    @Override
    public void setY(float y)
    {
        super.setY((int) y);
    }

    @Override
    public void setPosition(float x, float y, int alignment)
    {
        super.setPosition((int) x, (int) y, alignment);
    }

    @Override
    public void setText(CharSequence newText)
    {
        super.setText(newText);
        // Empty text has zero preferred width. The label then keeps its width and takes the
        // preferred height instead of the cap height.
        if(this.getPrefWidth() == 0)
        {
            this.setHeight(this.getPrefHeight());
            return;
        }
        this.setSize(getPrefWidth(), getStyle().font.getCapHeight() * FONT_SCALE_FACTOR);
    }

    public void setFontScale(float fontScale)
    {
        super.setFontScale(fontScale * FONT_SCALE_FACTOR);
    }
}
