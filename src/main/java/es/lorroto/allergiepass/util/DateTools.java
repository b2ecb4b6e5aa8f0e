/*
 * Converts between Calendar, Date, epoch milliseconds and text with SimpleDateFormat in the
 * device's default locale. The formatting methods fall back to a default pattern when none is
 * given, while the parsing methods require a pattern and differ in how they fail.
 */
package es.lorroto.allergiepass.util;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTools {

    public static String getCalendarToString(Calendar calendar, String dateFormat) {
        Date date = calendar.getTime();
        // A null or empty pattern falls back to dd/MM/yyyy, with day and month zero-padded to two
        // digits.
        if (dateFormat == null || dateFormat.isEmpty())
            dateFormat = "dd/MM/yyyy";
        DateFormat df = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return df.format(date);
    }

    public static String getMillisecondsToString(long milliseconds, String dateFormat) {
        // Calendar.getInstance uses the default time zone, so the same millisecond value can
        // format to a different day on another device.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        Date date = calendar.getTime();

        if (dateFormat == null || dateFormat.isEmpty())
            dateFormat = "dd/MM/yyyy";
        DateFormat df = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return df.format(date);
    }

    public static String getDateToString(Date date, String dateFormat) {

        // A null date yields null instead of throwing.
        if(date == null)
            return null;

        // Here the fallback pattern comes from the app's dateFormat string resource, not the fixed
        // pattern used above.
        if (dateFormat == null || dateFormat.isEmpty())
            dateFormat = App.getAppContext().getString(R.string.dateFormat);

        DateFormat df = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return df.format(date);
    }

    public static String getDateToString(Date date) {
        return getDateToString(date, null);
    }

    /**
     * Throws when the format or the date text is null or empty. A ParseException is printed and
     * rethrown.
     */
    public static Calendar getCalendarFromString(String date, String dateFormat) throws Exception {
        Calendar cal = null;

        if (dateFormat == null || dateFormat.isEmpty())
            throw new Exception("Missing format");

        if (date == null || date.isEmpty())
            throw new Exception("Missing dateTime");

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        Date dateParsed = null;
        try {
            dateParsed = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            throw e;
        }

        // The parsed Date is placed in a new Calendar in the default zone and locale.
        cal = Calendar.getInstance();
        cal.setTime(dateParsed);

        return cal;
    }

    public static Date getDateFromString(String date, String dateFormat) throws Exception {
        Date dateParsed = null;

        if (dateFormat == null || dateFormat.isEmpty())
            throw new Exception("Missing format");

        // Unlike getCalendarFromString, empty text gives null instead of throwing.
        if (date == null || date.isEmpty())
            return null;

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        try {
            dateParsed = sdf.parse(date);
        } catch (ParseException e) {
            // A parse failure is only printed; dateParsed stays null and is returned.
            e.printStackTrace();
        }
        return dateParsed;
    }
}
