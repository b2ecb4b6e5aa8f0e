/*
 * Logs a user in against the remote service and stores the result locally. login runs
 * getRemoteUserData, then writes the emitted entity with SaveLocalUser, then selects it through
 * SelectUser using its local id and password. getRemoteUserData first looks up the remote user id
 * for the email, and fails with UserNotRegistered when there is none. Otherwise it passes the
 * credentials through UserModel's validation and encryptPassword stages and fetches the account
 * with APIClient.getData. It then decodes and decrypts the returned data with the plain password,
 * parses it, and builds a LocalUserEntity. checkValidations compares stored validations against
 * the current allergies and revokes, locally and on the server, one whose items no longer match.
 */
package es.lorroto.allergiepass.domain.usecases.user;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import es.lorroto.allergiepass.data.CypherUtils;
import es.lorroto.allergiepass.data.jsonentity.AllUserDataEntity;
import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.jsonentity.JsonResponse;
import es.lorroto.allergiepass.data.jsonentity.JsonResponse.StatusType;
import es.lorroto.allergiepass.data.jsonentity.util.JsonUtils;
import es.lorroto.allergiepass.data.jsonentity.validation.Validation;
import es.lorroto.allergiepass.data.jsonentity.validation.Validation.ValidationStatusType;
import es.lorroto.allergiepass.data.jsonentity.validation.ValidationItem;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.data.localstorage.UserNotRegistered;
import es.lorroto.allergiepass.data.webservice.APIClient;
import es.lorroto.allergiepass.data.webservice.exception.ApassException;
import es.lorroto.allergiepass.domain.UserModel;
import es.lorroto.allergiepass.util.Logger;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RemoteLogin {
    public static final String TAG = RemoteLogin.class.getSimpleName();

    /**
     * Each stage starts only after the previous one has emitted, so SelectUser sees the entity
     * exactly as SaveLocalUser returned it from the write. Any error, such as UserNotRegistered or
     * an IOException, skips the later stages and reaches the subscriber.
     */
    public Observable<LocalUserEntity> login(final String email, final String plainPassword) {
        return getRemoteUserData(email, plainPassword)
                .flatMap(new Func1<LocalUserEntity, Observable<LocalUserEntity>>() {
                    @Override
                    public Observable<LocalUserEntity> call(LocalUserEntity user) {
                        return new SaveLocalUser().execute(user);
                    }
                })
                .flatMap(new Func1<LocalUserEntity, Observable<LocalUserEntity>>() {
                    @Override
                    public Observable<LocalUserEntity> call(LocalUserEntity localUserEntity) {
                        // getPassword returns the plain password set in getRemoteUserData, not the
                        // transformed one sent to the server.
                        return new SelectUser().getObservable(localUserEntity.getLocalId(), localUserEntity.getPassword());
                    }
                });
    }

    /**
     * Emits at most one LocalUserEntity and writes nothing itself; saving is left to the caller,
     * as login does.
     */
    public Observable<LocalUserEntity> getRemoteUserData(final String email, final String plainPassword) {
        return new IsUserRegistrationComplete()
                .getObservable(email)
                .flatMap(new Func1<String, Observable<LocalUserEntity>>() {
                    @Override
                    public Observable<LocalUserEntity> call(String userId) {

                        // A null or empty id counts as not registered. The credentials are then
                        // never validated or sent.
                        if (TextUtils.isEmpty(userId))
                            return Observable.error(new UserNotRegistered());
                        else {
                            // The pair starts as (email, plainPassword). The last stage receives
                            // the pair produced by encryptPassword(userId), whose first and second
                            // values are what the server receives.
                            return Observable.just(new Pair<>(email, plainPassword))
                                    .flatMap(UserModel.validateCredentials())
                                    .flatMap(UserModel.encryptPassword(userId))
                                    .flatMap(new Func1<Pair<String, String>, Observable<LocalUserEntity>>() {
                                        @Override
                                        public Observable<LocalUserEntity> call(Pair<String, String> credentials) {
                                            String eEmail = credentials.first;
                                            String ePassword = credentials.second;
                                            Observable<LocalUserEntity> observable;

                                            JsonResponse response;
                                            try {
                                                // The request is blocking and runs on whichever
                                                // thread subscribes, because no scheduler is applied
                                                // here. An IOException becomes an error on the
                                                // stream.
                                                response = new APIClient().getData(eEmail, ePassword);
                                            } catch (IOException e) {
                                                return Observable.error(e);
                                            }

                                            if (response != null) {
                                                // The call fails if a status is present and is not
                                                // OK, or if a user id is present but empty. A null
                                                // status or a null user id alone does not fail it; a
                                                // response with neither continues to the success
                                                // branch.
                                                if ((response.getStatus() != null && response.getStatus() != StatusType.OK)
                                                        || (response.getUserId() != null && response.getUserId().isEmpty()))
                                                    return Observable.error(new ApassException(response.getStatus()));
                                                else {
                                                    AllUserDataEntity data = null;
                                                    if(!TextUtils.isEmpty(response.getData())) {
                                                        // The payload is Base64 text that is decoded and
                                                        // then decrypted with the plain password, not with
                                                        // the transformed password used for the request.
                                                        String userData = CypherUtils.decrypt(plainPassword,
                                                                CypherUtils.decodeBase64(response.getData()));

                                                        Logger.Debug(TAG, "" + userData);
                                                        try {
                                                            // The parser handles date fields. Malformed JSON
                                                            // becomes an error on the stream instead of a user
                                                            // with partial data.
                                                            data = JsonUtils.getGsonWithDate().fromJson(userData, AllUserDataEntity.class);
                                                        } catch (JsonSyntaxException e) {
                                                            e.printStackTrace();
                                                            return Observable.error(e);
                                                        }
                                                    }

                                                    // With no data returned, data stays null,
                                                    // validations are not checked, and the local user is
                                                    // built with null user data.
                                                    if(data != null) {
                                                        checkValidations(data.getAllergies(), response.getValidationList());
                                                    }
                                                    LocalUserEntity localUser = new LocalUserEntity();
                                                    localUser.setUserData(data);
                                                    // The entity keeps the plain password but the
                                                    // transformed email, because eEmail comes from the
                                                    // encrypted pair.
                                                    localUser.setPassword(plainPassword);
                                                    localUser.setRegisteredEmail(eEmail);

                                                    localUser.setRemoteId(response.getUserId());
                                                    localUser.setRegistered(true);

                                                    localUser.setValidations(response.getValidationList());

                                                    observable = Observable.just(localUser);
                                                }
                                            } else
                                                observable = Observable.error(new Exception("empty response"));

                                            return observable;
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Does nothing if either list is null. A validation with null items stays valid. An item with
     * an empty uuid makes its validation invalid. So does an item whose matching allergy gives no
     * checksum, or a checksum that differs from the one recomputed from that allergy. An invalid
     * validation is marked REVOKED in the list and cancelled on the server.
     */
    public static void checkValidations(List<AllergyEntity> allergies, List<Validation> vList) {
        if (allergies == null || vList == null)
            return;
        // One client is created here and reused for the cancel call.
        final APIClient cli = new APIClient();
        for (Validation v : vList) {
            boolean stillValid = true;
            if (v.getItems() != null) {
                for (ValidationItem item : v.getItems()) {
                    String id = item.getUuid();
                    if (TextUtils.isEmpty(item.getUuid())) {
                        stillValid = false;
                        break;
                    } else {
                        // check if index exist
                        boolean found = false;
                        for (AllergyEntity a : allergies) {
                            // Allergies with a null unique identifier never match any item.
                            if (a.getUniqueIdentifier() != null
                                    && a.getUniqueIdentifier().equals(item.getUuid())) {
                                found = true;
                                // now we have to check that the data
                                // is still the same

                                if (!TextUtils.isEmpty(item.getChecksum())) {
                                    // The checksum is recomputed from the allergy as it is now. If
                                    // the allergy was edited after validation, the strings differ
                                    // and the validation is revoked.
                                    String thisChecksum = ValidationItem.getAllergyChecksum(a);

                                    if (!item.getChecksum().equals(thisChecksum)) {
                                        stillValid = false;
                                    }
                                } else
                                    stillValid = false;
                                break;
                            }
                        }
                        if (found)
                            break;
                    }
                }
            }
            if (!stillValid) {
                // this validation is not valid anymore

                v.setStatus(ValidationStatusType.REVOKED);

                try {
                    // A failed cancel is only logged. The local status stays REVOKED, so the local
                    // state and the server can disagree.
                    cli.cancelValidation(v.getId());
                } catch (IOException e) {
                    Logger.StackTrace(e);
                }
                return;
            }
        }
    }
}
