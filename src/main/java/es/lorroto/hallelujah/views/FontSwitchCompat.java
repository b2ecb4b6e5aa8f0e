/*
 * A SwitchCompat that reads its font from the FontSwitchCompat styleable as a string holding a
 * FontType ordinal, then applies it through FontLoader. Unlike FontView, it applies nothing when
 * the attribute is missing, so the switch keeps its inherited typeface.
 */
package es.lorroto.hallelujah.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;

import es.lorroto.hallelujah.R;
import es.lorroto.hallelujah.fonts.FontLoader;
import es.lorroto.hallelujah.fonts.FontType;

public class FontSwitchCompat extends SwitchCompat {

    public FontSwitchCompat(Context context) {
        this(context, null);
        setFont(FontType.RobotoRegular);
    }

    public FontSwitchCompat(Context context, AttributeSet attrs) {
        // Passes no style to SwitchCompat but still resolves the font attribute against
        // fontViewStyle.
        super(context, attrs);
        readFont(context, attrs, R.attr.fontViewStyle);
    }

    public FontSwitchCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readFont(context, attrs, defStyle);
    }

    private void readFont(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.FontSwitchCompat, defStyle, 0);

        String font = a.getString(R.styleable.FontSwitchCompat_font);
        if(!TextUtils.isEmpty(font)) {
            // Integer.parseInt throws NumberFormatException on a non-numeric value, and the number
            // must be a FontType ordinal, e.g. "9" for RobotoRegular.
            setFont(Integer.parseInt(font));
        }
        a.recycle();
    }

    private void setFont(int font) {
        setTypeface(FontLoader.getTypeface(getContext(), FontType.values()[font]));
    }

    public void setFont(FontType font) {
        setTypeface(FontLoader.getTypeface(getContext(), font));
    }
}
