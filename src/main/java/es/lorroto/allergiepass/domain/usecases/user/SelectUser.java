/*
 * Wraps a local-storage lookup of a user by id and password in an Observable, so the lookup runs
 * only when a subscriber subscribes.
 */
package es.lorroto.allergiepass.domain.usecases.user;

import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;

import rx.Observable;
import rx.functions.Func2;

public class SelectUser {
    public Observable<LocalUserEntity> getObservable(final Long idUser, final String password) {
        return Observable.zip(
                Observable.just(idUser),
                Observable.just(password),
                new Func2<Long, String, LocalUserEntity>() {
                    @Override
                    public LocalUserEntity call(Long aLong, String s) {
                        try {
                            // Uses the captured idUser and password, not the zipped aLong and s;
                            // both sources emit once, so the lookup runs once and any exception
                            // ends the stream.
                            return LocalStorage.getInstance().selectUser(idUser, password);
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                });
    }
}
