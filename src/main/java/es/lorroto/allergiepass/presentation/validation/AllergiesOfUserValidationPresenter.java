/*
 * Loads the selected user's allergies for validation. It first syncs the user with remote data,
 * then updates the shown name, then maps every stored allergy into cards with doctor selection
 * enabled. Unlike the revocation presenter, no validated filter is applied, so the inherited
 * adapter decides what is listed. selectAllergy and deselectAllergy write to the validation
 * selection interactor, which the adapters read to mark each card's selected state.
 */
package es.lorroto.allergiepass.presentation.validation;

import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.domain.AllergyModel;
import es.lorroto.allergiepass.domain.UserModel;
import es.lorroto.allergiepass.domain.usecases.user.GetRemoteDataStatus;
import es.lorroto.allergiepass.presentation.allergies.AllergiesOfUserPresenter;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AllergiesOfUserValidationPresenter extends AllergiesOfUserPresenter {
    @Override
    public void resume() {
        // Each resume starts a fresh load and subscription.
        getAllergies();
    }

    private void getAllergies() {
        if (view != null) {
            view.showLoading();
        }

        // Through subscribeOn(io), the user lookup and sync run in the background. The stream hops
        // to main only to update the name, and then back to io for the allergy query.
        new UserModel().getSelectedObservable()
                .flatMap(new Func1<LocalUserEntity, Observable<LocalUserEntity>>() {
                    @Override
                    public Observable<LocalUserEntity> call(LocalUserEntity localUserEntity) {
                        // Sync remote data/user on start
                        return new GetRemoteDataStatus().syncRemoteData(localUserEntity);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<LocalUserEntity>() {
                    @Override
                    public void call(LocalUserEntity localUserEntity) {
                        // Update user data with the updated fields from API
                        if (view != null)
                            view.updateUserName(localUserEntity.getName());
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<LocalUserEntity, Observable<List<RecyclerViewItemModel>>>() {
                    @Override
                    public Observable<List<RecyclerViewItemModel>> call(LocalUserEntity localUserEntity) {
                        // Passing true makes the adapter show doctor selection and mark cards that
                        // are already in the validation selection.
                        return new AllergyModel(localUserEntity.getLocalId()).getAllObservable()
                                .map(getAllergiesViewAdapter(true));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RecyclerViewItemModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // On failure only the loading indicator is cleared; no error message is shown.
                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(List<RecyclerViewItemModel> allergiesList) {
                        // View calls are skipped when the view has been detached, so late results
                        // are dropped silently.
                        if (view != null) {
                            view.hideLoading();

                            view.showAllergies(allergiesList);
                        }
                    }
                });
    }

    /**
     * Add allergy to validation selection
     */
    public void selectAllergy(AllergyEntity allergy) {
        // Because the selection lives in the shared interactor, a card selected here is shown as
        // selected the next time the adapter builds the list.
        getValidationDataSelectionInteractor().selectAllergy(allergy);
    }

    /**
     * Remove allergy from validation selection
     */
    public void deselectAllergy(AllergyEntity allergy) {
        getValidationDataSelectionInteractor().deselectAllergy(allergy);
    }
}
