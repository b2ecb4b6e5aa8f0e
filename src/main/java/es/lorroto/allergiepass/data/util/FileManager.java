/*
 * Static helpers for text I/O. They build a path in the app's internal files directory, write a
 * string to a file, read a file back line by line, and load a whole asset as a UTF-8 string.
 * Failures print the stack trace and return false or null instead of throwing. Streams are opened
 * in try-with-resources so they close even on an exception.
 */
package es.lorroto.allergiepass.data.util;

import android.content.res.AssetManager;
import android.os.Environment;

import es.lorroto.allergiepass.App;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileManager {
    // Resolves the file inside the app's internal files directory; directoryName is not used.
    public static File getFile( String directoryName , String filename){
        return new File( getInternalDirectory() + File.separator + filename);
    }

    /**
     * Overwrites any existing content. Returns true only after write and flush complete without an
     * IOException.
     */
    public static boolean saveFile( File fileToSave, String dataToSave){

        boolean writeSuccess = false;

        File file = fileToSave;

        try (FileOutputStream fileOutputStream = new FileOutputStream(file);
             OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream)) {

            // The writer uses the platform default charset, while loadStringFromAsset decodes as
            // UTF-8.
            outputStreamWriter.write(dataToSave);

            outputStreamWriter.flush();
            outputStreamWriter.close();

            writeSuccess = true;
        }
        catch (IOException e) {
            e.printStackTrace();
        }


        return writeSuccess;
    }

    public static String readFile(File fileToRead){
        String returnString = null;
        StringBuffer datax = new StringBuffer("");
        File textFile = fileToRead;

        try (FileInputStream fileInputStream = new FileInputStream(textFile);
             InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
             BufferedReader buffreader = new BufferedReader(inputStreamReader)) {
            // Every line gets a trailing "\n", so line endings are normalised and a file without a
            // final newline gains one. An empty file yields an empty string, not null.
            String readString = buffreader.readLine();

            while ( readString != null ) {
                datax.append(readString).append("\n");
                readString = buffreader.readLine();
            }

            buffreader.close();
            returnString = datax.toString();
        }
        catch (IOException e) {
            e.printStackTrace();
            returnString = null;
        }

        return returnString;
    }

    public static File getInternalDirectory() {
        File sdcard = Environment.getDataDirectory();

        // Returns the context's private files directory.
        return App.getAppContext().getFilesDir();
    }

    public static String loadStringFromAsset(AssetManager mngr, String inFile) {
        String tContents = "";

        try (InputStream stream = mngr.open(inFile)) {

            // read the entire stream
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole asset is collected in memory. For example, a 20000-byte asset can arrive
            // as reads of 8192, 8192 and 3616 bytes before read returns -1.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = stream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

            stream.close();

            // convert byte to string
            tContents = new String(out.toByteArray(), "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        return tContents;
    }
}
