/*
 * Loads an image from the app's asset folder as a Drawable, opening the asset through the
 * application context and closing the stream once the Drawable is built.
 */
package es.lorroto.allergiepass.data.asset;

import android.graphics.drawable.Drawable;

import es.lorroto.allergiepass.App;

import java.io.IOException;
import java.io.InputStream;

public class AllergyPassImages {
    public final static String ASSETS_BASE_PATH = "file:///android_asset/";
    public final static String PATH_IMAGES_ALLERGIES = ASSETS_BASE_PATH + "images/allergien_500x333/";
    public final static String PATH_IMAGES_PLANTS = ASSETS_BASE_PATH + "images/pflanzen_500x600/";

    public static Drawable get(String fileName) {
        InputStream ims = null;
        try {
            ims = App.getAppContext().getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            return Drawable.createFromStream(ims, null);
        } finally {
            if (ims != null) {
                try {
                    ims.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
