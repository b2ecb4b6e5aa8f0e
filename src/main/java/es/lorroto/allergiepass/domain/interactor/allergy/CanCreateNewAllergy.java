/*
 * Use case that answers whether an allergy may be created, emitting a single Boolean.
 */
package es.lorroto.allergiepass.domain.interactor.allergy;

import es.lorroto.allergiepass.domain.interactor.Interactor;

import rx.Observable;

public class CanCreateNewAllergy extends Interactor<Boolean> {

    private final Long localUserId;

    public CanCreateNewAllergy(Long localUserId) {
        this.localUserId = localUserId;
    }

    @Override
    public Observable<Boolean> getObservable() {
        // Emits one value, true, and then completes.
        return Observable.just(true);
    }
}
