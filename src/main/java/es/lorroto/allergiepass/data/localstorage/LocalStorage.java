/*
 * Process-wide singleton that manages local user profiles. It creates and deletes user rows
 * through DBHelper. It loads a user's data by decrypting the stored blob with the user's password,
 * or a default one, and parsing the JSON. It writes the data back the same way, in reverse. One
 * selected user is cached in memory, and reads, writes and updateUserData for that same local id
 * replace the cached object. The selection is also stored in UserPreferences. updateRemote
 * separately encrypts, Base64-encodes and checksums the data and sends it to the server through
 * APIClient.
 */
package es.lorroto.allergiepass.data.localstorage;

import android.text.TextUtils;

import es.lorroto.allergiepass.data.CypherUtils;
import es.lorroto.allergiepass.data.db.DBHelper;
import es.lorroto.allergiepass.data.jsonentity.AllUserDataEntity;
import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.jsonentity.JsonResponse;
import es.lorroto.allergiepass.data.jsonentity.util.JsonUtils;
import es.lorroto.allergiepass.data.preference.UserPreferences;
import es.lorroto.allergiepass.data.webservice.APIClient;
import es.lorroto.allergiepass.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.cryptonode.jncryptor.CryptorException;

public class LocalStorage {

    public static final String TAG = LocalStorage.class.getSimpleName();

    public static final String STORAGE_DIRECTORY_NAME = "localstorage";

    /**
     * Encryption password used by writeData and readSecureData when a user has no password of
     * their own, so such data can be read back without user input.
     */
    public static final String DEFAULT_PASSWORD = "LOCAL_DEFAULT_PASSWORD_PLACEHOLDER";

    //Singleton Pattern
    public static LocalStorage instance;
    /**
     * Created on the first call and then kept for the life of the process.
     */
    public static LocalStorage getInstance(){
        if (instance == null)
            instance = new LocalStorage();
        return instance;
    }

    /**
     * The one user held in memory, matched by local id. It is null until selectUser succeeds and
     * again after clearUserSelection.
     */
    private LocalUserEntity userSelected;

    private LocalStorage(){
    }


    /**
     * Inserts a user with no local id and returns what insertOrUpdateUser returns, not the object
     * built here.
     */
    public LocalUserEntity createNewUser(String name) {

        LocalUserEntity newUser = new LocalUserEntity(null, name);

        newUser = DBHelper.getNewOpenDbHelper().insertOrUpdateUser(newUser);

        return newUser;
    }

    /**
     * Same as above for an entity built by the caller; the returned object is DBHelper's result,
     * which may differ from the argument.
     */
    public LocalUserEntity createNewUser(LocalUserEntity newUser) {
        newUser = DBHelper.getNewOpenDbHelper().insertOrUpdateUser(newUser);
        return newUser;
    }

    /**
     * True when DBHelper reports at least one deleted row.
     */
    public boolean deleteUser(Long selectedUserId) throws UserNotExistsException {
        int nret = DBHelper.getNewOpenDbHelper().deleteUser(selectedUserId);
        return nret > 0;
    }

    public LocalUserEntity selectUser(Long selectedUserId) throws UserCredentialsException  {
        return selectUser(selectedUserId, null);
    }

    /**
     * When the id matches the cached user, that user is reused and the password is ignored.
     * Otherwise getUser loads it and may throw before the cache or the preference changes. The id
     * is stored in preferences only once a user is obtained.
     */
    public LocalUserEntity selectUser(Long userId, String password) throws UserCredentialsException {
        if (userSelected == null || !userSelected.getLocalId().equals(userId)) {
            userSelected = getUser(userId, password);
        }
        UserPreferences.storeSelectedUser(userId);
        return userSelected;
    }

    public LocalUserEntity getUser(Long userId) throws UserCredentialsException {
        return getUser(userId, null);
    }

