/*
 * Sends Info, Warning, Debug and Error messages to android.util.Log under a class name or an
 * explicit tag, and prints stack traces. Every call is gated by D, which is false, so nothing is
 * logged or printed.
 */
package es.lorroto.allergiepass.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    public static final boolean D = false;

    public static void Info(Class cl, String msg) {
        Info(cl.getSimpleName(), msg);
    }

    public static void Info(String TAG, String msg) {
        if (D)
            Log.i(trim(TAG), msg);
    }

    public static void Warning(Class cl, String msg) {
        Warning(cl.getSimpleName(), msg);
    }

    public static void Warning(String TAG, String msg) {
        if (D)
            Log.w(trim(TAG), msg);
    }

    public static void Debug(Class cl, String msg) {
        Debug(cl.getSimpleName(), msg);
    }

    public static void Debug(String TAG, String msg) {
        if (D)
            Log.d(trim(TAG), msg);
    }

    public static void Error(Class cl, String msg) {
        Error(cl.getSimpleName(), msg);
    }

    public static void Error(String TAG, String msg) {
        if (D)
            Log.e(trim(TAG), msg);
    }


    /**
     * Returns an empty tag for null or empty input and keeps at most the first 23 characters, the
     * tag length that older Android versions accept.
     */
    private static String trim(String tag) {
        String out = "";
        if (!TextUtils.isEmpty(tag)) {
            out = tag;
            if (tag.length() > 23) {
                out = tag.substring(0, 23);
            }
        }
        return out;
    }

    public static void StackTrace(Throwable throwable) {
        if(D)
        throwable.printStackTrace();
    }

}
