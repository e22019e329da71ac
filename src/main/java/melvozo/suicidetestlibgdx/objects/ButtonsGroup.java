/*
 * Builds the full-width yes/no answer row for the quiz. Both buttons refresh the question, and
 * "yes" first increments Constants.YES_COUNTER. Each LabelButton keeps its text in a separate
 * label group, which is added to this row after both buttons. The labels are therefore drawn over
 * the buttons, and because they are untouchable, touches reach the buttons. A button's setPosition
 * also moves its label group in this row's coordinates, so the buttons and labels must share this
 * parent.
 */
package melvozo.suicidetestlibgdx.objects;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import melvozo.suicidetestlibgdx.Constants;
import melvozo.suicidetestlibgdx.TestWorld;
import melvozo.suicidetestlibgdx.fonts.FontsFabric;
import melvozo.suicidetestlibgdx.fonts.MyLabel;
import melvozo.suicidetestlibgdx.localizations.Texts;

public class ButtonsGroup extends Group {

	private LabelButton yesButton, noButton;

	public ButtonsGroup(final TestWorld testWorld) {
		// With transform off, children are drawn without pushing a transform matrix.
		setTransform(false);
		yesButton = new LabelButton(testWorld, "btn_start", "yes",
				new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						Constants.YES_COUNTER++;
						testWorld.getQuizTable().refreshQuestion();
					}
				});
		noButton = new LabelButton(testWorld, "btn_start", "no",
				new ChangeListener() {
					@Override
					public void changed(ChangeEvent event, Actor actor) {
						testWorld.getQuizTable().refreshQuestion();
					}
				});

		// The row height comes from the yes button alone; both use the same "btn_start"
		// background.
		setSize(Constants.GAME_WIDTH, yesButton.getHeight());

		// Each button is inset by 15% of its width from its side. For example, with a width of 480
		// and buttons 200 wide, yes sits at x=30 and no at 480-230=250, ending at 450.
		yesButton.setPosition(noButton.getWidth() * 0.15f, 0);
		noButton.setPosition(getWidth() - noButton.getWidth() * 1.15f, 0);

		addActor(yesButton);
		addActor(noButton);

		addActor(yesButton.getLabelGroup());
		addActor(noButton.getLabelGroup());
	}

	public LabelButton getYesButton() {
		return yesButton;
	}

	public LabelButton getNoButton() {
		return noButton;
	}

	/**
	 * A group sized to its skin background, holding a ScaleButton and owning a label group that
	 * the outer row adds and draws.
	 */
	class LabelButton extends Group {
		private MyLabel startLabel;
		private Label.LabelStyle textStyle;
		private ScaleButton.ScaleButtonStyle scaleButtonStyle;

		private Group labelGroup;
		private ScaleButton scaleButton;
		private Skin skin;

		public LabelButton(TestWorld testWorld, String bgName, String text,
				ChangeListener changeListener) {
			setTransform(false);
			textStyle = new Label.LabelStyle();
			textStyle.font = testWorld.getAssetManager().get(
					FontsFabric.FONT_LARGE, BitmapFont.class);

			skin = testWorld.getSkin();

			scaleButtonStyle = new ScaleButton.ScaleButtonStyle();
			scaleButtonStyle.up = skin.getDrawable(bgName);

			scaleButton = new ScaleButton(scaleButtonStyle);
			setSize(scaleButton.getWidth(), scaleButton.getHeight());
			scaleButton.setItem(this);

			labelGroup = new Group();
			labelGroup.setTransform(false);

			// text is a bundle key such as "yes", not the text shown.
			startLabel = new MyLabel(Texts.get(text), textStyle);

			// The label spans the whole button width with centered text, so the centering in
			// setPosition leaves no horizontal offset.
			startLabel.setWidth(getWidth());
			startLabel.setAlignment(Align.center);

			labelGroup.setTouchable(Touchable.disabled);

			addListener(changeListener);

			// Transforms are on only from touch down until the pointer exits, so any scale or
			// rotation on these groups is drawn only while pressed.
			addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					LabelButton.this.setTransform(true);
					labelGroup.setTransform(true);
					return super.touchDown(event, x, y, pointer, button);
				}

				@Override
				public void exit(InputEvent event, float x, float y,
						int pointer, Actor toActor) {
					super.exit(event, x, y, pointer, toActor);
					LabelButton.this.setTransform(false);
					labelGroup.setTransform(false);
				}
			});

			// The label group is sized to the label so the centering arithmetic in setPosition
			// uses matching sizes.
			labelGroup.setSize(startLabel.getWidth(), startLabel.getHeight());
			labelGroup.addActor(startLabel);

			scaleButton.setLabelGroup(labelGroup);

			addActor(scaleButton);
		}

		public Group getLabelGroup() {
			return labelGroup;
		}

		/**
		 * Centers the label group over the button in the parent's coordinates and raises it 3
		 * units. For example, a 200x80 button at (30,0) with a 40-high label puts the group at
		 * (30,23).
		 */
		@Override
		public void setPosition(float x, float y) {
			super.setPosition(x, y);
			labelGroup.setPosition(
					getX() + (getWidth() - startLabel.getWidth()) / 2f, getY()
							+ (getHeight() - startLabel.getHeight()) / 2f + 3);
		}
	}
}
