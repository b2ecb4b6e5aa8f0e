/*
 * Replaces the selected user's medication list, tested medication list and medication storage
 * text, writes the user locally, and pushes it with updateRemote. On success it emits "ok".
 * saveMedicaments first maps presentation view models to entities with MedicamentMapper, then
 * hands them to saveMedicamentsObservable. Storage work runs when the Observable is subscribed,
 * while the mapping runs at call time.
 */
package es.lorroto.allergiepass.domain.usecases.user;

import es.lorroto.allergiepass.data.jsonentity.MedicamentEntity;
import es.lorroto.allergiepass.data.jsonentity.MedicamentTestedEntity;
import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.data.localstorage.UserNotSelectedException;
import es.lorroto.allergiepass.domain.model.mapper.MedicamentMapper;
import es.lorroto.allergiepass.presentation.viewmodel.MedicamentTestedViewModel;
import es.lorroto.allergiepass.presentation.viewmodel.MedicamentViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SaveMedications {
    public Observable<String> saveMedicamentsObservable(final List<MedicamentEntity> medicamentList,
                                                        final List<MedicamentTestedEntity> medicamentTestedList, final String storage) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscribe) {
                LocalStorage myStorage = LocalStorage.getInstance();
                myStorage.getSelectedUser();
                LocalUserEntity user = myStorage.getSelectedUser();
                if (user != null) {
                    // Requires the selected user to have non-null user data. Null lists are stored
                    // as given, and empty lists clear what was stored before.
                    user.getUserData().setMedicaments(medicamentList);
                    user.getUserData().setTestedMedicaments(medicamentTestedList);
                    user.getUserData().setMedicamentStorage(storage);
                    try {
                        // The remote update runs only when writeData returns a non-null entity.
                        if (myStorage.writeData(user) != null) {
                            myStorage.updateRemote(user);
                            subscribe.onNext("ok");
                        } else {
                            // FIXME: there should be a custom exception to tell this situation
                            subscribe.onError(new IOException("write medicaments failed"));
                        }

                    } catch (UserNotSelectedException e) {
                        subscribe.onError(e);
                    }
                } else {
                    // A missing selected user is reported as a NullPointerException carrying a
                    // message.
                    subscribe.onError(new NullPointerException("userdata is null"));
                }
                subscribe.onCompleted();
            }
        });
    }

    public Observable<String> saveMedicaments(final List<MedicamentViewModel> medicamentViewModelList,
                                              final List<MedicamentTestedViewModel> medicamentTestedViewModelList, final String storage) {
        MedicamentMapper mapper = new MedicamentMapper();

        // Both lists must be non-null, because they are iterated right away at call time, before
        // any subscription.
        List<MedicamentEntity> medicamentList = new ArrayList<MedicamentEntity>();
        for (MedicamentViewModel vm : medicamentViewModelList)
            medicamentList.add(mapper.transformViewModel(vm));

        List<MedicamentTestedEntity> medicamentTestedList = new ArrayList<MedicamentTestedEntity>();
        for (MedicamentTestedViewModel vm : medicamentTestedViewModelList)
            medicamentTestedList.add((MedicamentTestedEntity) mapper.transformViewModel(vm));

        return saveMedicamentsObservable(medicamentList, medicamentTestedList, storage);
    }
}
