/*
 * Writes the currently selected user to local storage and then pushes it remote with updateRemote.
 * On success it emits the selected user read back from storage. With no selected user it fails
 * with UserNotSelectedException. A null result from the write fails with a generic exception and
 * skips the remote update.
 */
package es.lorroto.allergiepass.domain.usecases.user;

import es.lorroto.allergiepass.data.jsonentity.AllUserDataEntity;
import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.data.localstorage.UserNotSelectedException;

import rx.Observable;
import rx.Subscriber;

public class SaveCurrentUser {

    public Observable<LocalUserEntity> getObservable() {
        return Observable.create(new Observable.OnSubscribe<LocalUserEntity>() {
            @Override
            public void call(Subscriber<? super LocalUserEntity> subscriber) {
                LocalStorage storage = LocalStorage.getInstance();
                LocalUserEntity user = storage.getSelectedUser();
                if (user == null) {
                    if (!subscriber.isUnsubscribed())
                        subscriber.onError(new UserNotSelectedException("there is no user selected"));
                } else {

                    // An empty AllUserDataEntity is filled in so a user without data can still be
                    // written.
                    if (user.getUserData() == null) {
                        user.setUserData(new AllUserDataEntity());
                    }

                    LocalUserEntity localUser;
                    try {
                        localUser = storage.writeData(user);
                        if (localUser == null) {
                            if (!subscriber.isUnsubscribed())
                                subscriber.onError(new Exception("fail saving user in database"));
                        } else {
                            // update user data
                            storage.updateRemote(user);
                            if (!subscriber.isUnsubscribed()) {
                                // Emits the selected user read again after the write, not the
                                // value writeData returned.
                                subscriber.onNext(storage.getSelectedUser());
                                subscriber.onCompleted();
                            }
                        }
                    } catch (UserNotSelectedException e) {
                        e.printStackTrace();
                        if (!subscriber.isUnsubscribed())
                            subscriber.onError(e);
                    }

                }
            }
        });
    }
}
