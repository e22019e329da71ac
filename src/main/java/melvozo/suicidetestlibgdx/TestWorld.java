/*
 * Builds and owns every UI object of the test and chat screens, passing itself to each so they can
 * reach one another, the shared skin and the asset manager through its getters. The skin comes
 * from the main atlas, which must already be loaded. initAdHandler fits the chat area between the
 * input bar and the banner. It runs once from the constructor and again from
 * SuicideTest.adViewSize when the banner size first arrives.
 */
package melvozo.suicidetestlibgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import melvozo.suicidetestlibgdx.objects.Chat;
import melvozo.suicidetestlibgdx.objects.ChatButton;
import melvozo.suicidetestlibgdx.objects.CompleteTest;
import melvozo.suicidetestlibgdx.objects.CounterHandler;
import melvozo.suicidetestlibgdx.objects.Description;
import melvozo.suicidetestlibgdx.objects.MessagesTable;
import melvozo.suicidetestlibgdx.objects.QuizTable;
import melvozo.suicidetestlibgdx.objects.RecommendationsHandler;
import melvozo.suicidetestlibgdx.objects.ResultsButton;
import melvozo.suicidetestlibgdx.objects.SendButton;
import melvozo.suicidetestlibgdx.objects.StartButton;
import melvozo.suicidetestlibgdx.objects.TitleHandler;
import melvozo.suicidetestlibgdx.objects.TryItButton;

public class TestWorld {
    private AssetManager assetManager;
    private Skin skin;
    private TitleHandler titleHandler;
    private CounterHandler counterHandler;
    private StartButton startButton;
    private SendButton sendButton;

    private QuizTable quizTable;
    private ResultsButton resultsButton;
    private Description description;
    private RecommendationsHandler recommendationsHandler;

    private MessagesTable messagesTable;
    private ScrollPane scrollPane;

    private ChatButton chatButton;

    private Chat chat;
    private TryItButton tryItButton;

    private CompleteTest completeTest;

    private SuicideTest suicideTest;


    public TestWorld(AssetManager assetManager, SuicideTest suicideTest) {
        this.suicideTest = suicideTest;
        this.assetManager = assetManager;
        // AssetManager.get throws if the main atlas has not finished loading, so this world can be
        // built only after that.
        skin = new Skin((TextureAtlas) getAssetManager().get(AtlasFabric.MAIN_ATLAS));
        titleHandler = new TitleHandler(this);
        counterHandler = new CounterHandler(this);
        startButton = new StartButton(this, "btn_start");
        tryItButton = new TryItButton(this, "btn_start");
        chatButton = new ChatButton(this, "btn_start");
        sendButton = new SendButton(this, "send");
        quizTable = new QuizTable(this);

        resultsButton = new ResultsButton(this);
        description = new Description(this);
        recommendationsHandler = new RecommendationsHandler(this);
        messagesTable = new MessagesTable(this);
        scrollPane = new ScrollPane(messagesTable);
        // The chat must exist before initAdHandler below, which reads its images and scroll pane.
        chat = new Chat(this);
        completeTest = new CompleteTest(this, "input_window");

        // Uses the banner size if it is already known; with zeros, the chat takes the full height.
        // The ad view shows only if an ad has already loaded.
        AndroidDevice androidDevice = SuicideTest.getAndroidDevice();
        initAdHandler(Constants.AD_VIEW_WIDTH, Constants.AD_VIEW_HEIGHT, androidDevice == null ? false : androidDevice.isAdLoaded());
    }

    public SuicideTest getSuicideTest() {
        return suicideTest;
    }

    public Chat getChat() {
        return chat;
    }

    /**
     * Width is not used; only the banner height shrinks the chat.
     */
    public void initAdHandler(int width, int height, boolean adLoaded) {
        // Converts screen pixels to world units; e.g. a 1600-pixel-tall screen gives 0.5, so a
        // 100-pixel banner takes 50 world units.
        float pixelSize = Constants.GAME_HEIGHT / Gdx.graphics.getHeight();

        Image imageChat = getChat().getImageChat();
        // The chat image fills the world width and the height left after the input bar and the
        // banner; e.g. an 80-unit input bar and a 50-unit banner leave 800 - 80 - 50 = 670. With a
        // height of 0, only the input bar is subtracted.
        imageChat.setSize(Constants.GAME_WIDTH, Constants.GAME_HEIGHT - getChat().getInputImage().getHeight() - (height * pixelSize));


        // The scroll pane sits inside the chat image, 30 units narrower and 20 shorter, so it must
        // be sized after the image.
        getChat().getScrollPane().setSize(imageChat.getWidth() - 30, imageChat.getHeight() - 20);

        AndroidDevice androidDevice = SuicideTest.getAndroidDevice();
        if (androidDevice != null) {
            // Shows the banner only when an ad has loaded, and hides it otherwise.
            androidDevice.setAdViewVisible(adLoaded);
        }
    }

    public Skin getSkin() {
        return skin;
    }

    public CompleteTest getCompleteTest() {
        return completeTest;
    }

    public SendButton getSendButton() {
        return sendButton;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public TitleHandler getTitleHandler() {
        return titleHandler;
    }

    public ScrollPane getScrollPane() {
        return scrollPane;
    }

    public MessagesTable getMessagesTable() {
        return messagesTable;
    }

    public StartButton getStartButton() {
        return startButton;
    }

    public TryItButton getTryItButton() {
        return tryItButton;
    }

    public QuizTable getQuizTable() {
        return quizTable;
    }

    public CounterHandler getCounterHandler() {
        return counterHandler;
    }

    public ResultsButton getResultsButton() {
        return resultsButton;
    }

    public Description getDescription() {
        return description;
    }

    public RecommendationsHandler getRecommendationsHandler() {
        return recommendationsHandler;
    }

    public ChatButton getChatButton() {
        return chatButton;
    }
}
