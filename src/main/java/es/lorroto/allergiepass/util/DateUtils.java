/*
 * Turns EditText fields into tap-to-pick date inputs and also offers date formatting, parsing and
 * age helpers. initDateEditText makes the field non-typeable and wires click and focus to open.
 * open seeds a DatePickerDialog from the field's current text, a fallback Calendar or fixed
 * defaults. get builds that dialog, and its listener writes the chosen date back in the app's
 * dateFormat pattern and moves focus on. Formatting and parsing here use the default locale, and
 * resource patterns are looked up through the application context.
 */
package es.lorroto.allergiepass.util;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    private static DatePickerDialog get(final EditText outPutView, final EditText nextFocus, int year, int month, int day,
            final String format) {

        // The listener captures the output field, the next field and the pattern, so each dialog
        // writes to the field that opened it.
        DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar cal = Calendar.getInstance();
                // Hour and minute are zeroed; the month is the picker's zero-based value, which
                // matches Calendar's.
                cal.set(year, monthOfYear, dayOfMonth, 0, 0);
                outPutView.setText(DateTools.getCalendarToString(cal, format));

                if (nextFocus != null)
                    nextFocus.requestFocus();
            }

        };

        return new DatePickerDialog(outPutView.getContext(), pickerListener, year, month, day);
    }

    private static void open(final EditText outPutView, final EditText nextFocus, Calendar fecha) {
        // These defaults apply when the field is empty and no Calendar was given, or when the
        // field's text cannot be parsed, because the assignments below follow the parse inside the
        // try.
        int inicialYear = 1975;
        int inicialMonth = 1;
        int inicialDay = 1;
        if (outPutView.getText().toString().isEmpty() == false) {
            try {
                Calendar cal = DateTools.getCalendarFromString(outPutView.getText().toString(), outPutView.getContext().getResources()
                        .getString(R.string.dateFormat));
                inicialYear = cal.get(Calendar.YEAR);
                inicialMonth = cal.get(Calendar.MONTH);
                inicialDay = cal.get(Calendar.DAY_OF_MONTH);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (fecha != null) {
            inicialYear = fecha.get(Calendar.YEAR);
            inicialMonth = fecha.get(Calendar.MONTH);
            inicialDay = fecha.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog mDialog = get(outPutView, nextFocus, inicialYear, inicialMonth, inicialDay, outPutView.getContext().getResources()
                .getString(R.string.dateFormat));
        // Dates after the current moment cannot be picked.
        mDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        mDialog.show();
    }

    public static void initDateEditText(EditText dateEditText) {
        initDateEditText(dateEditText, null, null);
    }

    public static void initDateEditText(EditText dateEditText, Calendar datePick) {
        initDateEditText(dateEditText, null, datePick);
    }

    public static void initDateEditText(EditText dateEditText, EditText nextFocus) {
        initDateEditText(dateEditText, nextFocus, null);
    }

    public static void initDateEditText(final EditText dateEditText, final EditText nextFocus, final Calendar datePick) {
        dateEditText.setFocusable(true);
        // A null key listener stops typing, so the dialog is the only way to change the text.
        dateEditText.setKeyListener(null);
        dateEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL arrives for the Enter key; returning false leaves the default handling
                // in place.
                if (nextFocus != null && actionId == EditorInfo.IME_NULL)
                    nextFocus.requestFocus();
                return false;
            }
        });

        dateEditText.setCursorVisible(false);

        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(dateEditText, nextFocus, datePick);
            }
        });

        // Opening on focus as well as on click lets focus that arrives from elsewhere, such as
        // nextFocus.requestFocus from another date field, open the picker.
        dateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    open(dateEditText, nextFocus, datePick);
                }
            }
        });

    }


    public static String getFormattedDate(Date date, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }


    public static String getFormattedDate(Date date, int resStringFormat) {
        if (date == null)
            return null;

        SimpleDateFormat dateFormat = new SimpleDateFormat(App.getAppContext().getString(resStringFormat));
        return dateFormat.format(date);
    }

    public static Date getDateFromString(String stringDate, int resStringFormat) {
        if (TextUtils.isEmpty(stringDate))
            return null;

        Date date = null;
        // A parse failure is printed and gives null, the same as empty input.
        SimpleDateFormat formatter = new SimpleDateFormat(App.getAppContext().getString(resStringFormat));
        try {
            date = formatter.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static int getAge(Date birthdayDate) {
        Calendar dob = Calendar.getInstance();
        dob.setTime(birthdayDate);

        Calendar today = Calendar.getInstance();

        // Takes the year difference and subtracts one if this year's birthday has not yet arrived.
        // Example: born on day 20 of month 5, and today is day 10 of month 5 thirty years later;
        // the difference is 30, the month is the same and 10 < 20, so the result is 29.
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if(today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)) {
            age--;
        } else if (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH)){
            age--;
        }

        return age;
    }
}
