/*
 * Confirms a password change, email change or account deletion using the token the server sent for
 * it. Each public method goes through requestSecureAction. That method pairs the selected local
 * user with the local user whose remote id is userId, refuses the action unless they are the same
 * user, sends the action and token to the API, and turns the returned status into the local entity
 * or an error. Only after that step succeeds does each method apply the change locally, by writing
 * the new password or email to local storage or by deleting the user.
 */
package es.lorroto.allergiepass.domain.usecases.secure;

import es.lorroto.allergiepass.data.CypherUtils;
import es.lorroto.allergiepass.data.jsonentity.weather.StatusResponse;
import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.data.localstorage.UserNotSelectedException;
import es.lorroto.allergiepass.data.webservice.APIClient;
import es.lorroto.allergiepass.domain.UserModel;
import es.lorroto.allergiepass.domain.model.SecureActionType;
import es.lorroto.allergiepass.domain.usecases.user.GetUserList;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class ConfirmSecureAction {

    public Observable<LocalUserEntity> passwordChange(final String userId,
                                                      final String token,
                                                      final CharSequence newPassword){

        // The steps are chained so that a failure in any one ends the stream with that error and
        // skips all later steps, including every local write.
        return Observable.just(newPassword)
                .flatMap(new Func1<CharSequence, Observable<String>>() {
                    @Override
                    public Observable<String> call(CharSequence newPassword) {
                     String encryptedPassword;
                        try {
                            // The new password is encrypted by CypherUtils together with the
                            // remote user id. If encryption fails, the stream ends with the
                            // EncryptionException and no request is sent.
                            encryptedPassword = CypherUtils.base64encrypt(newPassword.toString(), userId);
                            return Observable.just(encryptedPassword);

                        } catch (CypherUtils.EncryptionException e) {
                            e.printStackTrace();
                            return Observable.error(e);
                        }
                    }
                }).flatMap(new Func1<String, Observable<LocalUserEntity>>() {
                    @Override
                    public Observable<LocalUserEntity> call(String encryptedPassword) {
                        // The encrypted form, not the plain password, is sent to the server as the
                        // new data for the action.
                        return requestSecureAction(userId, SecureActionType.passwordChange, token, encryptedPassword);
                    }
                }).flatMap(new Func1<LocalUserEntity, Observable<LocalUserEntity>>() {
                    @Override
                    public Observable<LocalUserEntity> call(LocalUserEntity localUserEntity) {
                        // The local copy gets the new password only after the server accepted the
                        // change, and is then written back and sent up again: the server's copy of
                        // the data is encrypted with the password. The emitted entity is whatever
                        // writeData returns.
                        localUserEntity.setPassword(newPassword.toString());
                        LocalUserEntity written = LocalStorage.getInstance().writeData(localUserEntity);
                        LocalStorage.getInstance().updateRemote(written);
                        return Observable.just(written);
                    }
                });

    }

    public Observable<LocalUserEntity> emailChange(final String userId,
                                                      final String token,
                                                      final CharSequence newEmail){

        // The new email is sent as given, unencrypted. Once the server accepted it, the local user
        // is written with it, since updateData and getData name the account by that email.
        return requestSecureAction(userId, SecureActionType.emailChange, token, newEmail)
                .map(new Func1<LocalUserEntity, LocalUserEntity>() {
                    @Override
                    public LocalUserEntity call(LocalUserEntity localUserEntity) {
                        localUserEntity.setRegisteredEmail(newEmail.toString());
                        return LocalStorage.getInstance().writeData(localUserEntity);
                    }
                });
    }

    /**
     * No new data is sent for a deletion. Once the server accepts, the local user is deleted
     * through UserModel by its local id, and the stream emits whatever deleteUserObservable emits.
     */
    public Observable<Boolean> deleteUser(final String userId,
                                          final String token){

        return requestSecureAction(userId, SecureActionType.deleteUser, token, null)
                .flatMap(new Func1<LocalUserEntity, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(LocalUserEntity localUser) {
                        return new UserModel(localUser.getLocalId()).deleteUserObservable();
                    }
                });
    }


    /**
     * zip needs one item from each source: the currently selected user, and the local user found
     * by remote id, which is null when none matches.
     */
    private Observable<LocalUserEntity> requestSecureAction(final String userId,
                                                              final SecureActionType actionType,
                                                              final String token,
                                                              final CharSequence newData){

        return Observable.zip(
                new UserModel().getSelectedObservable(),
                new GetUserList().getObservable()
                        .flatMap(finUserByRemoteId(userId)),
                new Func2<LocalUserEntity, LocalUserEntity, LocalUserEntity>() {
                    @Override
                    public LocalUserEntity call(LocalUserEntity selectedUser, LocalUserEntity targetUser) {
                        // The check fails when either user is null or their local ids differ. For
                        // example, if the selected user has local id 3 but userId belongs to local
                        // id 5, UserNotSelectedException ends the stream before any request is
                        // made.
                        if(targetUser == null || selectedUser == null || !selectedUser.getLocalId().equals(targetUser.getLocalId())){
                            throw new UserNotSelectedException();
                        }else {
                            return selectedUser;
                        }
                    }
                }).flatMap(requestDoSecureAction(userId, actionType, token, newData));
    }

    /**
     * Emits the first local user whose remote id equals userId, or a single null when none
     * matches. A null still gives the zip in requestSecureAction a value, so the null case reaches
     * the check instead of stalling the zip.
     */
    private Func1<List<LocalUserEntity>, Observable<LocalUserEntity>> finUserByRemoteId(final String userId) {
        return new Func1<List<LocalUserEntity>, Observable<LocalUserEntity>>() {
            @Override
            public Observable<LocalUserEntity> call(List<LocalUserEntity> localUserEntities) {
                for (LocalUserEntity localUserEntity : localUserEntities) {
                    if(userId.equals(localUserEntity.getRemoteId())){
                        return Observable.just(localUserEntity);
                    }
                }
                return Observable.just(null);
            }
        };
    }

    /**
     * The API call runs synchronously inside flatMap on whatever thread the stream uses. An
     * IOException becomes the stream's error.
     */
    private Func1<LocalUserEntity, Observable<LocalUserEntity>> requestDoSecureAction(final String userId,
                                                                                      final SecureActionType actionType,
                                                                                      final String token,
                                                                                      final CharSequence newData) {
        return new Func1<LocalUserEntity, Observable<LocalUserEntity>>() {
            @Override
            public Observable<LocalUserEntity> call(LocalUserEntity localUserEntity) {
                StatusResponse status;
                try {
                     status = new APIClient().doSecureAction(actionType, userId, token, newData);
                } catch (IOException e) {
                    return Observable.error(e);
                }
                // Status 0 passes the selected user through unchanged. Status 2 becomes
                // TokenExpiredException, and any other status, for example 1, becomes
                // InvalidActionException.
                switch (status.getStatus()){
                    case 0:
                        return Observable.just(localUserEntity);
                    case 2:
                        return Observable.error(new TokenExpiredException());
                    default:
                        return Observable.error(new InvalidActionException());
                }
            }
        };
    }
}
