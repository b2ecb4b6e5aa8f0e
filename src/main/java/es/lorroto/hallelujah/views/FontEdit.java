/*
 * An EditText that takes its typeface from FontLoader, chosen by the integer font attribute of the
 * FontView styleable; it falls back to RobotoRegular when that attribute is absent.
 */
package es.lorroto.hallelujah.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import es.lorroto.hallelujah.R;
import es.lorroto.hallelujah.fonts.FontLoader;
import es.lorroto.hallelujah.fonts.FontType;

public class FontEdit extends EditText {

    public FontEdit(Context context) {
        // This runs after the three-argument constructor has read the attributes, so RobotoRegular
        // overrides any font a default style selected.
        this(context, null);
        setFont(FontType.RobotoRegular);
    }

    public FontEdit(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FontEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.FontView, defStyle, 0);

        // The value must be a FontType ordinal, 0 to 23, or values()[font] throws
        // ArrayIndexOutOfBoundsException.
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
