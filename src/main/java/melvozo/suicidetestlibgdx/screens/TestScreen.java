/*
 * Lays out the TestWorld's menu buttons in a column, fades them in, and adds the world's actors to
 * the stage. Each button's label group is added as its own actor, with a fade that matches its
 * button. The order of the addActor calls sets the draw order: buttons, quiz table and results
 * button first, then the title and counter, then the labels, and finally the description and
 * recommendations on top.
 */
package melvozo.suicidetestlibgdx.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import melvozo.suicidetestlibgdx.Constants;
import melvozo.suicidetestlibgdx.TestWorld;
import melvozo.suicidetestlibgdx.objects.ChatButton;
import melvozo.suicidetestlibgdx.objects.CompleteTest;
import melvozo.suicidetestlibgdx.objects.CounterHandler;
import melvozo.suicidetestlibgdx.objects.StartButton;
import melvozo.suicidetestlibgdx.objects.TitleHandler;

public class TestScreen extends AbstractScreen {

    private TitleHandler titleHandler;
    private CounterHandler counterHandler;

    private TestWorld testWorld;

    public TestScreen(Stage stage, TestWorld testWorld) {
        super(stage);

        this.testWorld = testWorld;

        titleHandler = testWorld.getTitleHandler();
        counterHandler = testWorld.getCounterHandler();

        StartButton startButton = testWorld.getStartButton();
        Group startLabelButton = startButton.getLabelGroup();
        startButton.setPosition((Constants.GAME_WIDTH - startButton.getWidth()) / 2, 400);
        // Waits 0.5 s, fades to 75% opacity over 0.75 s, and only then enables touch, so the
        // button cannot be pressed until about 1.25 s have passed.
        startButton.addAction(Actions.sequence(Actions.delay(0.5f),
                Actions.alpha(0.75f, 0.75f), Actions.touchable(Touchable.enabled)));
        // Uses the same delay and duration as the button, so the label reaches full opacity just
        // as the button finishes fading.
        startLabelButton.addAction(Actions.sequence(Actions.delay(0.5f),
                Actions.alpha(1f, 0.75f)));

        ChatButton chatButton = testWorld.getChatButton();
        Group chatLabelButton = chatButton.getLabelGroup();
        // x uses the start button's width, so the two buttons line up when their widths match. y
        // sits 10 px below the start button: an 80-high button gets 400 - 80 - 10 = 310.
        chatButton.setPosition((Constants.GAME_WIDTH - startButton.getWidth()) / 2, startButton.getY() - chatButton.getHeight() - 10);
        chatButton.addAction(Actions.sequence(Actions.delay(0.5f),
                Actions.alpha(0.75f, 0.75f), Actions.touchable(Touchable.enabled)));
        chatLabelButton.addAction(Actions.sequence(Actions.delay(0.5f),
                Actions.alpha(1f, 0.75f)));

        CompleteTest completeTest = testWorld.getCompleteTest();
        Group completeTestLabelButton = completeTest.getLabelGroup();
        // Stacked 10 px below the chat button; no fade is set for it here.
        completeTest.setPosition((Constants.GAME_WIDTH - completeTest.getWidth()) / 2, chatButton.getY() - completeTest.getHeight() - 10);

        stage.addActor(startButton);
        stage.addActor(chatButton);
        stage.addActor(completeTest);
        stage.addActor(testWorld.getQuizTable());
        stage.addActor(testWorld.getResultsButton());

        stage.addActor(titleHandler);
        stage.addActor(counterHandler);

        // Labels are added after their buttons, so the text is drawn over the button images.
        stage.addActor(startLabelButton);
        stage.addActor(chatLabelButton);
        stage.addActor(completeTestLabelButton);
        stage.addActor(testWorld.getResultsButton().getLabelGroup());

        stage.addActor(testWorld.getDescription());
        stage.addActor(testWorld.getRecommendationsHandler());

    }

    @Override
    public void render(float dt) {
        super.render(dt);
    }
}
