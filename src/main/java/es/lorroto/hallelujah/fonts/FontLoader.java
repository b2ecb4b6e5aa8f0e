/*
 * Resolves a FontType to the file name of its font and passes that name, with the context, to
 * FontCache.getTypeface, returning the Typeface it yields. FontAwesome and the Roboto, Roboto
 * Condensed and Ubuntu constants map to .ttf names; the Kevit and PAGRevolution constants map to
 * .otf names.
 */
package es.lorroto.hallelujah.fonts;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {

    /**
     * Each name is passed on unchanged, so spelling, case and extension matter; for example
     * RobotoConLight becomes RobotoCondensed-Light.ttf.
     */
    public static Typeface getTypeface(Context ctx, FontType fontType) {
        String fontName = "";
        switch (fontType) {
            case FontAwesome:
                fontName = "Fontawesome.ttf";
                break;
            case RobotoBlack:
                fontName = "Roboto-Black.ttf";
                break;
            case RobotoBlackItalic:
                fontName = "Roboto-BlackItalic.ttf";
                break;
            case RobotoBold:
                fontName = "Roboto-Bold.ttf";
                break;
            case RobotoBoldItalic:
                fontName = "Roboto-BoldItalic.ttf";
                break;
            case RobotoItalic:
                fontName = "Roboto-Italic.ttf";
                break;
            case RobotoLight:
                fontName = "Roboto-Light.ttf";
                break;
            case RobotoLightItalic:
                fontName = "Roboto-LightItalic.ttf";
                break;
            case RobotoMedium:
                fontName = "Roboto-Medium.ttf";
                break;
            case RobotoMediumItalic:
                fontName = "Roboto-MediumItalic.ttf";
                break;
            case RobotoRegular:
                fontName = "Roboto-Regular.ttf";
                break;
            case RobotoThin:
                fontName = "Roboto-Thin.ttf";
                break;
            case RobotoThinItalic:
                fontName = "Roboto-ThinItalic.ttf";
                break;
            case RobotoConBold:
                fontName = "RobotoCondensed-Bold.ttf";
                break;
            case RobotoConBoldItalic:
                fontName = "RobotoCondensed-BoldItalic.ttf";
                break;
            case RobotoConItalic:
                fontName = "RobotoCondensed-Italic.ttf";
                break;
            case RobotoConLight:
                fontName = "RobotoCondensed-Light.ttf";
                break;
            case RobotoConLightItalic:
                fontName = "RobotoCondensed-LightItalic.ttf";
                break;
            case RobotoConRegular:
                fontName = "RobotoCondensed-Regular.ttf";
                break;
            case UbuntuRegular:
                fontName = "Ubuntu-Regular.ttf";
                break;
            case UbuntuBold:
                fontName = "Ubuntu-Bold.ttf";
                break;
            // The constant is spelled Kevit while the file name is spelled KievitOT; both must
            // stay as written for the mapping to hold.
            case KevitRegular:
                fontName = "KievitOT-Regular.otf";
                break;
            case KevitBold:
                fontName = "KievitOT-Bold.otf";
                break;
            case PAGRevolution:
                fontName = "PAGRevolucion.otf";
                break;
            // Every FontType constant has its own case above, so this fallback to
            // Roboto-Regular.ttf is reached only by a constant that has no case.
            default:
                fontName = "Roboto-Regular.ttf";
                break;
        }
        // This method only chooses the name; loading the Typeface is left to
        // FontCache.getTypeface.
        return FontCache.getTypeface(ctx, fontName);

    }
}
