/*
 * Holds global game state as static fields: world sizes, quiz counters, load flags, preference
 * keys and the banner size.
 */
package melvozo.suicidetestlibgdx;

import com.badlogic.gdx.utils.StringBuilder;

import java.util.Date;

public class Constants {
    public static final float GAME_HEIGHT = 800;
    /**
     * Set in SuicideTest.create from the screen aspect ratio, with the height fixed at
     * GAME_HEIGHT.
     */
    public static float GAME_WIDTH;
    public static boolean FIRST_LOAD;

    public static float FONT_SCALE;

    public static final StringBuilder QUESTION = new StringBuilder("q");
    public static int COUNTER = 1;
    public static int YES_COUNTER = 0;

    public static Date LAST_DATE;
    public static boolean BLOCK_LOAD;

    public final static String LAST_NICKNAME = "last_nickname";

    public final static String SAVE = "save";

    public final static String COMPLETED_TEST = "completed_test";


    public static int AD_VIEW_WIDTH = 0;
    public static int AD_VIEW_HEIGHT = 0;

    /**
     * Zero means the size is unknown; SuicideTest.adViewSize stores a size only while a value is
     * zero.
     */
    public static void clearAdViewVariables() {
        AD_VIEW_HEIGHT = 0;
        AD_VIEW_WIDTH = 0;

    }
}
