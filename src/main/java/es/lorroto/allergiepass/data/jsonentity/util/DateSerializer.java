/*
 * Writes a Date as local-time text and reads back either a full timestamp or a date-only text. A
 * value that fits neither pattern throws JsonParseException.
 */
package es.lorroto.allergiepass.data.jsonentity.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The java.util.Date twin of DateTimeSerializer: "yyyy-MM-dd HH:mm:ss", a date-only value read at
 * the start of that day.
 */
public class DateSerializer implements JsonSerializer<Date>, JsonDeserializer<Date> {

    /**
     * Both patterns use Locale.US, so digits and separators stay ASCII on any device locale.
     */
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    @Override public JsonElement serialize(Date src, Type typeOfSrc,
                                           JsonSerializationContext context) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe. It uses the
        // device's default time zone.
        return new JsonPrimitive(new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).format(src));
    }

    @Override public Date deserialize(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context) throws JsonParseException {
        // Throws for a JSON object or array; only a primitive value is accepted.
        final String value = json.getAsJsonPrimitive().getAsString();
        try {
            // keep only "yyyy-MM-dd HH:mm:ss" (19 characters), dropping any trailing fraction
            return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).parse(value.substring(0, Math.min(19, value.length())));
        } catch (ParseException e) {
            try {
                // Reached for a ten-character date-only value: min(19, 10) keeps all ten
                // characters, the full pattern fails on the missing time, and this parses the
                // original text as midnight.
                return new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(value);
            } catch (ParseException e1) {
                // Only the second parse error is wrapped; the first one is dropped.
                throw new JsonParseException(e1);
            }
        }
    }
}
