/*
 * Gson deserializer for a list of validation items that accepts two JSON shapes. The first is an
 * array of objects with id and checksum. The second is a plain array of id strings, each wrapped
 * into an item with no checksum. The object form is tried first, and the string form only when
 * Gson reports a syntax error.
 */
package es.lorroto.allergiepass.data.jsonentity.validation;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AllergyItemsDeserializer implements JsonDeserializer<List<ValidationItem>> {

    @Override
    public List<ValidationItem> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        List<ValidationItem> validationItemList = null;
        try {
            // Uses a new Gson that lacks this adapter; delegating to the context for the same type
            // would re-enter this deserializer if it is registered for that type.
            validationItemList = new Gson().fromJson(json, typeOfT);
        }
        catch (JsonSyntaxException e)
        {
            Type stringListType = new TypeToken<List<String>>(){}.getType();
            try {
                List<String> uuidList = new Gson().fromJson(json, stringListType);
                if (uuidList != null)
                {
                    validationItemList = new ArrayList<>();
                    for (String uuid : uuidList)
                    {
                        validationItemList.add(new ValidationItem(uuid));
                    }
                }
            }
            catch (JsonSyntaxException ee)
            {

            }
        }

        return validationItemList;
    }
}
