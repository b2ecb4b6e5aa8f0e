/*
 * Streams the history entries of the user currently selected in local storage, and can narrow them
 * to allergy entries.
 */
package es.lorroto.allergiepass.domain;

import es.lorroto.allergiepass.data.jsonentity.History;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;

import rx.Observable;
import rx.functions.Func1;

public class HistoryModel {

    public Observable<History> getHistory() {
        // The no-argument UserModel targets the selected user. flatMap turns that user's history
        // list into one emission per entry.
        return new UserModel().getSelectedObservable()
                .flatMap(new Func1<LocalUserEntity, Observable<History>>() {
                    @Override
                    public Observable<History> call(LocalUserEntity localUserEntity) {
                        // With no user, no user data or no history list, nothing is emitted.
                        return (localUserEntity != null && localUserEntity.getUserData() != null && localUserEntity.getUserData().getHistoryList() != null) ?
                                Observable.from(localUserEntity.getUserData().getHistoryList()) : Observable.<History>empty();
                    }
                });
    }

    public Observable<History> getAllergiesHistory() {
        return getHistory()
                .filter(new Func1<History, Boolean>() {
                    @Override
                    public Boolean call(History history) {
                        // Only entries whose topic is ALLERGY pass. Entries of any other topic are
                        // dropped from the stream.
                        return history.getTopic() == History.TopicType.ALLERGY;
                    }
                });
    }
}
