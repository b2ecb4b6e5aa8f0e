/*
 * Turns a JSON array of history entries into a list of History objects one element at a time, so a
 * bad element is dropped instead of failing the whole list. Each element's "modifiedFields" object
 * is pulled out first, and the rest is read by a private Gson that has only the date adapters. The
 * detached object is then read as the entity class that matches the entry's topic and stored on
 * the History.
 */
package es.lorroto.allergiepass.data.jsonentity.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.jsonentity.DoctorEntity;
import es.lorroto.allergiepass.data.jsonentity.History;
import es.lorroto.allergiepass.data.jsonentity.MedicamentEntity;
import es.lorroto.allergiepass.data.jsonentity.ModifiedFields;
import es.lorroto.allergiepass.data.jsonentity.PersonalDataEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class HistoryListDeserializer implements JsonDeserializer<List<History>> {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(DateTime.class, new DateTimeSerializer())
            .registerTypeAdapter(Date.class, new DateSerializer())
            .create();

    @Override
    public List<History> deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {

        final List<History> historyList = new ArrayList<>();

        // Anything but an array, such as an object or JSON null, yields an empty list rather than
        // an exception.
        if (json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                try {
                    final History history;
                    // The type-variable member cannot be read into a raw History; it is read by topic below.
                    final JsonElement jsonModifiedFields = element.isJsonObject()
                            ? element.getAsJsonObject().remove("modifiedFields") : null;
                    try {
                        // Parsing from toString works on the element after the removal above, so
                        // the modifiedFields key is gone; the removal also changes the caller's
                        // JsonObject.
                        history = gson.fromJson(element.toString(), History.class);
                    } catch (IllegalArgumentException e) {
                        // skip elements that cannot be parsed
                        continue;
                    }

                    // Gson returns null for the text "null", so a JSON null element is skipped
                    // here.
                    if (history == null) {
                        continue;
                    }

                    Type modifiedFieldsType = null;
                    // A null topic throws NullPointerException here, which the outer catch turns
                    // into a dropped element.
                    switch (history.getTopic()) {
                        case ALLERGY:
                        case VALIDATION:
                            modifiedFieldsType = AllergyEntity.class;
                            break;
                        case MEDICAMENT:
                            modifiedFieldsType = MedicamentEntity.class;
                            break;
                        case USER_PROFILE:
                            modifiedFieldsType = PersonalDataEntity.class;
                            break;
                        case DOCTOR:
                            modifiedFieldsType = DoctorEntity.class;
                            break;
                    }

                    if (jsonModifiedFields != null) {
                        final ModifiedFields modifiedFields = gson.fromJson(jsonModifiedFields, modifiedFieldsType);
                        history.setModifiedFields(modifiedFields);
                    }
                    historyList.add(history);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return historyList;
    }
}
