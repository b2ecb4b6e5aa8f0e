/*
 * Converts Joda DateTime values to and from JSON strings for Gson. It writes the "yyyy-MM-dd
 * HH:mm:ss" form and reads either that form or a date-only one.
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

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateTimeSerializer implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

    private final DateTimeFormatter dateTimeFormat = DateTimeFormat
            .forPattern("yyyy-MM-dd HH:mm:ss");

    @Override public JsonElement serialize(DateTime src, Type typeOfSrc,
                                           JsonSerializationContext context) {
        // Writes only the value's local fields, with no zone offset or fraction, so a value read
        // back takes the default zone.
        return new JsonPrimitive(src.toString(dateTimeFormat));
    }

    @Override public DateTime deserialize(JsonElement json, Type typeOfT,
                                          JsonDeserializationContext context) throws JsonParseException {
        try {
            // keep only "yyyy-MM-dd HH:mm:ss" (19 characters), dropping any trailing fraction
            final String value = json.getAsJsonPrimitive().getAsString();
            return DateTime.parse(value.substring(0, Math.min(19, value.length())),
                    dateTimeFormat);
        } catch (final IllegalArgumentException e) {
            // Reached when the 19-character form fails, as for a 10-character date-only value.
            // Here the whole untruncated string is parsed, and a failure propagates as
            // IllegalArgumentException.
            return DateTime.parse(json.getAsJsonPrimitive().getAsString(),
                    DateTimeFormat.forPattern("yyyy-MM-dd"));
        }
    }


}
