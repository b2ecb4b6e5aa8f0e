/*
 * Use case that saves an allergy for a local user. It hands the entity to AllergyModel and returns
 * that model's Observable of the stored AllergyEntity.
 */
package es.lorroto.allergiepass.domain.interactor.allergy;

import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.domain.AllergyModel;
import es.lorroto.allergiepass.domain.interactor.Interactor;

import rx.Observable;

public class SaveAllergyInteractor extends Interactor<AllergyEntity> {

    private final Long localUserId;
    private final AllergyEntity allergy;

    public SaveAllergyInteractor(final Long localUserId, final AllergyEntity allergy) {
        this.localUserId = localUserId;
        this.allergy = allergy;
    }

    @Override
    public Observable<AllergyEntity> getObservable() {
        // A new AllergyModel scoped to the user id is built on each call, and the add-or-update
        // behaviour comes from that model.
        return new AllergyModel(localUserId).addOrUpdateObservable(allergy);
    }
}
