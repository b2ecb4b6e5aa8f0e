/*
 * Secure action kinds; each SerializedName fixes the constant's Gson JSON name.
 */
package es.lorroto.allergiepass.domain.model;

import com.google.gson.annotations.SerializedName;

public enum SecureActionType {
    @SerializedName("passwordChange")
    passwordChange,
    @SerializedName("emailChange")
    emailChange,
    @SerializedName("deleteUser")
    deleteUser
}