    /**
     * Returns the cached user when ids match, without checking any password. Otherwise the row is
     * read, and a missing row or any database error becomes UserNotExistsException. Users with a
     * remote id need a non-empty password or UserCredentialsException is thrown; users without one
     * open with the default password.
     */
    public LocalUserEntity getUser(Long userId, String password) throws UserCredentialsException {
        LocalUserEntity localUserEntity;
        if (userSelected != null && userSelected.getLocalId().equals(userId)) {
            localUserEntity = userSelected;
        }else {
            LocalUserEntity localUserSelected;
            try {
                localUserSelected = DBHelper.getNewOpenDbHelper().retrieveUser(userId);
                if (localUserSelected == null) {
                    throw new UserNotExistsException("userId " + userId + " not exists");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new UserNotExistsException("userId " + userId + " not exists");
            }

            if (userNeedCredentials(localUserSelected) && TextUtils.isEmpty(password))
                throw new UserCredentialsException(userId, localUserSelected.getName());

            // The password stays on the entity because writeData and updateRemote encrypt with it
            // later.
            localUserSelected.setPassword(password);

            if (userNeedCredentials(localUserSelected) && TextUtils.isEmpty(localUserSelected.getPassword()))
                throw new UserCredentialsException(userId, localUserSelected.getName());

            localUserEntity = readSecureData(localUserSelected);
        }
        return localUserEntity;
    }

    /**
     * Clears both the cache and the stored preference, so getSelectedUser returns null afterwards.
     */
    public void clearUserSelection() {
        userSelected = null;
        UserPreferences.storeSelectedUser(null);
    }


    /**
     * A non-empty remote id marks a server-registered user; only those users must supply a
     * password to open their data.
     */
    private boolean userNeedCredentials(LocalUserEntity localUserSelected) {
        boolean ret = false;

        if (!TextUtils.isEmpty(localUserSelected.getRemoteId()))
            ret = true;

        return ret;
    }


    public LocalUserEntity getSelectedUser() {
        return userSelected;
    }

    /**
     * Set all compatible userData to localUser
     * (one by one different fields as in json could be the data received from the server with some fields)
     *
     * @return same user with user data updated
     */
    public LocalUserEntity updateUserData(LocalUserEntity localUser, AllUserDataEntity userData) {
        // Only the non-null sections of userData replace the previous ones, so a partial payload
        // keeps the rest; userData itself must not be null. Example: a payload with only allergies
        // leaves personal data, contacts and doctors as they were.
        if (localUser != null) {

            AllUserDataEntity previousUserData = localUser.getUserData();

            if (previousUserData == null)
                previousUserData = new AllUserDataEntity();

            // Personal data also refreshes the entity's name and gender, which are plain fields on
            // the entity outside the user data.
            if (userData.getPersonalData() != null) {
                previousUserData.setPersonalData(userData.getPersonalData());

                localUser.setName(userData.getPersonalData().getFirstName());
                localUser.setGender(userData.getPersonalData().getGender());
            }

            if (userData.getEmergencyContacts() != null) {
                previousUserData.setEmergencyContacts(userData.getEmergencyContacts());
            }

            if (userData.getAllergies() != null) {
                previousUserData.setAllergies(userData.getAllergies());
            }

            if (userData.getDoctors() != null) {
                previousUserData.setDoctors(userData.getDoctors());
            }
            // Ensures a doctor list exists so the single legacy doctor can be appended to it
            // below.
            if (previousUserData.getDoctors() == null)
                previousUserData.setDoctors(new ArrayList<>());

            // Moves the single doctor field into the doctors list, giving it a random UUID if it
            // has none. The field is then cleared so the doctor is not added again on a later
            // call.
            if (previousUserData.getDoctor() != null) {
                if (TextUtils.isEmpty(previousUserData.getDoctor().getUuid()))
                    previousUserData.getDoctor().setUuid(UUID.randomUUID().toString());

                previousUserData.getDoctors().add(previousUserData.getDoctor());
                previousUserData.setDoctor(null);
            }

            if (userData.getMedicaments() != null) {
                previousUserData.setMedicaments(userData.getMedicaments());
            }

            if (userData.getTestedMedicaments() != null) {
                previousUserData.setTestedMedicaments(userData.getTestedMedicaments());
            }

            if (userData.getMedicamentStorage() != null) {
                previousUserData.setMedicamentStorage(userData.getMedicamentStorage());
            }

            if (userData.getUserProfilePic() != null) {
                previousUserData.setUserProfilePic(userData.getUserProfilePic());
            }

            localUser.setUserData(previousUserData);

            //Refresh in memory selected user
            if (userSelected!=null && userSelected.getLocalId().equals(localUser.getLocalId()))
                userSelected = localUser;

        }
        return localUser;
    }

    /**
     * An empty password falls back to the default one. With no stored blob the JSON stays null,
     * Gson returns null, and the user ends up with null data. A decryption failure, such as a
     * wrong password, is reported as UserCredentialsException. The method is synchronized on the
     * singleton, as writeData is, so reads and writes do not interleave.
     */
    private synchronized LocalUserEntity readSecureData(LocalUserEntity localUserSelected) throws UserCredentialsException {

        String password = localUserSelected.getPassword();
        if (TextUtils.isEmpty(localUserSelected.getPassword())) {
            password = DEFAULT_PASSWORD;
        }

        String json = null;
        byte[] dataInBytes = DBHelper.getNewOpenDbHelper().retrieveUserData(localUserSelected.getLocalId());
        if (dataInBytes!=null)
        {
            try {
                json = CypherUtils.localDecrypt(password, dataInBytes);
            } catch (CryptorException e) {
                e.printStackTrace();
                throw new UserCredentialsException(localUserSelected.getLocalId(), localUserSelected.getName());
            }
        }

        AllUserDataEntity userData = JsonUtils.getGsonWithDate().fromJson(json, AllUserDataEntity.class);
        localUserSelected.setUserData(userData);

        // The upgrade exists only in memory until the next writeData stores it.
        updateDataSchemaVersion(localUserSelected); //move old schema version data to newest

        //Refresh in memory selected user
        if (userSelected!=null && userSelected.getLocalId().equals(localUserSelected.getLocalId()))
            userSelected = localUserSelected;

        return localUserSelected;
    }

    /**
     * A null entity throws UserNotSelectedException. Before encrypting, gender is copied from
     * personal data, and an empty name is filled from the first name or else the registered email.
     * Any serialization, encryption or database error is rethrown as RuntimeException. For a new
     * user, the local id assigned by the insert is copied back onto the same object, which is
     * returned.
     */
    public synchronized LocalUserEntity writeData(LocalUserEntity localUserEntity) throws UserNotSelectedException {
        if (localUserEntity == null)
            throw new UserNotSelectedException("there is no user selected");

        String json;

        String password = DEFAULT_PASSWORD;
        if (!TextUtils.isEmpty(localUserEntity.getPassword()))
            password = localUserEntity.getPassword();

        if (localUserEntity.getUserData() != null && localUserEntity.getUserData().getPersonalData() != null &&
                localUserEntity.getUserData().getPersonalData().getGender() != null)
            localUserEntity.setGender(localUserEntity.getUserData().getPersonalData().getGender());

        if (TextUtils.isEmpty(localUserEntity.getName())) {
            if (localUserEntity.getUserData() != null && localUserEntity.getUserData().getPersonalData() != null &&
                    !TextUtils.isEmpty(localUserEntity.getUserData().getPersonalData().getFirstName()))
                localUserEntity.setName(localUserEntity.getUserData().getPersonalData().getFirstName());
            else
                localUserEntity.setName(localUserEntity.getRegisteredEmail());
        }

        try {
            json = getJson(localUserEntity);

            byte [] jsonInBytes = CypherUtils.localEncrypt(password, json);
            LocalUserEntity localUserEntityResull = DBHelper.getNewOpenDbHelper().insertOrUpdateUser(localUserEntity, jsonInBytes);

            //in case new user create we need to update localUserEntity local id from the result entity
            if (localUserEntityResull!=null && localUserEntity.getLocalId()==null)
            {
                localUserEntity.setLocalId(localUserEntityResull.getLocalId());
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        //Refresh in memory selected user
        if (userSelected!=null && userSelected.getLocalId().equals(localUserEntity.getLocalId()))
            userSelected = localUserEntity;

        return localUserEntity;
    }

    /**
     * Data with no version counts as version 1. For version 1, any allergy missing a unique
     * identifier or an identifier gets a random UUID; ValidationItem builds its id and checksum
     * from these fields. The version is then set to CURRENT_DATA_SCHEMA_VERSION whatever it was
     * before.
     */
    private void updateDataSchemaVersion(LocalUserEntity localUserEntity) {
        if (localUserEntity != null) {
            if (localUserEntity.getDataSchemaVersion() == null)
                localUserEntity.setDataSchemaVersion(1);

            if (localUserEntity.getDataSchemaVersion() < 2) {
                //modifications to do to convert version 1 to version 2
                if (localUserEntity.getUserData() != null) {
                    List<AllergyEntity> localAllergies = localUserEntity.getUserData().getAllergies();
                    if (localAllergies != null && localAllergies.size() > 0) {
                        for (AllergyEntity localAllergy : localAllergies) {
                            if (TextUtils.isEmpty(localAllergy.getUniqueIdentifier()))
                                localAllergy.setUniqueIdentifier(UUID.randomUUID().toString());
                            if (TextUtils.isEmpty(localAllergy.getIdentifier()))
                                localAllergy.setIdentifier(UUID.randomUUID().toString());
                        }
                    }
                }
            }

            localUserEntity.setDataSchemaVersion(LocalUserEntity.CURRENT_DATA_SCHEMA_VERSION);
        }
    }

    /**
     * Sends nothing for a null user, missing data or an unregistered user. The data JSON is
     * encrypted with the user's own password, not the default one, then Base64-encoded and
     * checksummed. It is posted together with the remote id and email. All failures are printed
     * and caught here, so the caller gets no result either way.
     */
    public void updateRemote(LocalUserEntity localUserEntity) {
        try {
            if (localUserEntity == null || localUserEntity.getUserData() == null)
                return;

            if (!localUserEntity.isRegistered())
                return;

            AllUserDataEntity allUserDataEntity = localUserEntity.getUserData();
            String json = JsonUtils.getGsonWithDate().toJson(allUserDataEntity, AllUserDataEntity.class);

            Logger.Debug(TAG, "json: " + json);

            String encryptedDataAndiv = "";
            String checksumValue = "";
            try {
                byte[] encryptedOutputBytes = CypherUtils.encrypt(localUserEntity.getPassword(), json);

                String encodedEncryptedData = CypherUtils.encodeBase64(encryptedOutputBytes);

                encryptedDataAndiv = encodedEncryptedData;
            } catch (CypherUtils.EncryptionException e) {
                e.printStackTrace();
                return;
            }

            // The checksum covers the Base64 text, not the plain JSON. If encryption failed,
            // nothing is sent.
            if (encryptedDataAndiv != null)
                checksumValue = CypherUtils.calculateDataChecksum(encryptedDataAndiv);

            APIClient apiClient = new APIClient();
            try {
                JsonResponse response = apiClient.updateData(localUserEntity.getRemoteId(), localUserEntity.getRegisteredEmail(), encryptedDataAndiv, checksumValue);
                if (response != null)
                {
                    response.getStatus();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Serializes only the AllUserDataEntity part with the date-aware Gson; the entity itself is
     * handed to DBHelper alongside the encrypted bytes.
     */
    private String getJson(LocalUserEntity localUserSelected) {

        AllUserDataEntity localUserDataEntity = localUserSelected.getUserData();

        return JsonUtils.getGsonWithDate().toJson(localUserDataEntity, AllUserDataEntity.class);
    }
}
