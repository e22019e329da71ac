/*
 * Keeps the in-game chat in sync with a Parse backend. After login() succeeds anonymously, start()
 * builds the result callback and sets up the shared query, and each later refreshMessages() call
 * asks for messages newer than Constants.LAST_DATE in the current bundle locale. The callback
 * turns each batch into Message objects, records the newest creation date for the next refresh,
 * and hands the batch to the chat view. Unless Constants.BLOCK_LOAD is set, it then restarts the
 * view's timer. send() only writes to the server, so a sent message appears only when a later
 * refresh fetches it.
 */
package melvozo.suicidetestlibgdx.chat;

import com.parse.FindCallback;
import com.parse.LogInCallback;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import melvozo.suicidetestlibgdx.AndroidLauncher;
import melvozo.suicidetestlibgdx.Constants;
import melvozo.suicidetestlibgdx.SuicideTest;
import melvozo.suicidetestlibgdx.localizations.Texts;
import melvozo.suicidetestlibgdx.objects.Message;
import melvozo.suicidetestlibgdx.parse.ParseMessage;

/**
 * Chat logic.
 */
public class Chat {
    static final String TAG = AndroidLauncher.class.getSimpleName();

    /**
     * Static, so every Chat shares one query, and its limit, ordering and filters carry over from
     * one refresh to the next.
     */
    static ParseQuery<ParseMessage> query = ParseQuery.getQuery(ParseMessage.class);

    static final int MAX_CHAT_MESSAGES_TO_SHOW = 50;

    private FindCallback<ParseMessage> findCallback;

    private SuicideTest suicideTest;

    private LinkedList<Message> messages;

    private SimpleDateFormat sdfr = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    public Chat(SuicideTest suicideTest) {
        this.suicideTest = suicideTest;
    }

    public void start() {
        messages = new LinkedList<Message>();

        // Returns without restarting the timer when no test world exists. On a query error it
        // skips the batch but still restarts the timer, so polling goes on.
        findCallback = new FindCallback<ParseMessage>() {
            public void done(List<ParseMessage> msgList, ParseException e) {
                if (suicideTest.getTestWorld() == null) return;

                if (e == null) {
                    // The first batch came newest-first; switching to ascending makes later
                    // batches arrive oldest-first, the order the view expects.
                    query.orderByAscending("createdAt");
                    fillMessagesArray(msgList);
                }

                if (!Constants.BLOCK_LOAD)
                    suicideTest.getTestWorld().getChat().startTimer();
            }
        };

        // Stops any find still running on the shared query before it is reconfigured.
        query.cancel();
        query.setLimit(MAX_CHAT_MESSAGES_TO_SHOW);
        query.orderByDescending("createdAt");
    }

    private void fillMessagesArray(List<ParseMessage> msgList) {
        // Only the first batch is in descending order, so only it is reversed. For example,
        // messages 50..1 become 1..50, oldest first.
        if (Constants.FIRST_LOAD) {
            Collections.reverse(msgList);
            Constants.FIRST_LOAD = false;
        }

        ParseMessage m = null;
        // The list is cleared each time, so the view receives only the new batch, not the whole
        // history.
        messages.clear();
        for (int i=0; i< msgList.size(); i++) {
            m = msgList.get(i);
            Message msg = new Message();
            msg.setUserName(m.getUserName());
            msg.setBody(m.getBody());
            msg.setUserIdKey(m.getUserId());
            msg.setSendTime(m.getSendTime());
            messages.addLast(msg);
        }

        // m is the last, newest message. On an empty result m stays null and LAST_DATE is left
        // unchanged.
        if (m != null)
            Constants.LAST_DATE = m.getCreatedAt();

        if (suicideTest.getTestWorld() != null)
            suicideTest.getTestWorld().getChat().showMessages(messages);
    }

    public void login() {
        ParseAnonymousUtils.logIn(new LogInCallback() {
            @Override
            public void done(ParseUser user, ParseException e) {
                if (e == null) {
                    Chat.this.start();
                }
            }

        });
    }

    /**
     * Needs a logged-in current user, because its object id is stored with the message.
     */
    public void send(String userName, String mes, String locale) {
        // add msg to server
        ParseObject msg = ParseObject.create("ParseMessage");
        msg.put("userId", ParseUser.getCurrentUser().getObjectId());
        msg.put("body", mes);
        msg.put("sendTime", System.currentTimeMillis());
        msg.put("locale", locale);
        msg.put("userName", userName);
        msg.saveInBackground();
    }

    /**
     * Requires start() to have run first, since that is where findCallback is set.
     */
    public void refreshMessages() {
        query.cancel();
        query.whereGreaterThan("createdAt", Constants.LAST_DATE);
        query.whereContains("locale", Texts.get("locale"));
        query.findInBackground(findCallback);
    }
}
