package es.lorroto.allergiepass.util;

import android.text.TextUtils;
import android.util.Patterns;

public class ValidationHelper {

    /**
     * True for a well-formed e-mail address; false for null or empty.
     */
    public static boolean email(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
}
