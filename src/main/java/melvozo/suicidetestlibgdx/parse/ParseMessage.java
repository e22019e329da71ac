/*
 * Typed read access to a server object. The annotation binds it to the server class ParseMessage,
 * and AndroidLauncher registers it before Parse starts.
 */
package melvozo.suicidetestlibgdx.parse;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * A chat message on the Parse server, with the fields that chat.Chat.send puts.
 */
@ParseClassName("ParseMessage")
public class ParseMessage extends ParseObject {

    public String getUserName() {
        return getString("userName");
    }

    public String getBody() {
        return getString("body");
    }

    public String getUserId() {
        return getString("userId");
    }

    public long getSendTime() {
        return getLong("sendTime");
    }
}
