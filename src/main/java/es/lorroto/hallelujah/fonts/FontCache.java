package es.lorroto.hallelujah.fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Loads each font of assets/fonts once and keeps it for the life of the process.
 */
public class FontCache {

    private static final Hashtable<String, Typeface> fontCache = new Hashtable<>();

    public static Typeface getTypeface(Context context, String fontName) {
        Typeface typeface = fontCache.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
            fontCache.put(fontName, typeface);
        }
        return typeface;
    }
}
