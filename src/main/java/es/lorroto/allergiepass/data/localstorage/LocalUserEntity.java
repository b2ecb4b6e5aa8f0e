/*
 * In-memory model of one local profile. It holds the database id, display name, gender, photo
 * preview, registration state, schema version and validations, plus the decrypted user data. The
 * password and user data are transient, so Gson serialization of the entity leaves them out.
 * LocalStorage fills them in when it opens a user and encrypts the data separately.
 */
package es.lorroto.allergiepass.data.localstorage;

import android.graphics.Bitmap;
import android.text.TextUtils;

import es.lorroto.allergiepass.data.jsonentity.AllUserDataEntity;
import es.lorroto.allergiepass.data.jsonentity.GenderTypeEntity;
import es.lorroto.allergiepass.data.jsonentity.validation.Validation;

import java.util.Date;
import java.util.List;

public class LocalUserEntity {

    /**
     * Version that LocalStorage.updateDataSchemaVersion stamps on each loaded user after upgrading
     * older data.
     */
    public static final int CURRENT_DATA_SCHEMA_VERSION = 2;

    private Long localId;
    private String name;
    private Date lastRemoteUpdate;

    /**
     * Null means data stored before versioning; LocalStorage treats it as version 1.
     */
    private Integer dataSchemaVersion;

    /**
     * Kept only in memory; when it is empty, LocalStorage uses its default password.
     */
    private transient String password; //user's local password

    /**
     * A non-empty remote id makes LocalStorage require a password to open this user.
     */
    private String remoteId;
    private String registeredEmail;

    private boolean registered;

    private GenderTypeEntity gender;
    private Bitmap photoPreview;

    /**
     * Decrypted data set by LocalStorage.readSecureData; null when nothing is stored for the user.
     */
    private transient AllUserDataEntity userData;

    private List<Validation> validations;

    public LocalUserEntity() {
    }

    public LocalUserEntity(Long localId, String name) {
        this.localId = localId;
        this.name = name;
    }

    public Integer getDataSchemaVersion() {
        return dataSchemaVersion;
    }

    public void setDataSchemaVersion(Integer dataSchemaVersion) {
        this.dataSchemaVersion = dataSchemaVersion;
    }

    public Bitmap getPhotoPreview() {
        return photoPreview;
    }

    public void setPhotoPreview(Bitmap photoPreview) {
        this.photoPreview = photoPreview;
    }

    public AllUserDataEntity getUserData() {
        return userData;
    }

    public void setUserData(AllUserDataEntity userData) {
        this.userData = userData;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getRegisteredEmail() {
        return registeredEmail;
    }

    public void setRegisteredEmail(String registeredEmail) {
        this.registeredEmail = registeredEmail;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public GenderTypeEntity getGender() {
        return gender;
    }

    public void setGender(GenderTypeEntity gender) {
        this.gender = gender;
    }

    public List<Validation> getValidations() {
        return validations;
    }

    public void setValidations(List<Validation> validations) {
        this.validations = validations;
    }

    public Date getLastRemoteUpdate() {
        return lastRemoteUpdate;
    }

    public void setLastRemoteUpdate(Date lastRemoteUpdate) {
        this.lastRemoteUpdate = lastRemoteUpdate;
    }

    /*
        registered user that has no remote id yet
         */
    public boolean isWaitingEmailValidation() {
        return registered && TextUtils.isEmpty(remoteId);
    }

}
