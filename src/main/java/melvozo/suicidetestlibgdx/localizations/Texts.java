/*
 * Loads the "i18n/data" bundle from internal files for either Russian or English, chosen from the
 * device's default language. init() must run before get(), because bundle stays null until then.
 */
package melvozo.suicidetestlibgdx.localizations;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

/**
 * Localization class.
 */
public class Texts {

    private static I18NBundle bundle;

    public static void init() {
        bundle = I18NBundle.createBundle(Gdx.files.internal("i18n/data"), getCorrectLocale(Locale.getDefault()));
        // This switch is static, so it affects every I18NBundle. A missing key then yields a
        // placeholder string instead of throwing.
        I18NBundle.setExceptionOnMissingKey(false);

    }

    private static Locale getCorrectLocale(Locale defLocale) {
        String language = defLocale.getLanguage();
        String localeName = "";

        // For example, a device language of "kk" gets the Russian bundle, while "de" or any
        // unlisted code falls back to English.
        if ("ru".equals(language) // Russian
                ||
                "uk".equals(language) // Ukrainian
                ||
                "be".equals(language) // Belarusian
                ||
                "uz".equals(language) // Uzbek
                ||
                "kk".equals(language) // Kazakh
                ||
                "az".equals(language) // Azerbaijani
                ||
                "hy".equals(language) // Armenian
                ||
                "ka".equals(language) // Georgian
                ||
                "ky".equals(language) // Kyrgyz
                ||
                "tg".equals(language) // Tajik
                ||
                "tk".equals(language) // Turkmen
                ||
                "mo".equals(language) // Moldavian
                ) {
            localeName = "ru";
        } else {
            localeName = "en";
        }


        return new Locale(localeName);
    }

    /**
     * Looks up key and fills its placeholders with args in order.
     */
    public static String get(String key,
                             Object... args) {
        return bundle
                .format(key, args);
    }
}
