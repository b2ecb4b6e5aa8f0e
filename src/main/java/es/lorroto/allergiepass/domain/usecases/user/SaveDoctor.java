/*
 * Sets the doctor of the currently selected user, writes the user locally, and pushes it with
 * updateRemote. When the new doctor has no id but matches the stored doctor field by field, the
 * stored id is copied onto it. The subscriber gets the selected user read back from storage.
 * Failures arrive as UserNotSelectedException or as a generic exception.
 */
package es.lorroto.allergiepass.domain.usecases.user;

import android.text.TextUtils;

import com.google.common.base.Objects;

import es.lorroto.allergiepass.data.jsonentity.DoctorEntity;
import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.data.localstorage.UserNotSelectedException;

import rx.Observable;
import rx.Subscriber;

public class SaveDoctor {

    public Observable<LocalUserEntity> execute(final DoctorEntity doctor) {
        return Observable.create(new Observable.OnSubscribe<LocalUserEntity>() {
            @Override
            public void call(Subscriber<? super LocalUserEntity> subscriber) {
                LocalStorage storage = LocalStorage.getInstance();
                LocalUserEntity user = storage.getSelectedUser();
                if (user == null) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(new UserNotSelectedException("there is no user selected"));
                    }
                } else {

                    // reuse doctor Id if it hasn't changed
                    DoctorEntity oldDoctor = user.getUserData().getDoctor();
                    // The old id is reused only when all seven fields are equal; Objects.equal
                    // treats two nulls as equal. For example, an old doctor with an id and the
                    // same name, title and address but a different city is not matched. In that
                    // case the new doctor keeps its empty id.
                    if (TextUtils.isEmpty(doctor.getId())
                            && oldDoctor != null
                            && !TextUtils.isEmpty(oldDoctor.getId())
                            && Objects.equal(oldDoctor.getFirstName(), doctor.getFirstName())
                            && Objects.equal(oldDoctor.getLastName(), doctor.getLastName())
                            && Objects.equal(oldDoctor.getAddress(), doctor.getAddress())
                            && Objects.equal(oldDoctor.getAddressLine2(), doctor.getAddressLine2())
                            && Objects.equal(oldDoctor.getZipCode(), doctor.getZipCode())
                            && Objects.equal(oldDoctor.getCity(), doctor.getCity())
                            && Objects.equal(oldDoctor.getTitle(), doctor.getTitle())
                            ) {
                        doctor.setId(oldDoctor.getId());
                    }
                    // The doctor is replaced on the in-memory user before writing, so the change
                    // stays in memory even if the write fails.
                    user.getUserData().setDoctor(doctor);

                    LocalUserEntity localUser;
                    try {
                        localUser = storage.writeData(user);
                        if (localUser != null) {
                            // update user data
                            storage.updateRemote(user);
                            if (!subscriber.isUnsubscribed())
                                subscriber.onNext(storage.getSelectedUser());

                        } else {
                            subscriber.onError(new Exception("fail saving user in database"));
                        }
                    } catch (UserNotSelectedException e) {
                        e.printStackTrace();
                        if (!subscriber.isUnsubscribed())
                            subscriber.onError(e);
                    }
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            }
        });
    }
}
