/*
 * Robolectric shadow that replaces three AndroidGraphics methods, so a libGDX Android app can pass
 * its GL check, pause and be destroyed in a Robolectric test.
 */
package melvozo.suicidetestlibgdx;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no GL surface: the view's GL check passes, and pause and destroy don't wait for
 * a render thread that never runs.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    @Implementation
    protected void pause() {
    }

    @Implementation
    protected void destroy() {
    }
}
