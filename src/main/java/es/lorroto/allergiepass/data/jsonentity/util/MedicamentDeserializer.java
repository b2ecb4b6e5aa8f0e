/*
 * Builds a MedicamentEntity from a JSON object key by key, so a bad value costs only its own field
 * instead of the whole object. Numeric fields go through a lenient float reader that also accepts
 * numbers written as strings. Other known keys are read with a private Gson carrying the date
 * adapters, and unknown keys are ignored.
 */
package es.lorroto.allergiepass.data.jsonentity.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import es.lorroto.allergiepass.data.jsonentity.MedicamentEntity;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.Map;

import org.joda.time.DateTime;

public class MedicamentDeserializer implements JsonDeserializer<MedicamentEntity> {

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(DateTime.class, new DateTimeSerializer())
            .registerTypeAdapter(Date.class, new DateSerializer())
            .create();

    /**
     * Returns null for an absent or JSON null element; otherwise it tries the numeric read, then
     * Float.valueOf on the string form. A value "abc" fails both, prints two stack traces and
     * yields null, while 2.5 is returned on the first try.
     */
    private Float getFloatValue(JsonElement json) {
        Float value = null;
        if (json != null && !json.isJsonNull()) {
            // fall back to parsing the string form if the element is not a plain number
            try {
                value = json.getAsFloat();
            } catch (ClassCastException | IllegalStateException | NumberFormatException | UnsupportedOperationException e) {
                e.printStackTrace();
                try {
                    value = Float.valueOf(json.getAsString());
                } catch (ClassCastException | IllegalStateException | NumberFormatException | UnsupportedOperationException e1) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    @Override public MedicamentEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // A JSON array or primitive gives null instead of an entity.
        if (!json.isJsonObject()) {
            return null;
        }

        final MedicamentEntity medicament = new MedicamentEntity();

        for(Map.Entry<String, JsonElement> entry: json.getAsJsonObject().entrySet()){
            try {
                switch (entry.getKey()) {
                    case "mg":
                        medicament.setMg(getFloatValue(entry.getValue()));
                        break;
                    case "amount":
                        medicament.setAmount(getFloatValue(entry.getValue()));
                        break;
                    case "unit":
                        medicament.setUnit(gson.fromJson(entry.getValue(), MedicamentEntity.UnityTypeEntity.class));
                        break;
                    case "name":
                        medicament.setName(gson.fromJson(entry.getValue(), String.class));
                        break;
                    case "enabled":
                        medicament.setEnabled(gson.fromJson(entry.getValue(), Boolean.class));
                        break;
                    case "medicamentType":
                        medicament.setMedicamentType(gson.fromJson(entry.getValue(), String.class));
                        break;
                }
            } catch (JsonSyntaxException e) {}
        }

        return medicament;
    }

}
