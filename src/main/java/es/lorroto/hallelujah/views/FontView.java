/*
 * A TextView that applies a FontLoader typeface picked by the integer font attribute, resolved
 * against fontViewStyle. It falls back to RobotoRegular, ordinal 9.
 */
package es.lorroto.hallelujah.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import es.lorroto.hallelujah.R;
import es.lorroto.hallelujah.fonts.FontLoader;
import es.lorroto.hallelujah.fonts.FontType;

public class FontView extends TextView {

    public FontView(Context context) {
        // RobotoRegular is set after the chained constructor, so it replaces any font a theme
        // default style supplied.
        this(context, null);
        setFont(FontType.RobotoRegular);
    }

    public FontView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.fontViewStyle);
    }

    public FontView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.FontView, defStyle, 0);

        // The integer indexes FontType.values(), so only 0 to 23 are valid.
        int font = a.getInt(R.styleable.FontView_font, FontType.RobotoRegular.ordinal());
        setFont(font);
        a.recycle();

    }

    private void setFont(int font) {
        setTypeface(FontLoader.getTypeface(getContext(), FontType.values()[font]));
    }

    public void setFont(FontType font) {
        setTypeface(FontLoader.getTypeface(getContext(), font));
    }
}
