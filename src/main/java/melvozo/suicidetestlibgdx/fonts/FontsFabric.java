/*
 * Registers FreeType loaders on the shared AssetManager and queues two bitmap fonts that are
 * generated at runtime. Both fonts share one character set, and their pixel sizes are scaled by
 * Constants.FONT_SCALE. The public key constants are what callers later pass to assetManager.get.
 * The source font files are chosen separately through fontFileName. The fonts exist only once the
 * manager has finished loading what loadFonts queued.
 */
package melvozo.suicidetestlibgdx.fonts;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;

import melvozo.suicidetestlibgdx.Constants;

public class FontsFabric {
    public static final String FONT_SMALL = "font_small.ttf";
    public static final String FONT_LARGE = "font_large.ttf";

    /**
     * Source files for the large (FONT_STYLO) and small (FONT_CHAT) fonts; the asset keys never
     * point at these directly.
     */
    private String FONT_STYLO = "stylo.ttf";
    private String FONT_CHAT = "prg95.otf";

    private AssetManager assetManager;

    public FontsFabric(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    public void loadFonts() {
        FileHandleResolver resolver = new InternalFileHandleResolver();
        assetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        // This loader is bound to the ".ttf" suffix of the asset key, so both keys end in .ttf.
        // That holds even though the small font reads the .otf file set in fontFileName.
        assetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));

        FreetypeFontLoader.FreeTypeFontLoaderParameter smallFontLoaderParams = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        FreetypeFontLoader.FreeTypeFontLoaderParameter largeFontLoaderParams = new FreetypeFontLoader.FreeTypeFontLoaderParameter();

        smallFontLoaderParams.fontFileName = FONT_CHAT;
        largeFontLoaderParams.fontFileName = FONT_STYLO;

        FreeTypeFontGenerator.FreeTypeFontParameter smallFontParameters = new FreeTypeFontGenerator.FreeTypeFontParameter();
        FreeTypeFontGenerator.FreeTypeFontParameter largeFontParameters = new FreeTypeFontGenerator.FreeTypeFontParameter();


        // English and Russian letters, digits and symbols
        smallFontParameters.characters = "AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz\u0410\u0430\u0411\u0431\u0412\u0432\u0413\u0433\u0414\u0434\u0415\u0435\u0401\u0451\u0416\u0436\u0417\u0437\u0418\u0438\u0419\u0439\u041a\u043a\u041b\u043b\u041c\u043c\u041d\u043d\u041e\u043e\u041f\u043f\u0420\u0440\u0421\u0441\u0422\u0442\u0423\u0443\u0424\u0444\u0425\u0445\u0426\u0446\u0427\u0447\u0428\u0448\u0429\u0449\u042a\u044a\u042b\u044b\u042c\u044c\u042d\u044d\u042e\u044e\u042f\u044f1234567890!@#$%^&*/()[]:;.,?-+_=><";
        // Glyphs are generated only for these characters; text in other scripts has no glyphs in
        // either font.
        largeFontParameters.characters = smallFontParameters.characters;

        // Sizes are rounded up. For example, FONT_SCALE 1.1 gives ceil(30.8) = 31 pixels here and
        // ceil(50.6) = 51 for the large font.
        smallFontParameters.size = (int) Math.ceil((Constants.FONT_SCALE * 28));
        smallFontParameters.magFilter = Texture.TextureFilter.Linear;
        smallFontParameters.minFilter = Texture.TextureFilter.Linear;
        smallFontParameters.borderWidth = 1;
        smallFontParameters.shadowOffsetY = 1;
        smallFontParameters.shadowOffsetX = 1;
        // Both fonts get a 1-pixel border and a shadow offset by one pixel down and right, and
        // kerning is turned off.
        smallFontParameters.kerning = false;
        smallFontLoaderParams.fontParameters = smallFontParameters;

        assetManager.load(FONT_SMALL, BitmapFont.class, smallFontLoaderParams);

        largeFontParameters.size = (int) Math.ceil((Constants.FONT_SCALE * 46));
        largeFontParameters.magFilter = Texture.TextureFilter.Linear;
        largeFontParameters.minFilter = Texture.TextureFilter.Linear;
        largeFontParameters.borderWidth = 1;
        largeFontParameters.shadowOffsetY = 1;
        largeFontParameters.shadowOffsetX = 1;
        largeFontParameters.kerning = false;
        largeFontLoaderParams.fontParameters = largeFontParameters;

        assetManager.load(FONT_LARGE, BitmapFont.class, largeFontLoaderParams);
    }
}
