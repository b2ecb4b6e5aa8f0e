/*
 * Merges new user data into a locally stored user, writes it, and pushes it remote. Both overloads
 * return an Observable that does the work on each subscription. The full overload first loads the
 * stored user by local id and password and stamps it with the remote id, password and email. It
 * then marks that user registered. storage.updateUserData merges userData into that user, or into
 * null when no id is given or loading failed, and the result is written and sent with
 * updateRemote.
 */
package es.lorroto.allergiepass.domain.usecases.user;

import es.lorroto.allergiepass.data.jsonentity.AllUserDataEntity;
import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.data.localstorage.UserNotSelectedException;

import java.security.InvalidParameterException;

import rx.Observable;
import rx.Subscriber;

public class RemoteUpdateUser {

    public static final String TAG = RemoteUpdateUser.class.getSimpleName();

    public Observable<LocalUserEntity> execute(final AllUserDataEntity userData) {
        // With no local id, no stored user is loaded, so the outcome depends only on what
        // updateUserData returns for a null user.
        return execute(userData, null, null, null, null);
    }

    public Observable<LocalUserEntity> execute(final AllUserDataEntity userData, final Long localUserId,
                                               final String remoteId, final String email, final String password) {

        return Observable.create(new Observable.OnSubscribe<LocalUserEntity>() {
            @Override
            public void call(Subscriber<? super LocalUserEntity> subscriber) {
                // Null data is rejected before local storage is touched.
                if (userData == null) {
                    if (!subscriber.isUnsubscribed())
                        subscriber.onError(new InvalidParameterException());
                } else {
                    LocalUserEntity user = null;
                    LocalStorage storage = LocalStorage.getInstance();
                    if (localUserId != null) {
                        try {
                            user = storage.getUser(localUserId, password);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (user != null) {
                            user.setRemoteId(remoteId);
                            user.setPassword(password);
                            user.setRegisteredEmail(email);
                            user.setRegistered(true);
                        }
                    }

                    // user is replaced by the returned entity. Only that returned entity is
                    // written and sent to the remote.
                    user = storage.updateUserData(user, userData);

                    // A null result means no user to save, reported as UserNotSelectedException.
                    if (user == null) {
                        if (!subscriber.isUnsubscribed())
                            subscriber.onError(new UserNotSelectedException());
                    } else {
                        try {
                            // updateRemote gets the entity returned by writeData, so the remote
                            // always receives what was stored. A failed write skips the remote
                            // update.
                            user = storage.writeData(user);
                            storage.updateRemote(user);

                        } catch (UserNotSelectedException e) {
                            e.printStackTrace();
                            if (!subscriber.isUnsubscribed())
                                subscriber.onError(e);
                            return;
                        }
                        // On success, emits one value and then completes; nothing is emitted to a
                        // subscriber that has already left.
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(user);
                            subscriber.onCompleted();
                        }
                    }
                }
            }
        });
    }
}
