/*
 * A TextView that draws its text with the "iconfont.ttf" font from assets, so glyph codes in its
 * text show as icons.
 */
package com.jallemex.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 使用 assets/iconfont.ttf 图标字体显示图标的 TextView
 */
public class IconFontTextView extends TextView {
    private static Typeface iconFont;

    public IconFontTextView(Context context) {
        super(context);
        init(context);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The typeface is loaded once from the application context's assets, held in a static
        // field and shared by every instance.
        if (iconFont == null) {
            iconFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "iconfont.ttf");
        }
        setTypeface(iconFont);
    }
}
