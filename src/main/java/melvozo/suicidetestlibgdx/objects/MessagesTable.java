/*
 * Makes wrapped message labels for a bottom-aligned table, each showing a user name and a body in
 * two colours through font markup. Labels come from a pool, so a caller takes one from
 * createMessageLabel(), adds it where it is needed and returns it with removeMessage() once it is
 * taken down, after which it may be reused for another message.
 */
package melvozo.suicidetestlibgdx.objects;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import melvozo.suicidetestlibgdx.Constants;
import melvozo.suicidetestlibgdx.TestWorld;
import melvozo.suicidetestlibgdx.fonts.FontsFabric;
import melvozo.suicidetestlibgdx.fonts.MyLabel;

public class MessagesTable extends Table {
    /**
     * One builder reused for every message, cleared with setLength(0) before each use.
     */
    private com.badlogic.gdx.utils.StringBuilder stringBuilder = new com.badlogic.gdx.utils.StringBuilder();
    private com.badlogic.gdx.utils.StringBuilder stringBuilderSpace = new com.badlogic.gdx.utils.StringBuilder(" : ");
    private com.badlogic.gdx.utils.StringBuilder stringBuilderNameColor = new com.badlogic.gdx.utils.StringBuilder("[#f5f0ba]");
    private com.badlogic.gdx.utils.StringBuilder stringBuilderMessageColor = new com.badlogic.gdx.utils.StringBuilder("[#fefffd]");
    private Label.LabelStyle messagesStyle;
    private Pool<MyLabel> poolMessagesLabels;
    private static int count;

    public MessagesTable(TestWorld testWorld) {
        super(testWorld.getSkin());
        count = 0;
        messagesStyle = new Label.LabelStyle();
        messagesStyle.font = testWorld.getAssetManager().get(FontsFabric.FONT_SMALL, BitmapFont.class);
        // Turns markup on in the loaded small font, so colour tags like the ones above are parsed
        // wherever that font is used.
        messagesStyle.font.getData().markupEnabled = true;
        poolMessagesLabels = new Pool<MyLabel>() {
            @Override
            protected MyLabel newObject() {
                MyLabel messageLabel = new MyLabel("", messagesStyle);
                messageLabel.setTouchable(Touchable.disabled);
                return messageLabel;
            }
        };
        align(Align.bottom);
        setWidth(Constants.GAME_WIDTH - 20 - 10);
    }

    public MyLabel createMessageLabel(Message message) {
        MyLabel messageLabel = poolMessagesLabels.obtain();
        stringBuilder.setLength(0);
        // The text reads: name colour tag, user name, " : ", body colour tag, body; the separator
        // comes before the second tag, so it is drawn in the name colour.
        messageLabel.setText(stringBuilder
                .append(stringBuilderNameColor)
                .append(message.getUserName())
                .append(stringBuilderSpace)
                .append(stringBuilderMessageColor)
                .append(message.getBody()));
        // Full game width, though the table itself is 30 narrower.
        messageLabel.setWidth(Constants.GAME_WIDTH);
        messageLabel.setWrap(true);
        messageLabel.setTouchable(Touchable.disabled);
        return messageLabel;
    }

    /**
     * Accepts only labels made by createMessageLabel(); any other actor type fails the cast with
     * ClassCastException.
     */
    public void removeMessage(Actor message) {
        poolMessagesLabels.free((MyLabel)message);
    }
}
