/*
 * Gives access to one local user record, either by local id and optional password or, with no id,
 * the user selected in LocalStorage. It wraps lookups, selection and deletion as RxJava
 * observables. getUser caches the loaded record. The static Func1 factories are flatMap steps over
 * an (email, password) pair: validateCredentials rejects empty fields, and encryptPassword swaps
 * the password for its encrypted form. Both emit InvalidUserCredentialsException on failure.
 */
package es.lorroto.allergiepass.domain;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import es.lorroto.allergiepass.data.CypherUtils;
import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.data.preference.UserPreferences;
import es.lorroto.allergiepass.data.webservice.exception.InvalidUserCredentialsException;

import java.security.InvalidParameterException;

import rx.Observable;
import rx.functions.Func1;

public class UserModel {

    /**
     * Record cached by getUser and reused by getUserObservable.
     */
    private LocalUserEntity user;
    private Long localUserId;
    /**
     * Passed to LocalStorage when loading or selecting the user by id.
     */
    private String password;

    public UserModel() {
    }

    public UserModel(Long localUserId) {
        this(localUserId, null);
    }

    public UserModel(Long localUserId, String password) {
        this.localUserId = localUserId;
        this.password = password;
    }

    public LocalUserEntity getUser() {
        // With no id, the selected user is fetched once and then kept, even if the selection
        // changes later. With an id, it reloads only when nothing is cached or the cached record
        // has a different local id.
        if (localUserId == null) {
            if (user == null)
                user = LocalStorage.getInstance().getSelectedUser();
        } else if (user == null || !user.getLocalId().equals(localUserId)) {
            user = LocalStorage.getInstance().getUser(localUserId, password);
        }

        return user;
    }

    /**
     * Retorna el usuario seleccionado
     */
    public Observable<LocalUserEntity> getSelectedObservable() {
        // LocalStorage.getInstance() runs when the observable is built, while getSelectedUser()
        // runs inside map on each subscription.
        return Observable.just(LocalStorage.getInstance())
                .map(new Func1<LocalStorage, LocalUserEntity>() {
                    @Override
                    public LocalUserEntity call(LocalStorage localStorage) {
                        return localStorage.getSelectedUser();
                    }
                });
    }

    /**
     * Retorna los datos asociados al usuario
     */
    public Observable<LocalUserEntity> getUserObservable() {
        return Observable.just(LocalStorage.getInstance())
                .map(new Func1<LocalStorage, LocalUserEntity>() {
                    @Override
                    public LocalUserEntity call(LocalStorage localStorage) {
                        // The storage argument is ignored. getUser() applies the same caching
                        // rules as a direct call.
                        return getUser();
                    }
                });
    }

    /**
     * Elimina el usuario asociado al modelo
     */
    public boolean deleteUser() {
        LocalStorage localStorage = LocalStorage.getInstance();
        // A false result becomes a RuntimeException naming the id. The selection is cleared only
        // after a successful delete.
        if (!localStorage.deleteUser(localUserId))
            throw new RuntimeException("user id " + localUserId + " not deleted");

        // Clear selection
        localStorage.clearUserSelection();

        return true;
    }

    /**
     * Elmina el usuario asociado al modelo
     */
    public Observable<Boolean> deleteUserObservable() {
        // deleteUser() runs while the observable is being built, not on subscription, and its
        // exception reaches the caller directly.
        return Observable.just(deleteUser());
    }

    /**
     * Transforms {@link Pair<String, String>} as <email, password/> to the same {@link Pair<String, String>} but encrypted
     *
     * @return observable
     */
    public static Func1<? super Pair<String, String>, ? extends Observable<Pair<String, String>>> encryptPassword() {
        // A null remote id makes the other overload use its default key.
        return encryptPassword(null);
    }

    /**
     * Transforms {@link Pair<String, String>} as 〈email, password〉 to the same {@link Pair<String, String>} but encrypted
     *
     * @param remoteUserID {@link String} if is specified the encryption process will use that parameter as cypher key else a default key is used
     */
    public static Func1<? super Pair<String, String>, ? extends Observable<Pair<String, String>>> encryptPassword(final String remoteUserID) {
        return new Func1<Pair<String, String>, Observable<Pair<String, String>>>() {
            @Override
            public Observable<Pair<String, String>> call(final Pair<String, String> credentialsPair) {
                String base64encryptedPassword = null;
                // The remote user id is the cipher key when given. Otherwise a fixed default
                // string is used.
                String key = remoteUserID != null ? remoteUserID : "DEFAULT_KEY_PLACEHOLDER";
                try {
                    // Only the password, the pair's second value, is encrypted.
                    base64encryptedPassword = CypherUtils.base64encrypt(credentialsPair.second, key);
                } catch (CypherUtils.EncryptionException e) {
                    e.printStackTrace();
                    // A failed encryption is emitted as an error, with the original exception kept
                    // as the cause.
                    return Observable.error(new InvalidUserCredentialsException("can not encrypt the password", e));
                }

                // The email passes through unchanged, and the new pair holds the encrypted text.
                return Observable.just(new Pair<>(credentialsPair.first, base64encryptedPassword));
            }
        };
    }

    /**
     * Transforms {@link Pair<String, String>} as <email, password/> to the same {@link Pair<String, String>} +
     * if email o password are {@link TextUtils#isEmpty(CharSequence)}, and error will be emmited.
     */
    public static Func1<? super Pair<String, String>, ? extends Observable<Pair<String, String>>> validateCredentials() {
        return new Func1<Pair<String, String>, Observable<Pair<String, String>>>() {
            @Override
            public Observable<Pair<String, String>> call(Pair<String, String> credentialsPair) {
                // The email is checked first, so when both are empty the error names the email.
                return TextUtils.isEmpty(credentialsPair.first) ?
                        Observable.error(new InvalidUserCredentialsException("credentials 'email' can not be empty", new InvalidParameterException())) :
                        TextUtils.isEmpty(credentialsPair.second) ?
                                Observable.error(new InvalidUserCredentialsException("credentials 'password' can not be empty", new InvalidParameterException())) :
                                Observable.just(credentialsPair);
            }
        };
    }

    public Observable<LocalUserEntity> selectUserObservable() {
        return storageObservable()
                .flatMap(new Func1<LocalStorage, Observable<LocalUserEntity>>() {
                    @Override
                    public Observable<LocalUserEntity> call(LocalStorage localStorage) {
                        // LocalStorage selects the user by id and password, and whatever it
                        // returns is emitted.
                        return Observable.just(localStorage.selectUser(localUserId, password));
                    }
                });
    }

    /**
     * Returns an Observable of the {@link LocalStorage} singleton.
     */
    private Observable<LocalStorage> storageObservable() {
        return Observable.just(LocalStorage.getInstance());
    }

    public Observable<LocalUserEntity> selectLastSelectedUser() {
        return storageObservable()
                .flatMap(new Func1<LocalStorage, Observable<LocalUserEntity>>() {
                    @Override
                    public Observable<LocalUserEntity> call(LocalStorage localStorage) {
                        // The id comes from UserPreferences, and selectUser is called without a
                        // password.
                        Long lasSelectedUserId = UserPreferences.currentSelectedUser();
                        return Observable.just(localStorage.selectUser(lasSelectedUserId));
                    }
                });
    }

}
