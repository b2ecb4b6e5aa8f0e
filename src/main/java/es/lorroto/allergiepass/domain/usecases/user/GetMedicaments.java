/*
 * Emits the medicament list from the selected user's locally held user data, as obtained through
 * UserModel.
 */
package es.lorroto.allergiepass.domain.usecases.user;

import es.lorroto.allergiepass.data.jsonentity.MedicamentEntity;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.domain.UserModel;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GetMedicaments {
    public GetMedicaments() {
    }

    public Observable<List<MedicamentEntity>> execute() {
        return new UserModel()
                .getSelectedObservable()
                .map(new Func1<LocalUserEntity, List<MedicamentEntity>>() {
                    @Override
                    public List<MedicamentEntity> call(LocalUserEntity localUserEntity) {
                        // The list is read straight from the entity's user data, and no remote
                        // request is made.
                        return localUserEntity.getUserData().getMedicaments();
                    }
                });
    }
}
