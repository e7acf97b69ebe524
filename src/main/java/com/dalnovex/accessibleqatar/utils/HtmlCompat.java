package com.dalnovex.accessibleqatar.utils;

import android.text.Html;
import android.text.Spanned;

/**
 * Html.fromHtml with the legacy mode on every API level.
 */
public class HtmlCompat {

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
