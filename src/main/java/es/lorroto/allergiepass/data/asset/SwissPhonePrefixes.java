/*
 * Checks phone numbers against a set of Swiss area prefixes read once from a JSON asset. The
 * lazily created instance parses the asset into PhonePrefix objects in its constructor and keeps
 * only their prefix strings. validatePhoneNumber then tries an international form with +, one with
 * 00, and a bare national form, checking the prefix only for Swiss numbers.
 */
package es.lorroto.allergiepass.data.asset;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SwissPhonePrefixes {

    public static final String PHONE_PREFIXES_JSON_FILENAME = "phonePrefixes-Swiss.json";

    /**
     * Matches the whole string: optional spaces, one plus, a two-digit country code, three digits,
     * then one unbroken run of digits. Spaces may stand only between these groups.
     */
    public static final String PHONE_PATTERN_COUNTRY_PLUS = "^\\s*(\\+{1})(\\d{2})\\s*(\\d{3})\\s*\\d+\\s*$";

    /**
     * Same shape with 00 instead of +, but only two digits are captured after the country code.
     */
    public static final String PHONE_PATTERN_COUNTRY_ZERO = "^\\s*(0{2})(\\d{2})\\s*(\\d{2})\\s*\\d+\\s*$";

    /**
     * National form: three prefix digits, optional spaces, then one unbroken run of digits.
     */
    public static final String PHONE_PATTERN_SWISSPREFIX = "^\\s*(\\d{3})\\s*\\d+\\s*$";
    public static SwissPhonePrefixes phonePrefixes;

    public static SwissPhonePrefixes getInstance() {
        if (phonePrefixes == null) {
            phonePrefixes = new SwissPhonePrefixes();
        }
        return phonePrefixes;
    }

    public class PhonePrefix {

        @SerializedName("phonePrefix")
        private String phonePrefix;

        @SerializedName("locationName")
        private String locationName;

        public PhonePrefix() {
        }

        /**
         * @return The phonePrefix
         */
        public String getPhonePrefix() {
            return phonePrefix;
        }

        /**
         * @param phonePrefix The phonePrefix
         */
        public void setPhonePrefix(String phonePrefix) {
            this.phonePrefix = phonePrefix;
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
     * Holds only the prefix strings; location names from the JSON are dropped.
     */
    private Set<String> mPhonePrefixSet;

    private SwissPhonePrefixes() {
        String json = AssetUtils.readTextFileFromAssets(PHONE_PREFIXES_JSON_FILENAME);
        Type listType = new TypeToken<ArrayList<PhonePrefix>>() {
        }.getType();
        List<PhonePrefix> phonePrefixList = new Gson().fromJson(json, listType);
        mPhonePrefixSet = new HashSet<>();
        Iterator<PhonePrefix> iterator = phonePrefixList.iterator();
        while (iterator.hasNext()) {
            PhonePrefix phonePrefix = iterator.next();
            mPhonePrefixSet.add(phonePrefix.getPhonePrefix());
        }

    }

    /**
     * Only the first pattern that matches decides the result. A +41 number with an unknown prefix
     * returns false without trying the other forms, and any other country code returns true with
     * no further check.
     */
    public boolean validatePhoneNumber(String phone) {
        boolean isValid = false;
        Pattern pattern = Pattern.compile(PHONE_PATTERN_COUNTRY_PLUS);
        Matcher matcher = pattern.matcher(phone);
        if (matcher.find()) {
            // After +41 a number may keep its leading zero ("+41 079 ..."); without it the first two
            // digits are looked up with a leading zero, as in the 00 branch.
            if (matcher.group(2).equals("41")) {
                String digits = matcher.group(3);
                // For "+41791234567" group 3 is "791", so "079" is looked up; for "+410791234567"
                // it is "079" and is used as is.
                String prefix = digits.startsWith("0") ? digits : "0" + digits.substring(0, 2);
                if (mPhonePrefixSet.contains(prefix)) {
                    isValid = true;
                }
            } else {
                isValid = true;
            }
        } else {
            matcher = Pattern.compile(PHONE_PATTERN_COUNTRY_ZERO).matcher(phone);
            if (matcher.find()) {
                if (matcher.group(2).equals("41")) {
                    // For "0041791234567" group 3 is "79", so "079" is looked up.
                    String prefix = "0" + matcher.group(3);
                    if (mPhonePrefixSet.contains(prefix)) {
                        isValid = true;
                    }
                } else {
                    isValid = true;
                }
            } else {
                matcher = Pattern.compile(PHONE_PATTERN_SWISSPREFIX).matcher(phone);
                if (matcher.find()) {
                    // For "0791234567" the prefix "079" is looked up directly, so set entries must
                    // carry the leading zero to match.
                    String prefix = matcher.group(1);
                    if (mPhonePrefixSet.contains(prefix)) {
                        isValid = true;
                    }
                }
            }
        }

        return isValid;
    }

}
