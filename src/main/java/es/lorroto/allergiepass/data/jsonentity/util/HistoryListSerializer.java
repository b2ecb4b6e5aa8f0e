/*
 * Declares a Gson serializer for lists of History objects, taking the list, its declared type and
 * the serialization context. JsonUtils registers only the list deserializer, not this class.
 */
package es.lorroto.allergiepass.data.jsonentity.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import es.lorroto.allergiepass.data.jsonentity.History;

import java.lang.reflect.Type;
import java.util.List;

public class HistoryListSerializer implements JsonSerializer<List<History>> {

    @Override public JsonElement serialize(List<History> src, Type typeOfSrc,
                                           JsonSerializationContext context) {
        return null;
    }

}
