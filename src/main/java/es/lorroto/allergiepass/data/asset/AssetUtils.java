/*
 * Loads a bundled asset into a String, using the application context that App keeps.
 */
package es.lorroto.allergiepass.data.asset;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetUtils {

    private AssetUtils() {
    }

    /**
     * Reads a whole asset as UTF-8 text. A missing or unreadable asset gives null.
     */
    public static String readTextFileFromAssets(String assetPath) {
        try {
            // Needs App.onCreate to have run, since the context comes from there.
            InputStream in = App.getAppContext().getAssets().open(assetPath);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // Decodes only after all bytes are collected, so a multi-byte character split
                // across two 8192-byte reads still decodes correctly.
                return out.toString("UTF-8");
            } finally {
                // Closes the stream even when a read fails.
                in.close();
            }
        } catch (IOException e) {
            Logger.StackTrace(e);
            return null;
        }
    }
}
