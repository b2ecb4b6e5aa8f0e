/*
 * Stores user profiles in local storage, in three ways. waitingConfirmation can create and select
 * a new user, marks the selected user registered with the given email and password, and fills in
 * personal data, emergency contacts and photo. It then writes the user and pushes the result with
 * updateRemote. execute(user) only writes the given entity and emits what the write returns;
 * RemoteLogin uses it before selecting the user. execute(localUserId, ...) creates or loads a user
 * by id, fills the same profile fields, writes, and pushes remote.
 */
package es.lorroto.allergiepass.domain.usecases.user;

import android.graphics.Bitmap;

import es.lorroto.allergiepass.data.CypherUtils;
import es.lorroto.allergiepass.data.jsonentity.AllUserDataEntity;
import es.lorroto.allergiepass.data.jsonentity.EmergencyContactEntity;
import es.lorroto.allergiepass.data.jsonentity.PersonalDataEntity;
import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.data.localstorage.UserCredentialsException;
import es.lorroto.allergiepass.data.localstorage.UserNotExistsException;
import es.lorroto.allergiepass.data.localstorage.UserNotSelectedException;

import java.io.ByteArrayOutputStream;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class SaveLocalUser {

    public Observable<LocalUserEntity> waitingConfirmation(final boolean create, final PersonalDataEntity personalData,
                                                           final List<EmergencyContactEntity> contactList, final Bitmap photo,
                                                           final String email, final String password) {
        return Observable.just(LocalStorage.getInstance())
                .flatMap(new Func1<LocalStorage, Observable<LocalUserEntity>>() {
                    @Override
                    public Observable<LocalUserEntity> call(LocalStorage storage) {
                        if (create) {
                            // The storage name is first and last name joined with no separator, so
                            // "A" and "B" give "AB".
                            LocalUserEntity localUser = storage.createNewUser(personalData.getFirstName() + personalData.getLastName());
                            // If createNewUser returns null, nothing is selected and the rest of
                            // the method works on whichever user was already selected.
                            if (localUser != null) {
                                try {
                                    // The new user must be selected so that getSelectedUser below
                                    // returns it.
                                    storage.selectUser(localUser.getLocalId());
                                } catch (UserNotExistsException | UserCredentialsException e) {
                                    e.printStackTrace();
                                    return Observable.error(e);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return Observable.error(e);
                                }
                            }
                        }

                        LocalUserEntity user = storage.getSelectedUser();
                        Observable<LocalUserEntity> observable;

                        if (user == null) {
                            observable = Observable.error(new UserNotSelectedException("there is no user selected"));
                        } else {
                            user.setRegistered(true);
                            user.setRegisteredEmail(email);
                            user.setPassword(password);

                            // The display name is the first name only; the full name goes into the
                            // personal data.
                            user.setName(personalData.getFirstName());
                            if (photo != null) {
                                user.setPhotoPreview(photo);
                            }

                            if(user.getUserData() == null) {
                                user.setUserData(new AllUserDataEntity());
                            }

                            user.getUserData().setPersonalData(personalData);
                            user.getUserData().setEmergencyContacts(contactList);

                            // The photo is kept twice: as a preview bitmap and as a JPEG at
                            // quality 90 encoded to Base64 in the user data.
                            if (photo != null) {
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                                byte[] jpgBytes = stream.toByteArray();
                                user.getUserData().setUserProfilePic(CypherUtils.encodeBase64(jpgBytes));
                            }

                            try {
                                LocalUserEntity localUser = storage.writeData(user);
                                if (localUser != null) {
                                    // updateRemote receives the entity returned by the write, and
                                    // only when that entity is non-null.
                                    storage.updateRemote(localUser);
                                    observable = Observable.just(localUser);
                                } else {
                                    observable = Observable.error(new Exception("fail saving user in database"));
                                }
                            } catch (UserNotSelectedException e) {
                                e.printStackTrace();
                                observable = Observable.error(e);
                            }

                        }
                        return observable;
                    }
                });
    }

    /**
     * The lambda ignores its argument and writes the captured user. There is no remote update
     * here.
     */
    public Observable<LocalUserEntity> execute(final LocalUserEntity user) {
        return Observable.just(user)
                .flatMap(new Func1<LocalUserEntity, Observable<LocalUserEntity>>() {
                    @Override
                    public Observable<LocalUserEntity> call(LocalUserEntity localUserEntity) {
                        return Observable.just(LocalStorage.getInstance().writeData(user));
                    }
                });
    }

    public Observable<LocalUserEntity> execute(final Long localUserId, final PersonalDataEntity personalData, final List<EmergencyContactEntity> contactList, final Bitmap photo) {
        return Observable.create(new Observable.OnSubscribe<LocalUserEntity>() {
            @Override
            public void call(Subscriber<? super LocalUserEntity> subscriber) {
                LocalUserEntity user;
                LocalStorage storage = LocalStorage.getInstance();
                // A null or negative id creates a new user, so -1 creates one; 0 and above load
                // the stored user with that id.
                if (localUserId == null || localUserId < 0) {
                    user = storage.createNewUser(personalData.getFirstName() + personalData.getLastName());
                } else {
                    // The user is loaded by id alone; no password is passed here.
                    user = storage.getUser(localUserId);

                }
                if (user == null) {
                    subscriber.onError(new UserNotSelectedException("there is no user selected"));
                } else {
                    user.setName(personalData.getFirstName());
                    if (photo != null) {
                        user.setPhotoPreview(photo);
                    }

                    if(user.getUserData() == null) {
                        user.setUserData(new AllUserDataEntity());
                    }

                    user.getUserData().setPersonalData(personalData);
                    user.getUserData().setEmergencyContacts(contactList);

                    if (photo != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                        byte[] jpgBytes = stream.toByteArray();
                        user.getUserData().setUserProfilePic(CypherUtils.encodeBase64(jpgBytes));
                    }

                    try {
                        user = storage.writeData(user);
                        if (user != null) {
                            // update user data
                            storage.updateRemote(user);
                            // Emits the entity that was written.
                            subscriber.onNext(user);
                        } else {
                            subscriber.onError(new Exception("fail saving user in database"));
                        }
                    } catch (UserNotSelectedException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }

                    subscriber.onCompleted();
                }
            }
        });
    }

}
