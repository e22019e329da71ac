/*
 * Builds the real AndroidLauncher activity under Robolectric before each test and checks what it
 * hands to the game and to the Parse chat server. The tests cover login, storing and locale
 * filtering of messages, the back key, the what's-new dialog, the banner size and keyboard
 * reports. Parse replies arrive as callbacks on the main looper, so waitFor spins that looper
 * until a condition holds. Parse state is static and is torn down after every test; Constants and
 * Keypad are static too, so each test sets the values it relies on.
 */
package melvozo.suicidetestlibgdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;

import com.parse.FindCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import melvozo.suicidetestlibgdx.localizations.Texts;
import melvozo.suicidetestlibgdx.objects.Chat;
import melvozo.suicidetestlibgdx.objects.Keypad;
import melvozo.suicidetestlibgdx.objects.KeypadChangeListener;
import melvozo.suicidetestlibgdx.objects.Message;
import melvozo.suicidetestlibgdx.parse.ParseMessage;

/**
 * The Android start under Robolectric, against the chat server that server/chat-server.sh starts.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    protected AndroidLauncher launcher;

    @Before
    public void startLauncher() {
        // Granted before setup() runs onCreate, where Parse is configured.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // setup() takes the activity through create, start and resume, so the game, the banner and
        // the chat login already exist when a test begins.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    @After
    public void resetParse() throws Exception {
        // Parse keeps its set-up in static fields, and the next launcher initializes it again.
        Method destroy = Parse.class.getDeclaredMethod("destroy");
        destroy.setAccessible(true);
        destroy.invoke(null);
    }

    /** Runs the main looper, where Parse posts its callbacks, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 15 second limit stops a server that never answers from hanging the run.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs anything posted in the same pass that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForLogin() throws Exception {
        waitFor(() -> ParseUser.getCurrentUser() != null);
    }

    static List<ParseMessage> findOnServer(String body) throws Exception {
        final List<List<ParseMessage>> found = new ArrayList<>();
        ParseQuery.getQuery(ParseMessage.class).whereEqualTo("body", body).findInBackground(new FindCallback<ParseMessage>() {
            @Override
            public void done(List<ParseMessage> objects, ParseException e) {
                // The reply list is kept as a single entry, so an empty result still ends the
                // wait.
                found.add(objects);
            }
        });
        waitFor(() -> !found.isEmpty());
        return found.get(0);
    }

    @Test
    public void startsTheGameAndLogsInToTheChatServer() throws Exception {
        assertSame(launcher, SuicideTest.getAndroidDevice());
        waitForLogin();
        assertNotNull(ParseUser.getCurrentUser().getObjectId());
    }

    @Test
    public void aSentMessageIsStoredAndComesBackInTheUsersLocaleOnly() throws Exception {
        waitForLogin();
        Texts.init();
        // Robolectric draws no game world: the chat's callback reaches a mocked one.
        Field gameField = AndroidLauncher.class.getDeclaredField("game");
        gameField.setAccessible(true);
        SuicideTest game = (SuicideTest) gameField.get(launcher);
        TestWorld world = mock(TestWorld.class);
        Chat chatView = mock(Chat.class);
        when(world.getChat()).thenReturn(chatView);
        Field worldField = SuicideTest.class.getDeclaredField("testWorld");
        worldField.setAccessible(true);
        worldField.set(game, world);
        final List<String> shown = Collections.synchronizedList(new ArrayList<String>());
        // A one-element array lets the answer lambda count the showMessages calls.
        final int[] batches = {0};
        doAnswer(invocation -> {
            for (Message m : (LinkedList<Message>) invocation.getArgument(0)) {
                shown.add(m.getUserName() + " : " + m.getBody());
            }
            batches[0]++;
            return null;
        }).when(chatView).showMessages(any());

        // The nanoTime suffix makes each body unique, so a query finds only this run's messages on
        // a server that keeps earlier ones.
        String body = "hello " + System.nanoTime();
        String otherLocale = "privet " + System.nanoTime();
        // The launcher stores this message in the locale from Texts, "en" here, while the next
        // line sends one directly in "ru".
        launcher.sendMessage("tester", body, "0");
        new melvozo.suicidetestlibgdx.chat.Chat(game).send("tester", otherLocale, "ru");
        // Saving is asynchronous, so the server is queried again until both messages are there.
        waitFor(() -> !findOnServer(body).isEmpty() && !findOnServer(otherLocale).isEmpty());
        List<ParseMessage> saved = findOnServer(body);
        assertEquals(ParseUser.getCurrentUser().getObjectId(), saved.get(0).getUserId());
        assertEquals("tester", saved.get(0).getUserName());
        assertEquals("en", saved.get(0).getString("locale"));

        Constants.FIRST_LOAD = true;
        Constants.BLOCK_LOAD = true;
        Date before = new Date(saved.get(0).getCreatedAt().getTime() - 60000);
        // A date one minute before the message was stored, so the refresh covers it.
        Constants.LAST_DATE = before;
        launcher.refreshChat();
        waitFor(() -> batches[0] == 1);
        assertTrue(shown.contains("tester : " + body));
        // The refresh shows only messages in the user's locale and moves LAST_DATE forward past
        // the old value.
        assertFalse(shown.contains("tester : " + otherLocale));
        assertTrue(Constants.LAST_DATE.after(before));
        // While BLOCK_LOAD is true the refresh does not start the chat view's timer; the second
        // refresh below, with it false, does.
        verify(chatView, never()).startTimer();

        Constants.BLOCK_LOAD = false;
        launcher.refreshChat();
        waitFor(() -> batches[0] == 2);
        verify(chatView).startTimer();
    }

    @Test
    public void backLeavesTheAppWhenNothingIsOpen() {
        launcher.onBackPressed();
        // With nothing open the game returns true, so the launcher calls the base onBackPressed
        // and the activity finishes.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void whatsNewShowsADialogWithTheBundlesTexts() {
        Texts.init();
        launcher.showWhatsNew();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Texts.get("whats_new_title"), shadowOf(dialog).getTitle().toString());
        assertEquals(Texts.get("whats_new_text"), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void aLoadedBannerReportsItsSizeToTheGame() {
        // Resets the stored banner size so the check sees only what this load reports.
        Constants.clearAdViewVariables();
        launcher.requestAd();
        // Idling runs the posted loadAd. The load listener then sets adLoaded and passes the size
        // to the game.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isAdLoaded());
        assertEquals(launcher.getResources().getDisplayMetrics().widthPixels, Constants.AD_VIEW_WIDTH);
        assertTrue(Constants.AD_VIEW_HEIGHT > 0);
    }

    @Test
    public void aLayoutChangeReportsTheKeyboardToKeypadListeners() {
        final int[] told = {-1};
        // Keypad keeps its listeners statically, so earlier ones are dropped and only this one
        // counts.
        Keypad.clearListeners();
        Keypad.addListener(new KeypadChangeListener() {
            @Override
            public void onKeypadChange(int height, boolean visible, int screenHeight) {
                told[0] = screenHeight;
            }
        });
        // Dispatching on the decor view's observer reaches the listener that onCreate added on the
        // layout in the same window.
        launcher.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        int screenHeight = launcher.getWindow().getDecorView().getRootView().getHeight();
        assertTrue(screenHeight > 0);
        assertEquals(screenHeight, Keypad.getScreenHeight());
        assertEquals(screenHeight, told[0]);
    }
}
