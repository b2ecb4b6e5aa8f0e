/*
 * Turns an OkHttp response body into text, either as one String or as a Reader. It gunzips the
 * body first when the Content-Type header is exactly application/gzip, and otherwise lets OkHttp
 * decode it. The gzip path goes through unzip or unzipReader, which read the decompressed stream
 * line by line into a StringBuilder, so the whole body ends up in memory without its line breaks.
 * Every path that catches OutOfMemoryError requests a garbage collection and tries once more, and
 * gives up with null if that fails too.
 */
package es.lorroto.hallelujah.debugLog;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.zip.GZIPInputStream;

import okhttp3.Response;

public class Decompressor {

    /**
     * Returns a StringReader over the whole decompressed text. It returns null when the stream is
     * not valid gzip, when an I/O error occurs, or when reading runs out of memory twice; I/O
     * errors are only printed, never thrown.
     */
    private static Reader unzipReader(InputStream zippedInputStream) {
        Reader unzippedReader = null;
        try {
            // The GZIPInputStream constructor reads the gzip header at once, so a body that is not
            // gzip fails here with an IOException.
            final GZIPInputStream gzipInputStream = new GZIPInputStream(zippedInputStream);
            final BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(gzipInputStream));
            String line;
            StringBuilder outStr = new StringBuilder();
            try {
                // readLine strips line terminators, so a body of "a\nb" comes out as "ab".
                while ((line = bufferedReader.readLine()) != null) {
                    outStr.append(line);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                //workaround: discard the partial result, collect garbage and keep reading
                outStr = new StringBuilder();
                System.gc();
                try {
                    while ((line = bufferedReader.readLine()) != null) {
                        outStr.append(line);
                    }
                } catch (OutOfMemoryError outOfMemoryError) {
                    e.printStackTrace();
                    return unzippedReader;
                }
            }
            // Closing the BufferedReader also closes the gzip stream and the response byte stream
            // beneath it.
            bufferedReader.close();
            unzippedReader = new StringReader(outStr.toString());

        } catch (IOException e) {
            e.printStackTrace();
        }


        return unzippedReader;
    }


    /**
     * Same decoding as unzipReader, but returns the text itself; null on a second
     * OutOfMemoryError. An I/O failure is passed on after the stream is closed.
     */
    private static String unzip(InputStream zippedInputStream) throws IOException {
        String unzippedString = null;
        try {
            final GZIPInputStream gzipInputStream = new GZIPInputStream(zippedInputStream);
            final BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(gzipInputStream));

            String line;
            StringBuilder outStr = new StringBuilder();
            try {
                while ((line = bufferedReader.readLine()) != null) {
                    outStr.append(line);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                //workaround: keep the partial result, collect garbage and keep reading
                System.gc();
                try {
                    while ((line = bufferedReader.readLine()) != null) {
                        outStr.append(line);
                    }
                } catch (OutOfMemoryError outOfMemoryError) {
                    e.printStackTrace();
                    return unzippedString;
                }
            } finally {
                // The finally closes the reader chain on every exit from the loops, including the
                // early null return.
                bufferedReader.close();
            }
            unzippedString = outStr.toString();

        } catch (IOException e) {
            e.printStackTrace();
            // Closes the source stream before rethrowing so a failed decode still releases it; a
            // failure of that close is ignored so the original exception is the one thrown.
            try {
                zippedInputStream.close();
            } catch (IOException ignored) {
            }
            throw e;
        }

        return unzippedString;
    }

    /**
     * Decompresses only when Content-Type is exactly "application/gzip". A value with parameters
     * appended fails the match and is read as plain text. An I/O failure while reading is passed on.
     */
    public static String getResponseBodyString(Response response) throws IOException {
        String unzipped = null;

        // TextUtils.isEmpty covers a missing header, for which header() returns null.
        String objectType = response.header("Content-Type");
        if (!TextUtils.isEmpty(objectType) && objectType.equals("application/gzip")) {
            unzipped = unzip(response.body().byteStream());
        } else {
            try {
                // May return null when the read runs out of memory and its retry fails too.
                unzipped = response.body().string();
            } catch (IOException e) {
                // I/O failures are printed and rethrown; only an OutOfMemoryError gets the
                // collect-and-retry handling.
                e.printStackTrace();
                throw e;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                //workaround
                System.gc();
                try {
                    unzipped = response.body().string();
                } catch (IOException | OutOfMemoryError e1) {
                    e.printStackTrace();
                }
            }
        }

        return unzipped;
    }

    /**
     * Unlike getResponseBodyString this never throws IOException. On the gzip path any failure
     * yields null, and on the plain path it returns OkHttp's charStream, which decodes with the
     * charset of the body's media type and which the caller must close.
     */
    public static Reader getResponseBodyReader(Response response) {
        Reader reader = null;

        String objectType = response.header("Content-Type");
        if (!TextUtils.isEmpty(objectType) && objectType.equals("application/gzip")) {
            // This path buffers the whole text before returning, so the Reader does not stream.
            reader = unzipReader(response.body().byteStream());
        } else {
            try {
                reader = response.body().charStream();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                //workaround
                System.gc();
                try {
                    reader = response.body().charStream();
                } catch (OutOfMemoryError e1) {
                    e.printStackTrace();
                }
            }
        }

        return reader;
    }

}
