/*
 * Gives gender values their Gson names and shows them as a localized form of address.
 */
package es.lorroto.allergiepass.data.jsonentity;

import com.google.gson.annotations.SerializedName;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;

public enum GenderTypeEntity {
    @SerializedName("Male")
    Male,
    @SerializedName("Female")
    Female,
    @SerializedName("Unknown")
    Unknown;

    @Override
    public String toString() {
        String pronoun;
        // Only Male gets the MR string; Female and Unknown both fall through to the MS string.
        switch (this) {
            case Male:
                pronoun = App.getAppContext().getString(R.string.USER_PROFILE_USERDATA_MR);
                break;
            default:
                pronoun = App.getAppContext().getString(R.string.USER_PROFILE_USERDATA_MS);
        }
        return pronoun;
    }
}
