/*
 * Builds the Gson used for app JSON, combining the date adapters with the history list and
 * medicament deserializers.
 */
package es.lorroto.allergiepass.data.jsonentity.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import es.lorroto.allergiepass.data.jsonentity.History;
import es.lorroto.allergiepass.data.jsonentity.MedicamentEntity;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class JsonUtils {

    public static Gson getGsonWithDate() {

        // type for history list
        final Type historyListType = new TypeToken<List<History>>() {
        }.getType();

        // A new Gson and new adapter instances are built on every call.
        return new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new DateTimeSerializer())
                .registerTypeAdapter(Date.class, new DateSerializer())
                .registerTypeAdapter(historyListType, new HistoryListDeserializer())
                .registerTypeAdapter(MedicamentEntity.class, new MedicamentDeserializer())
                .create();
    }

}
