/*
 * Maps Swiss postal codes to place names from a JSON asset, read once by the lazily created
 * instance. The constructor parses the list with Gson and keeps, for each postal code, the
 * location name of its first entry. getLocation then answers lookups from that map.
 */
package es.lorroto.allergiepass.data.asset;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SwissPostalCodes {

    public static final String POSTAL_CODES_JSON_FILENAME = "PostalCodes-Swiss.json";
    public static SwissPostalCodes instance;

    public static SwissPostalCodes getInstance() {
        if (instance == null) {
            instance = new SwissPostalCodes();
        }
        return instance;
    }

    /**
     * Gson fills these fields by their serialized names; locationCode is read but not copied into
     * the map.
     */
    public class PostalCode {

        @SerializedName("postalCode")
        private String postalCode;
        @SerializedName("locationCode")
        private String locationCode;
        @SerializedName("locationName")
        private String locationName;

        public PostalCode() {
        }

        /**
         * @return The postalCode
         */
        public String getPostalCode() {
            return postalCode;
        }

        /**
         * @param postalCode The postalCode
         */
        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        /**
         * @return The locationCode
         */
        public String getLocationCode() {
            return locationCode;
        }

        /**
         * @param locationCode The locationCode
         */
        public void setLocationCode(String locationCode) {
            this.locationCode = locationCode;
        }

        /**
         * @return The locationName
         */
        public String getLocationName() {
            return locationName;
        }

        /**
         * @param locationName The locationName
         */
        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

    }

    /**
     * Maps each postal code to a location name, both kept exactly as the JSON text gives them.
     */
    private HashMap<String, String> mPostalCodesHashMap;

    private SwissPostalCodes() {
        String json = AssetUtils.readTextFileFromAssets(POSTAL_CODES_JSON_FILENAME);
        Type listType = new TypeToken<ArrayList<PostalCode>>() {
        }.getType();
        List<PostalCode> postalCodeList = new Gson().fromJson(json, listType);
        mPostalCodesHashMap = new HashMap<>();
        Iterator<PostalCode> iterator = postalCodeList.iterator();
        while (iterator.hasNext()) {
            PostalCode postalCode = iterator.next();
            // When a postal code appears more than once, the first entry wins: entries for "1000"
            // named A and then B leave A.
            if (!mPostalCodesHashMap.containsKey(postalCode.getPostalCode())) {
                mPostalCodesHashMap.put(postalCode.getPostalCode(), postalCode.getLocationName());
            }
        }

    }

    /**
     * Returns null both for an unknown code and for a code whose entry had no location name. The
     * key must match the JSON text exactly, since it is not trimmed.
     */
    public String getLocation(String postalCode) {
        String location = null;
        if (mPostalCodesHashMap != null && mPostalCodesHashMap.containsKey(postalCode)) {
            location = mPostalCodesHashMap.get(postalCode);
        }
        return location;
    }

}
