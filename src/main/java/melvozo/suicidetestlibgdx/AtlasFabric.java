/*
 * Queues the main texture atlas on a shared AssetManager. loadMainAtlas only enqueues it, so the
 * atlas can be fetched only after the manager finishes loading.
 */
package melvozo.suicidetestlibgdx;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class AtlasFabric {


    public static final String MAIN_ATLAS = "main/main.atlas";

    private AssetManager assetManager;

    public AtlasFabric(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    public void loadMainAtlas() {
        assetManager.load(MAIN_ATLAS, TextureAtlas.class);
    }
}
