/*
 * Sets a drawable resource as a TextView's top or left compound drawable and builds text with a
 * style on one span. init stores the application context, which load prefers and createStyledText
 * requires.
 */
package jalnedex.com.huaqiao_user.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

/**
 * Compound drawables and styled text. init(Context) keeps the application context.
 */
public class DrawableUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static Drawable load(int drawableRes, TextView textView) {
        // Before init the text view's own context is used instead.
        Context ctx = appContext != null ? appContext : textView.getContext();
        Drawable drawable = ctx.getResources().getDrawable(drawableRes);
        // setCompoundDrawables draws only drawables whose bounds are set; these are the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /** The icon above the text (tab style). */
    public static void setDrawable(int drawableRes, TextView textView) {
        // Replaces all four compound drawables, so a left or right icon set earlier is cleared.
        textView.setCompoundDrawables(null, load(drawableRes, textView), null, null);
    }

    /** The icon left of the text. */
    public static void setCompoundDrawable(int drawableRes, TextView textView) {
        textView.setCompoundDrawables(load(drawableRes, textView), null, null, null);
    }

    /** text with chars [start, end) in the given text appearance style. */
    public static CharSequence createStyledText(String text, int styleRes, int start, int end) {
        SpannableString span = new SpannableString(text);
        // Relies on init having run. start and end must lie within the text, otherwise setSpan
        // throws; EXCLUSIVE_EXCLUSIVE keeps text typed at either edge unstyled.
        span.setSpan(new TextAppearanceSpan(appContext, styleRes), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
