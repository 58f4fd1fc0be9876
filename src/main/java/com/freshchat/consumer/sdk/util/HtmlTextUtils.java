package com.freshchat.consumer.sdk.util;

import android.text.Html;
import android.text.TextUtils;

/** HTML text of messages. */
public final class HtmlTextUtils {
    private HtmlTextUtils() {
    }

    public static CharSequence fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** Whether the text shows nothing once its HTML is read. */
    public static boolean isEmpty(String html) {
        return TextUtils.isEmpty(html) || fromHtml(html).toString().trim().isEmpty();
    }
}
