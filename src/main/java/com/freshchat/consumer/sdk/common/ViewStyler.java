package com.freshchat.consumer.sdk.common;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/** Styles views from the theme. */
public final class ViewStyler {
    private ViewStyler() {
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** Gives the text view the text appearance that the theme's attribute names, if any. */
    public static void applyTextStyle(Context context, TextView textView, int styleAttr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(styleAttr, value, true) && value.resourceId != 0) {
            textView.setTextAppearance(value.resourceId);
        }
    }
}
