/*
 * Builds a Toast whose view is a rounded, colored label but does not show it, so callers must call
 * show() on the result. Each public method picks one of five fixed colors, uses a short duration
 * unless one is passed, and delegates to custom.
 */
package com.jallemex.view.music.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 彩色提示：normal 灰、info 蓝、success 绿、warning 橙、error 红
 */
public class Toasty {
    private static final int NORMAL = 0xFF353A3E;
    private static final int INFO = 0xFF3F51B5;
    private static final int SUCCESS = 0xFF388E3C;
    private static final int WARNING = 0xFFFFA900;
    private static final int ERROR = 0xFFD50000;

    /**
     * normal and success have no duration overload, so they are always short.
     */
    public static Toast normal(Context context, CharSequence message) {
        return custom(context, message, NORMAL, Toast.LENGTH_SHORT);
    }

    public static Toast info(Context context, CharSequence message) {
        return info(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return custom(context, message, INFO, duration);
    }

    public static Toast success(Context context, CharSequence message) {
        return custom(context, message, SUCCESS, Toast.LENGTH_SHORT);
    }

    public static Toast warning(Context context, CharSequence message) {
        return warning(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return custom(context, message, WARNING, duration);
    }

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return custom(context, message, ERROR, duration);
    }

    /**
     * Builds the bubble in code instead of from a layout: a GradientDrawable with a 24 dp corner
     * radius behind white, centered 16 sp text.
     */
    private static Toast custom(Context context, CharSequence message, int tintColor, int duration) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(tintColor);
        background.setCornerRadius(24 * density);

        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        // Padding is 12 dp vertically and twice that horizontally; at density 2 that is 24 px top
        // and bottom and 48 px left and right.
        int padding = (int) (12 * density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setBackground(background);

        // A Toast created with its constructor needs setView before show, or it has nothing to
        // display.
        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(duration);
        return toast;
    }
}
