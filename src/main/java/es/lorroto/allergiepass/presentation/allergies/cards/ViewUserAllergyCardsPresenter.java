/*
 * Loads the selected user together with all allergies and pushes the result to a view as a header
 * name and a list of cards. requestAllergies zips the two observables and attaches the allergy
 * collection to the user's data. The work runs on the io scheduler and results are delivered on
 * the main thread. resume starts a load and pause cancels it, so the single held subscription
 * covers at most one load at a time. An error or a null user both end in throwError, and each call
 * to the view is guarded by a null check on view.
 */
package es.lorroto.allergiepass.presentation.allergies.cards;

import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.domain.AllergyModel;
import es.lorroto.allergiepass.domain.UserModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.AllergyCardViewModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.MedicationCardViewModel;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class ViewUserAllergyCardsPresenter implements BasePresenter {
    public interface ViewInterface {
        void showUserData(String name);

        void showUpdateList(List<AllergyCardViewModel> allergyList, MedicationCardViewModel medication);

        void throwError();
    }

    private ViewInterface view;
    /**
     * The current load; it is non-null from a request until pause clears it.
     */
    private Subscription subscription;

    public ViewUserAllergyCardsPresenter() {
        super();
    }

    public void setView(ViewInterface view) {
        this.view = view;
    }

    @Override
    public void pause() {
        if (subscription != null) {
            // Unsubscribing stops results from reaching the view after a pause, and nulling the
            // field leaves nothing to cancel on the next request.
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void resume() {
        requestAllergies();
    }

    private void requestAllergies() {
        // A load still running from an earlier resume is cancelled before a new one replaces it.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = Observable.zip(
                new UserModel().getSelectedObservable(),
                new AllergyModel().getAllObservable(),
                new Func2<LocalUserEntity, Collection<AllergyEntity>, LocalUserEntity>() {
                    @Override
                    public LocalUserEntity call(LocalUserEntity localUserEntity, Collection<AllergyEntity> allergyEntities) {
                        // The collection is cast to List to store it on the user data, and the
                        // same user entity, now changed in place, is returned as the zipped value.
                        localUserEntity.getUserData().setAllergies((List<AllergyEntity>) allergyEntities);
                        return localUserEntity;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LocalUserEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.throwError();
                        }
                    }

                    @Override
                    public void onNext(LocalUserEntity localUserEntity) {
                        // A null user is treated as a failure, the same as an error, and the view
                        // is told through throwError.
                        if (localUserEntity == null) {
                            if (view != null) {
                                view.throwError();
                            }
                        } else {
                            if (view != null) {
                                view.showUserData(localUserEntity.getName());
                                List<AllergyCardViewModel> allergyModelList = adaptAllergyList(localUserEntity
                                        .getUserData().getAllergies());
                                // The medication card is built from three parts of the user data:
                                // medicaments, tested medicaments and medicament storage.
                                MedicationCardViewModel medicationCardViewModel = new MedicationCardViewModel(localUserEntity
                                        .getUserData().getMedicaments(), localUserEntity.getUserData().getTestedMedicaments(),
                                        localUserEntity.getUserData().getMedicamentStorage());
                                view.showUpdateList(allergyModelList, medicationCardViewModel);
                            }
                        }
                    }
                });
    }

    /**
     * Keeps allergies whose deleted flag is null or false, in their original order; for example,
     * flags null, true, false give two cards, from the first and third entries.
     */
    private List<AllergyCardViewModel> adaptAllergyList(List<AllergyEntity> allergyEntityList) {
        List<AllergyCardViewModel> allergyCardViewModelList = new ArrayList<>();
        for (AllergyEntity allergy : allergyEntityList) {
            if (allergy.getDeleted() == null || !allergy.getDeleted()) {
                allergyCardViewModelList.add(new AllergyCardViewModel(allergy));
            }
        }
        return allergyCardViewModelList;
    }

}
