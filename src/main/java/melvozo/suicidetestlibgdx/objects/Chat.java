/*
 * Builds the chat screen as one scene2d group: a nickname prompt over a half-transparent panel, a
 * scrolling message list, and a bottom input bar with a text field and send button. The first send
 * saves the nickname to preferences and swaps the prompt for the message panel, and later sends
 * pass the text to the device bridge. A libGDX Timer task asks the device to refresh the chat and
 * then stops the shared Timer instance, so polling waits until startTimer or another start call
 * resumes it. Fetched messages come back through showMessages, which builds wrapped, colour-marked
 * labels and caps the table by reusing cells. show and hide fade the group in and out, and
 * keyboard changes lift the input bar and panel.
 */
package melvozo.suicidetestlibgdx.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.Timer;

import java.util.LinkedList;

import melvozo.suicidetestlibgdx.AndroidDevice;
import melvozo.suicidetestlibgdx.AtlasFabric;
import melvozo.suicidetestlibgdx.Constants;
import melvozo.suicidetestlibgdx.SuicideTest;
import melvozo.suicidetestlibgdx.TestWorld;
import melvozo.suicidetestlibgdx.fonts.FontsFabric;
import melvozo.suicidetestlibgdx.fonts.MyLabel;
import melvozo.suicidetestlibgdx.localizations.Texts;

public class Chat extends Group implements KeypadChangeListener {

    /**
     * Static flag: the constructor sets it and the first showMessages batch clears it, so only
     * that batch forces a jump to the bottom.
     */
    private static boolean DOWN_SCROLL;
    private TestWorld testWorld;
    private String nickName;
    private Preferences preferences;
    private Image inputImage;
    private Image imageChat;
    private Label.LabelStyle messagesStyle;
    private ScrollPane scrollPane;
    private MessagesTable messagesTable;
    private Label.LabelStyle textStyle;
    private MyLabel nickNameLabel;
    private Group groupWithAlpha;
    private MyTextField.TextFieldStyle textFieldStyle;
    private MyTextField textField;
    private SendButton sendButton;
    private TryItButton tryItButton;
    private Group tryItLabelGroup;
    /**
     * One builder shared by every MessageActor, which empties it before composing each message's
     * text.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    private StringBuilder stringBuilderSpace = new StringBuilder(" : ");
    /**
     * Markup colour tags put before the name and the body; they only take effect because
     * markupEnabled is switched on for the small font.
     */
    private StringBuilder stringBuilderNameColor = new StringBuilder("[#f5f0ba]");
    private StringBuilder stringBuilderMessageColor = new StringBuilder("[#fefffd]");

