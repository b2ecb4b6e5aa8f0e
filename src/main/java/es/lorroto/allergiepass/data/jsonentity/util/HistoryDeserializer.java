/*
 * Gson deserializer for single History values. It keeps its own Gson instance, built once per
 * deserializer, with the DateTimeSerializer and DateSerializer adapters registered for DateTime
 * and Date fields.
 */
package es.lorroto.allergiepass.data.jsonentity.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import es.lorroto.allergiepass.data.jsonentity.History;

import java.lang.reflect.Type;
import java.util.Date;

import org.joda.time.DateTime;

public class HistoryDeserializer implements JsonDeserializer<History> {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(DateTime.class, new DateTimeSerializer())
            .registerTypeAdapter(Date.class, new DateSerializer())
            .create();

    @Override public History deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return null;
    }

}
