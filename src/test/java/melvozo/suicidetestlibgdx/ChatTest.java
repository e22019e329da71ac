/*
 * Drives the real chat on the desktop start through GameRunner, with a device that records each
 * call as text. Before each test, completion is saved in the preferences, which the chat button
 * requires, and the chat is opened by tapping that button. send types into the input field and
 * taps the send button. The first accepted text becomes the nickname, and later ones go out as
 * messages.
 */
package melvozo.suicidetestlibgdx;

import static melvozo.suicidetestlibgdx.GameRunner.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.LinkedList;

import melvozo.suicidetestlibgdx.objects.Chat;
import melvozo.suicidetestlibgdx.objects.Keypad;
import melvozo.suicidetestlibgdx.objects.Message;

/**
 * The chat on the desktop start, with a recording device.
 */
public class ChatTest {

    private GameRunner runner;
    private final RecordingDevice device = new RecordingDevice();
    private Chat chat;
    private TextField textField;

    @Before
    public void openChat() throws Exception {
        runner = new GameRunner(device);
        chat = runner.world.getChat();
        textField = field(chat, "textField");
        // Written on the game thread, into this runner's own preferences directory.
        runner.run(() -> Gdx.app.getPreferences(Constants.SAVE).putBoolean(Constants.COMPLETED_TEST, true));
        runner.step(1.5f);
        runner.click(runner.world.getChatButton());
        runner.step(1.5f);
    }

    @After
    public void close() throws Exception {
        runner.close();
    }

    private void send(final String text) throws Exception {
        runner.run(() -> textField.setText(text));
        runner.click(runner.world.getSendButton());
    }

    @Test
    public void theNicknameIsTakenOnceSavedAndOfferedAgain() throws Exception {
        Actor nickNameLabel = field(chat, "nickNameLabel");
        // An empty entry is refused, so the nickname prompt stays.
        send("");
        assertTrue(nickNameLabel.isVisible());

        send("Anna");
        // The first entry only sets the nickname: the field clears, the name is saved as
        // LAST_NICKNAME, and the device gets no message.
        assertFalse(nickNameLabel.isVisible());
        assertTrue(chat.getImageChat().isVisible());
        assertTrue(chat.getScrollPane().isVisible());
        assertEquals("", textField.getText());
        assertEquals("Anna", Gdx.app.getPreferences(Constants.SAVE).getString(Constants.LAST_NICKNAME));
        assertFalse(device.calls.toString().contains("sendMessage"));

        // Back closes the chat. On reopening, the nickname is asked for again with the saved one
        // filled in.
        runner.run(() -> runner.game.onBackPressed());
        runner.step(1);
        runner.click(runner.world.getChatButton());
        runner.step(1);
        assertTrue(nickNameLabel.isVisible());
        assertEquals("Anna", textField.getText());
    }

    @Test
    public void aMessageFromTheInputBarGoesToTheDeviceWithTheNickname() throws Exception {
        send("Anna");
        send("hello");
        // The device receives the name and body together, exactly once per send.
        assertEquals(1, device.count("sendMessage Anna : hello"));
        assertEquals("", textField.getText());
    }

    @Test
    public void tryItAsksTheDeviceForWhatsNew() throws Exception {
        runner.click(runner.world.getTryItButton());
        assertEquals(1, device.count("showWhatsNew"));
    }

    @Test
    public void theChatAsksForABannerAfterFiveSecondsAndALoadedOneShrinksThePanel() throws Exception {
        // Counting the 1.5 s after the tap in openChat, no request has come by 5 s of chat time
        // (300 frames), and one has come by 6 s (360 frames).
        runner.step(3.5f);
        assertEquals(0, device.count("requestAd"));
        runner.step(1);
        assertEquals(1, device.count("requestAd"));

        float fullHeight = chat.getImageChat().getHeight();
        // A 70-high banner lowers the chat image's height by 70 and the scroll pane's by 90.
        runner.run(() -> runner.game.adViewSize(450, 70, true));
        assertEquals(fullHeight - 70, chat.getImageChat().getHeight(), 0.01f);
        assertEquals(fullHeight - 90, chat.getScrollPane().getHeight(), 0.01f);
    }

    @Test
    public void thePollingTaskAsksTheDeviceForMessages() throws Exception {
        long end = System.currentTimeMillis() + 8000;
        // The polling runs on libgdx's Timer in real time rather than through step(), so the test
        // waits on the clock for up to 8 s.
        while (device.count("refreshChat") == 0) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    @Test
    public void shownMessagesAddARowEach() throws Exception {
        LinkedList<Message> messages = new LinkedList<>();
        for (String body : new String[]{"one", "two"}) {
            Message message = new Message();
            message.setUserName("Anna");
            message.setBody(body);
            messages.add(message);
        }
        chat.showMessages(messages);
        // The empty task returns only after runnables queued before it have run on the game
        // thread, so the rows exist by then.
        runner.run(() -> { });
        assertEquals(2, runner.world.getMessagesTable().getCells().size);
    }

    @Test
    public void aShownKeyboardLiftsTheInputBarAndAHiddenOnePutsItBack() throws Exception {
        Keypad.setHeight(400);
        Keypad.setScreenHeight(800);
        Keypad.setVisible(true);
        Keypad.onChange();
        runner.run(() -> { });
        // A keyboard 400 high on an 800 screen lifts the input bar to y 400 and the chat image to
        // 500. Hiding the keyboard puts them back at 0 and 100.
        assertEquals(400f, chat.getInputImage().getY(), 0.01f);
        assertEquals(400f, runner.world.getSendButton().getY(), 10f);
        assertEquals(500f, chat.getImageChat().getY(), 0.01f);

        Keypad.setVisible(false);
        Keypad.onChange();
        runner.run(() -> { });
        assertEquals(0f, chat.getInputImage().getY(), 0.01f);
        assertEquals(100f, chat.getImageChat().getY(), 0.01f);
    }
}
