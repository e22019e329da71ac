/*
 * Plain data holder with no logic. Chat.showMessages takes a LinkedList of these and adds one
 * table row per message; the tests fill only the name and body.
 */
package melvozo.suicidetestlibgdx.objects;

/**
 * One chat message as the chat shows it.
 */
public class Message {
    private String userName;
    private String body;
    private String userIdKey;
    private long sendTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setUserIdKey(String userIdKey) {
        this.userIdKey = userIdKey;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }
}