    private Timer.Task task = null;
    public Chat(TestWorld testWorld) {
        this.testWorld = testWorld;
        setTransform(false);
        // Starts hidden; show fades it in.
        setVisible(false);

        this.preferences = Gdx.app.getPreferences(Constants.SAVE);
        DOWN_SCROLL = true;
        Constants.FIRST_LOAD = true;

        inputImage = new Image(((TextureAtlas) testWorld.getAssetManager().get(AtlasFabric.MAIN_ATLAS)).findRegion("input_window"));
        // The input bar spans the full width and is 100 units tall; every other piece is placed
        // relative to its height.
        inputImage.setSize(Constants.GAME_WIDTH, 100);

        // NinePatch splits are left 0, right 0, top 65, bottom 65, so the panel stretches freely
        // across its width but keeps 65-unit top and bottom strips unscaled.
        imageChat = new Image(new NinePatch((((TextureAtlas) testWorld.getAssetManager().get(AtlasFabric.MAIN_ATLAS)).findRegion("flip_table")), 0, 0, 65, 65));
        // The panel fills the whole height above the input bar.
        imageChat.setSize(Constants.GAME_WIDTH, (Constants.GAME_HEIGHT - inputImage.getHeight()));
        imageChat.setPosition(0, inputImage.getHeight());
        // Stays hidden until a nickname has been sent.
        imageChat.setVisible(false);

        //<editor-fold desc="Style for labels">
        messagesStyle = new Label.LabelStyle();
        messagesStyle.font = testWorld.getAssetManager().get(FontsFabric.FONT_SMALL, BitmapFont.class);
        // Markup is switched on for the shared font asset itself, so every user of FONT_SMALL gets
        // it, including the text field style below.
        messagesStyle.font.getData().markupEnabled = true;
        // MessageActor lays its text out with this colour; GlyphLayout takes no null colour.
        messagesStyle.fontColor = Color.WHITE;

        //</editor-fold>

        scrollPane = testWorld.getScrollPane();
        messagesTable = testWorld.getMessagesTable();
        scrollPane.setOverscroll(false, false);
        scrollPane.setSize(imageChat.getWidth() - 30, imageChat.getHeight() - 20);
        scrollPane.setPosition(15, imageChat.getY() + 10);
        scrollPane.setVisible(false);

        textStyle = new Label.LabelStyle();
        textStyle.font = testWorld.getAssetManager().get(FontsFabric.FONT_LARGE, BitmapFont.class);

        nickNameLabel = new MyLabel("", textStyle);
        nickNameLabel.setTouchable(Touchable.disabled);
        nickNameLabel.setAlignment(Align.center);
        nickNameLabel.setWrap(true);
        nickNameLabel.setWidth(Constants.GAME_WIDTH - 30);
        nickNameLabel.setText(Texts.get("choose_nickname"));
        // Centres the prompt horizontally and vertically within the panel area.
        nickNameLabel.setPosition((Constants.GAME_WIDTH - nickNameLabel.getWidth()) / 2, imageChat.getY() + (imageChat.getHeight() - nickNameLabel.getHeight()) / 2);


        //<editor-fold desc="Style for TextField">
        textFieldStyle = new MyTextField.TextFieldStyle();
        textFieldStyle.font = testWorld.getAssetManager().get(FontsFabric.FONT_SMALL, BitmapFont.class);
        // These font changes alter the shared FONT_SMALL data, so the message labels get the same
        // line height and scale.
        textFieldStyle.font.getData().setLineHeight(textFieldStyle.font.getData().capHeight * 1.4f);
        textFieldStyle.cursor = testWorld.getSkin().getDrawable("cursor");
        textFieldStyle.cursor.setMinWidth(15);
        textFieldStyle.fontColor = Color.WHITE;
        textFieldStyle.font.getData().setScale(MyLabel.FONT_SCALE_FACTOR);
        //</editor-fold>

        // The input bar along the bottom: the text field, and the send button at its right end.
        sendButton = testWorld.getSendButton();
        // Right-aligned with a 10-unit margin and centred vertically in the 100-unit bar.
        sendButton.setPosition(Constants.GAME_WIDTH - sendButton.getWidth() - 10, (inputImage.getHeight() - sendButton.getHeight()) / 2);
        sendButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                send();
            }
        });
        textField = new MyTextField("", textFieldStyle);
        // Starting at x = 20 with width sendButton.getX() - 30, the field ends 10 units left of
        // the button; height bar - 40 at y = 20 leaves 20 units above and below.
        textField.setSize(sendButton.getX() - 30, inputImage.getHeight() - 40);
        textField.setPosition(20, 20);

        tryItButton = testWorld.getTryItButton();
        tryItLabelGroup = tryItButton.getLabelGroup();
        // Centred horizontally, 50 units below the nickname prompt.
        tryItButton.setPosition((Constants.GAME_WIDTH - tryItButton.getWidth()) / 2, nickNameLabel.getY() - tryItButton.getHeight() - 50);

        // The panel sits in its own group so show can fade it to 0.75 while the chat as a whole
        // goes to full alpha.
        groupWithAlpha = new Group();
        groupWithAlpha.setTransform(false);
        groupWithAlpha.addActor(imageChat);
        // Children are added back to front: panel, prompt, messages, try-it button and caption,
        // then the input bar on top.
        addActor(groupWithAlpha);

        addActor(nickNameLabel);
        addActor(scrollPane);

        addActor(tryItButton);
        addActor(tryItLabelGroup);

        addActor(inputImage);
        addActor(textField);
        addActor(sendButton);
        // Keyboard show/hide reports arrive in onKeypadChange.
        Keypad.addListener(this);

        // Both begin fully transparent so the first show fades in from zero.
        groupWithAlpha.addAction(Actions.alpha(0));
        addAction(Actions.alpha(0));

        // Polling is scheduled as soon as the chat is built, not when it is shown.
        createTask();
    }
    @Override
    public void clear() {
        super.clear();

    }

    public Image getImageChat() {
        return imageChat;
    }

    public ScrollPane getScrollPane() {
        return scrollPane;
    }


    public Image getInputImage() {
        return inputImage;
    }

    public void show() {

        final AndroidDevice androidDevice = SuicideTest.getAndroidDevice();

        // While the nickname prompt is up, pre-fills the field with the last saved nickname, or
        // empty if none was saved.
        if (nickNameLabel.isVisible()) {
            textField.setText(preferences.getString(Constants.LAST_NICKNAME, ""));
        }

        if(androidDevice != null) {
            testWorld.initAdHandler(Constants.AD_VIEW_WIDTH, Constants.AD_VIEW_HEIGHT, androidDevice.isAdLoaded());
        }

        // The panel reaches 0.75 alpha over the same 0.5 s in which the whole group reaches full
        // alpha.
        groupWithAlpha.addAction(Actions.sequence(Actions.visible(true),
                Actions.alpha(0.75f, 0.5f)));

        // After the fade, the scroll pane is validated so its limits are current, then jumped to
        // the bottom without the animated scroll.
        addAction(Actions.sequence(Actions.visible(true),
                Actions.alpha(1f, 0.5f),

                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        scrollPane.validate();
                        scrollPane.setScrollPercentY(100);
                        scrollPane.updateVisualScroll();
                        scrollPane.layout();
                    }
                })));

        // Five seconds after showing, asks for an ad if none has loaded yet; a hide before then
        // cancels this through clearActions.
        addAction(Actions.sequence(
                Actions.delay(5f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if(androidDevice != null && !androidDevice.isAdLoaded()) {
                            androidDevice.requestAd();
                        }
                    }
                }))
        ));
    }

    public void hide() {
        groupWithAlpha.addAction(Actions.sequence(
                        Actions.alpha(0, 0.5f),
                        Actions.visible(false)));

        addAction(Actions.sequence(
                Actions.alpha(0, 0.5f),
                Actions.visible(false),

                Actions.run(new Runnable() {
            @Override
            public void run() {
                // Removes any still-pending actions on this group, including the delayed ad
                // request from show.
                clearActions();
                // Undoes any keyboard lift and brings back the nickname prompt, so the next show
                // asks for a nickname again.
                imageChat.setPosition(0, inputImage.getHeight());
                scrollPane.setPosition(15, imageChat.getY() + 10);
                imageChat.setVisible(false);
                scrollPane.setVisible(false);
                nickNameLabel.setVisible(true);
                nickNameLabel.setPosition((Constants.GAME_WIDTH - nickNameLabel.getWidth()) / 2, imageChat.getY() + (imageChat.getHeight() - nickNameLabel.getHeight()) / 2);
                testWorld.getSuicideTest().changeScreen(SuicideTest.TEST_SCREEN);
            }
        })));
    }

    private void createTask() {
        task = new Timer.Task() {
            @Override
            public void run() {
                getChatMessages();
            }
        };
        // First run after 3 s, then every 3 s while the shared Timer instance is running.
        Timer.instance().scheduleTask(task, 3, 3);
    }

    /**
     * The first text sent is the nickname, which then opens the message panel; later texts go to
     * the device as messages. An empty field sends nothing.
     */
    private void send() {
        String text = textField.getText();
        if (text.isEmpty()) return;

        // The prompt's visibility is what marks the nickname step.
        if (nickNameLabel.isVisible()) {
            nickName = text;
            preferences.putString(Constants.LAST_NICKNAME, nickName);
            // Flushed at once so the nickname survives even if the app closes right after.
            preferences.flush();
            nickNameLabel.setVisible(false);
            imageChat.setVisible(true);
            scrollPane.setVisible(true);
        } else {
            AndroidDevice androidDevice = SuicideTest.getAndroidDevice();
            if (androidDevice != null) {
                // The send time in milliseconds is passed as a string.
                androidDevice.sendMessage(nickName, text, String.valueOf(System.currentTimeMillis()));
            }
        }
        textField.setText("");
    }

    /**
     * Lifts the input bar, panel and messages above a visible keyboard, converting its height from
     * screen pixels to world units, and puts them back when it hides.
     */
    @Override
    public void onKeypadChange(int height, boolean visible, int screenHeight) {
        // Example: with a world height of 1280, a 600-pixel keyboard on a 1920-pixel screen gives
        // a lift of 600 * 1280 / 1920 = 400 units; a hidden keyboard gives 0.
        final float lift = visible ? height * Constants.GAME_HEIGHT / screenHeight : 0;
        // Actor changes are posted to run on the rendering thread in a later frame.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Applies the same offsets used in the constructor, each raised by the lift.
                inputImage.setY(lift);
                textField.setY(lift + 20);
                sendButton.setY(lift + (inputImage.getHeight() - sendButton.getHeight()) / 2);
                imageChat.setY(lift + inputImage.getHeight());
                scrollPane.setY(imageChat.getY() + 10);
            }
        });
    }

    private void getChatMessages() {
        // Stops the whole shared Timer instance, pausing every task on it, and this one, until
        // something starts it again.
        Timer.instance().stop();

        final AndroidDevice androidDevice = SuicideTest.getAndroidDevice();
        if (androidDevice != null) {
            androidDevice.refreshChat();
        }
    }
    public void startTimer() {
        Timer.instance().start();
    }

    public void showMessages(final LinkedList<Message> messages) {
        // Runs the table changes on the rendering thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {


                MessageActor actor = null;
                // Each message cell is 4 units narrower than the table, truncated to whole units.
                int cellWidth = (int)messagesTable.getWidth() - 4;
                for(Message msg : messages) {
                    try {
                        actor = createMessageActor(msg, cellWidth);

                        // Past 100 rows, the oldest cell is recycled so the row count stops
                        // growing.
                        if(messagesTable.getRows() > 100) {
                            // Reuse the oldest cell: shift it to the end and put the new message there
                            messagesTable.getCells().first().clearActor();
                            // The swaps bubble the emptied first cell to the end and shift the
                            // others up, resetting each shifted cell's height from its actor:
                            // [A,B,C] becomes [B,C,_], and then [B,C,D] once the new message is
                            // set.
                            for (int i = 1; i < messagesTable.getCells().size; i++) {
                                messagesTable.getCells().swap(i-1, i);
                                Cell c = messagesTable.getCells().get(i-1);
                                c.height(c.getActor().getHeight());
                            }
                            messagesTable.getCells().get(messagesTable.getCells().size-1)
                                    .setActor(actor)
                                    .height(actor.getHeight());
                        } else {
                            // Below the cap, each message gets its own row with 8 units of padding
                            // above and below, sized to the label's measured height.
                            messagesTable.row().padTop(8).padBottom(8);
                            messagesTable.add(actor)
                                    .size(cellWidth, actor.getHeight())
                                    .expandX()
                                    .row();
                        }
                    } catch (Exception e) {

                    }

                }

                // Validation comes before scrolling so the new rows count toward the scroll limit.
                scrollPane.validate();

                // Only the first batch forces a jump to the bottom; later batches keep the user's
                // scroll position.
                if(DOWN_SCROLL) {
                    scrollPane.setScrollPercentY(100);
                    DOWN_SCROLL = false;
                }
                scrollPane.updateVisualScroll();
                scrollPane.layout();
            }
        })
        ;

    }


    private MessageActor createMessageActor(Message chatMessage, int width) {
        // setWidth must come first: it wraps the label at that width and measures its height,
        // which setSize then uses.
        MessageActor result = new MessageActor(chatMessage, messagesStyle);
        result.setWidth(width);
        result.setSize(width, result.messageLabel.getHeight());
        return result;
    }



    /**
     * An inner class, so it composes its text with the chat's shared builders.
     */
    private class MessageActor extends Group {
        public final MyLabel messageLabel;

        public MessageActor(Message message, Label.LabelStyle style) {
            setTransform(false);

            stringBuilder.setLength(0);
            // The text is the name colour tag, the user name, " : ", the body colour tag, and then
            // the body.
            messageLabel = new MyLabel(stringBuilder
                                    .append(stringBuilderNameColor)
                                    .append(message.getUserName())
                                    .append(stringBuilderSpace)
                                    .append(stringBuilderMessageColor)
                                    .append(message.getBody())
                    , style);
            messageLabel.setTouchable(Touchable.disabled);
            addActor(messageLabel);
            messageLabel.setWrap(true);

        }

        @Override
        public void setSize(float width, float height) {
            // Sizes are truncated to whole units; the label fills the width at the origin, and its
            // height is not measured again here.
            super.setSize((int)width, (int)height);

            messageLabel.setWidth(getWidth());
            messageLabel.setPosition(0, 0);
        }

        @Override
        public void setWidth(float width) {
            // Truncates the width, then wraps the label at it and measures its height again.
            super.setWidth((int)width);
            messageLabel.setWidth(getWidth());
            checkMessageLabelHeight();
        }

        private void checkMessageLabelHeight() {
            // Lays out the text with wrapping at the label's width to find the wrapped height.
            messageLabel.getGlyphLayout().setText(messageLabel.getStyle().font, messageLabel.getText(), messageLabel.getStyle().fontColor,
                    messageLabel.getWidth(), messageLabel.getLineAlign(), true);
            messageLabel.setHeight(messageLabel.getGlyphLayout().height);
        }

    }

}
