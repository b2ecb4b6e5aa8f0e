/*
 * Reads every locally stored user through a newly opened DBHelper, emits the list once per
 * subscription, and then completes.
 */
package es.lorroto.allergiepass.domain.usecases.user;

import es.lorroto.allergiepass.data.db.DBHelper;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class GetUserList {
    public GetUserList() {
    }

    public Observable<List<LocalUserEntity>> getObservable() {
        return Observable.create(new Observable.OnSubscribe<List<LocalUserEntity>>() {
            @Override
            public void call(Subscriber<? super List<LocalUserEntity>> subscriber) {
                // The database read happens when the Observable is subscribed, on the subscribing
                // thread, not when getObservable is called.
                List<LocalUserEntity> userList = DBHelper.getNewOpenDbHelper().retrieveUserList();
                if(!subscriber.isUnsubscribed()){
                    subscriber.onNext(userList);
                    subscriber.onCompleted();
                }
            }
        });
    }
}
