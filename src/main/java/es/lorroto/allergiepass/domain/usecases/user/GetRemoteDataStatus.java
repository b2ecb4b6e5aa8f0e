/*
 * Keeps a registered user's local data in step with the server. syncRemoteData fetches the remote
 * data status and calls updateLocalUserData only when the server's timestamp is newer than the
 * stored one, or when none is stored; otherwise it falls back to the selected user.
 * updateLocalUserData gets the encrypted data through getRemoteUserData, decrypts it with the
 * user's password, parses it, and writes it to local storage together with the validations and
 * profile photo. getRemoteUserData first resolves a missing remote id from the email, then
 * authenticates with the password encrypted using that id.
 */
package es.lorroto.allergiepass.domain.usecases.user;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import es.lorroto.allergiepass.data.CypherUtils;
import es.lorroto.allergiepass.data.jsonentity.AllUserDataEntity;
import es.lorroto.allergiepass.data.jsonentity.DataStatus;
import es.lorroto.allergiepass.data.jsonentity.JsonResponse;
import es.lorroto.allergiepass.data.jsonentity.util.JsonUtils;
import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.data.localstorage.UserNotRegistered;
import es.lorroto.allergiepass.data.webservice.APIClient;
import es.lorroto.allergiepass.data.webservice.exception.ApassException;
import es.lorroto.allergiepass.data.webservice.exception.InvalidUserCredentialsException;
import es.lorroto.allergiepass.domain.UserModel;
import es.lorroto.allergiepass.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.Date;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class GetRemoteDataStatus {
    private static final String TAG = GetRemoteDataStatus.class.getSimpleName();

    /**
     * Fetch the status of the remote data of the given user
     */
    public Observable<DataStatus> getRemoteDataStatusObservable(final LocalUserEntity localUserEntity) {

        return Observable.create(new Observable.OnSubscribe<DataStatus>() {
            @Override
            public void call(Subscriber<? super DataStatus> subscriber) {
                // A null or unregistered user fails with UserNotRegistered, and no network call is
                // made.
                if (localUserEntity != null && localUserEntity.isRegistered()) {
                    APIClient client = new APIClient();
                    DataStatus dataStatus = null;
                    try {
                        dataStatus = client.getUserDataStatus(localUserEntity.getRemoteId());
                    } catch (IOException exc) {
                        // Network errors are ignored: a null status is emitted instead
                    }

                    // Because network errors are swallowed, subscribers must accept a null item.
                    // syncRemoteData treats a null status as nothing newer and keeps the selected
                    // user.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(dataStatus);
                        subscriber.onCompleted();
                    }
                } else {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(new UserNotRegistered());
                    }
                }
            }
        });
    }

    public Observable<LocalUserEntity> syncRemoteData(final LocalUserEntity localUserEntity) {

        // An unregistered user skips the status request entirely and gets the selected user
        // instead.
        if (!localUserEntity.isRegistered()) {
            return new UserModel().getSelectedObservable();
        }

        return getRemoteDataStatusObservable(localUserEntity).flatMap(new Func1<DataStatus, Observable<LocalUserEntity>>() {
            @Override
            public Observable<LocalUserEntity> call(DataStatus dataStatus) {
                if (dataStatus != null) {
                    Date lastUpdate = localUserEntity.getLastRemoteUpdate();
                    // For example, a stored update at 10:00 and a remote update at 10:05 give
                    // compareTo greater than 0, so the local data is refreshed. Equal timestamps
                    // keep the local copy.
                    if (lastUpdate == null || dataStatus.getLastUpdateTimestamp().compareTo(lastUpdate) > 0) {
                        // The new timestamp is set on the passed entity first, because
                        // updateLocalUserData copies it from there onto the freshly loaded user it
                        // writes.
                        localUserEntity.setLastRemoteUpdate(dataStatus.getLastUpdateTimestamp());
                        return updateLocalUserData(localUserEntity);
                    }
                }
                // This is also reached when the status is null or the remote data is not newer.
                return new UserModel().getSelectedObservable();
            }
        });
    }

    /**
     * When the response carries no data, allUserData stays null. The stored user's data is then
     * set to null, while the validations and timestamp are still written.
     */
    public Observable<LocalUserEntity> updateLocalUserData(final LocalUserEntity user) {
        return getRemoteUserData(user).flatMap(new Func1<JsonResponse, Observable<LocalUserEntity>>() {
            @Override
            public Observable<LocalUserEntity> call(JsonResponse jsonResponse) {
                String userDataJsonRawData;
                AllUserDataEntity allUserData = null;

                if (!TextUtils.isEmpty(jsonResponse.getData())) {
                    // Decrypt encrypted text using the user password
                    userDataJsonRawData = CypherUtils.decrypt(user.getPassword(), CypherUtils.decodeBase64(jsonResponse.getData()));
                    Logger.Debug(TAG, "" + userDataJsonRawData);
                    try {
                        allUserData = JsonUtils.getGsonWithDate().fromJson(userDataJsonRawData, AllUserDataEntity.class);
                    } catch (Exception e) {
                        // A parse failure ends the stream with that error, and nothing is written
                        // locally.
                        return Observable.error(e);
                    }
                }

                if (allUserData != null) {
                    // The parsed allergies and the response's validation list are handed to
                    // RemoteLogin.checkValidations. This step is skipped when no data was
                    // received.
                    RemoteLogin.checkValidations(allUserData.getAllergies(), jsonResponse.getValidationList());
                }
                // The array starts empty, so with no picture the preview is decoded from an empty
                // stream instead of being skipped.
                byte[] photoRawData = new byte[0];
                if (allUserData != null && !TextUtils.isEmpty(allUserData.getUserProfilePic())) {
                    photoRawData = CypherUtils.decodeBase64(allUserData.getUserProfilePic());
                }

                // set local userdata and profile image and store it local storage
                LocalStorage localStorage = LocalStorage.getInstance();
                // The stored user is reloaded by local id and password, and the new data is
                // applied to that copy rather than to the argument.
                LocalUserEntity localUser = localStorage.getUser(user.getLocalId(), user.getPassword());
                localUser.setUserData(allUserData);
                localUser.setValidations(jsonResponse.getValidationList());
                localUser.setLastRemoteUpdate(user.getLastRemoteUpdate()); // Setting the date from local user (after update)
                if (photoRawData != null) {
                    ByteArrayInputStream rawImage = new ByteArrayInputStream(photoRawData);
                    localUser.setPhotoPreview(BitmapFactory.decodeStream(rawImage));
                }
                // The emitted entity is this reloaded copy, not the one passed in.
                localStorage.writeData(localUser);

                return Observable.just(localUser);
            }
        });
    }

    /**
     * Emits the server response that holds the encrypted user data, or ends with an error. An item
     * is emitted only when the response carries a user id.
     */
    public Observable<JsonResponse> getRemoteUserData(final LocalUserEntity user) {
        return Observable.create(new Observable.OnSubscribe<JsonResponse>() {
            @Override
            public void call(Subscriber<? super JsonResponse> subscriber) {
                String remoteId;
                String base64encryptedPassword;
                JsonResponse responseER;

                // A null user, an empty email or an empty password fails at once with
                // InvalidParameterException, before any request.
                if (user != null && !TextUtils.isEmpty(user.getRegisteredEmail()) && !TextUtils.isEmpty(user.getPassword())) {
                    APIClient client = new APIClient();
                    remoteId = user.getRemoteId();
                    JsonResponse.StatusType statusType = null;

                    // Without a stored remote id, the id is looked up by email. A network or JSON
                    // error ends the stream at this point.
                    if (TextUtils.isEmpty(remoteId)) {
                        try {
                            JsonResponse jsonResp = client.isUserRegistrationComplete(user.getRegisteredEmail());
                            if (jsonResp != null) { // IF IT IS complete: response should contain remoteId
                                remoteId = jsonResp.getUserId();
                                statusType = jsonResp.getStatus();
                            }
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(ex);
                            }
                            return; //finish this routine
                        } catch (JsonSyntaxException jSynEx) {
                            jSynEx.printStackTrace();
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(jSynEx);
                            }
                            return; //finish this routine
                        }
                    }

                    // by this point an exception has not occurred
                    // if remoteid is null then it is not the expected "registration complete" case:
                    if (TextUtils.isEmpty(remoteId)) { // No remote id available -> report the status as error
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new ApassException(statusType));
                        }
                    } else { // valid user id available, then GET user data:

                        // encrypt password before make the request
                        try {
                            // The password is encrypted together with the remote id before it is
                            // sent, which is why the remote id must be resolved first.
                            base64encryptedPassword = CypherUtils.base64encrypt(user.getPassword(), remoteId);
                        } catch (CypherUtils.EncryptionException encEx) {
                            encEx.printStackTrace();
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(encEx);
                            }
                            return; //finish this routine
                        }

                        // NOTE: use the encrypted password to request for the user's allergy data
                        responseER = null;
                        // An IOException here is only printed. responseER stays null, and the
                        // stream ends below with the empty response error.
                        try {
                            responseER = client.getData(user.getRegisteredEmail(), base64encryptedPassword);
                        } catch (IOException ex) {
                            if (!subscriber.isUnsubscribed()) {
                                ex.printStackTrace();
                            }
                        }

                        if (responseER != null) {

                            if (responseER.getStatus() != null && responseER.getStatus() != JsonResponse.StatusType.OK) { // Statuses other than OK
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onError(new ApassException(responseER.getStatus()));
                                }
                                return; //finish this routine
                            } else if (TextUtils.isEmpty(responseER.getData()) && TextUtils.isEmpty(responseER.getUserId())) {
                                // Neither data nor user id and no error status = wrong credentials
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onError(new InvalidUserCredentialsException());
                                }
                                return; //finish this routine
                            }
                        }

                        // finished handling errors related with response
                        if (responseER == null || TextUtils.isEmpty(responseER.getUserId())) {
                            // no response or no user id received
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(new Exception("empty response"));
                            }
                        } else {
                            //finish without error
                            if (!subscriber.isUnsubscribed()) {
                                // Success needs only a user id, so the data may still be empty.
                                // updateLocalUserData handles that case by storing null data.
                                subscriber.onNext(responseER); // Emit object
                                subscriber.onCompleted();
                            }
                        }
                    }
                } else {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(new InvalidParameterException());
                    }
                }
            }
        });
    }
}
