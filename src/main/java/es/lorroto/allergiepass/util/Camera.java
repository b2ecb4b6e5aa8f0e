package es.lorroto.allergiepass.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import es.lorroto.allergiepass.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Taking a photo with the camera app: the file it writes to and where the result ends up.
 */
public class Camera {

    /**
     * A new, empty JPEG file in the app's pictures folder.
     */
    public static File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File storageDir = App.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) {
            storageDir = App.getAppContext().getFilesDir();
        }
        storageDir.mkdirs();
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }

    /**
     * Asks the camera app to write the photo into output.
     */
    public static Intent photoIntent(Context context, File output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        }
        return intent;
    }

    /**
     * The path of the captured photo: photoFile when the camera wrote it, else the image the
     * result points to or carries as a thumbnail, copied into photoFile. Null when there is none.
     */
    public static String getPhotoFileFromRequestImageIntent(Context context, File photoFile, Intent data) throws IOException {
        if (photoFile == null) {
            return null;
        }
        if (photoFile.length() > 0) {
            return photoFile.getAbsolutePath();
        }
        if (data != null && data.getData() != null) {
            InputStream in = context.getContentResolver().openInputStream(data.getData());
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(photoFile);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            return photoFile.getAbsolutePath();
        }
        if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
            OutputStream out = new FileOutputStream(photoFile);
            try {
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return photoFile.getAbsolutePath();
        }
        return null;
    }
}
