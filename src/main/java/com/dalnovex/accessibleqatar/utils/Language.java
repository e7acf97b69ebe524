package com.dalnovex.accessibleqatar.utils;

import com.dalnovex.accessibleqatar.app.App;

/**
 * The app's language, "ar" or "en", read from the app's resources configuration.
 */
public class Language {

    public static final String ARABIC = "ar";
    public static final String ENGLISH = "en";

    public static String getLanguage() {
        String language = App.getContext().getResources().getConfiguration().getLocales().get(0).getLanguage();
        return ARABIC.equals(language) ? ARABIC : ENGLISH;
    }

    public static boolean isArabic() {
        return ARABIC.equals(getLanguage());
    }
}
