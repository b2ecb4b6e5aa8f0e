/*
 * Loads the selected user's allergies for revocation. It first syncs the user with remote data,
 * then shows the refreshed name, then builds a card per allergy, and keeps only the allergies that
 * are already validated. Work moves between the io and main threads. Every view call is guarded
 * because the view may be detached when results arrive. Cards are marked from the same validation
 * selection interactor that the validation presenter's select and deselect calls write to.
 */
package es.lorroto.allergiepass.presentation.validation;

import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.domain.AllergyModel;
import es.lorroto.allergiepass.domain.UserModel;
import es.lorroto.allergiepass.domain.usecases.user.GetRemoteDataStatus;
import es.lorroto.allergiepass.presentation.allergies.cards.view.AllergyRevocationCardViewModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.AllergyValidationCardViewModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AllergiesOfUserRevocationPresenter extends AllergiesOfUserValidationPresenter {
    @Override
    public void resume() {
        // Each resume starts a fresh load and subscription, so returning to the screen re-syncs
        // the data and rebuilds the list.
        getAllergies();
    }

    private void getAllergies() {
        if (view != null) {
            view.showLoading();
        }

        // subscribeOn(io) further down makes the selected-user lookup and the remote sync run off
        // the main thread. The observeOn calls then hop to main for the name update and back to io
        // for the allergy query.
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
                        // Passing true enables doctor selection on every card, so each card's
                        // selected state is read from the validation selection.
                        return new AllergyModel(localUserEntity.getLocalId()).getAllObservable()
                                .map(getAllergiesViewAdapter(true));
                    }
                })
                .map(new Func1<List<RecyclerViewItemModel>, List<RecyclerViewItemModel>>() {
                    @Override
                    public List<RecyclerViewItemModel> call(List<RecyclerViewItemModel> recyclerViewItemModels) {
                        // The loop walks backwards so that removing by index never shifts an
                        // element not yet checked. For example, with [validated, not, not], i=2
                        // and i=1 are removed and one card remains.
                        for (int i = recyclerViewItemModels.size() - 1; i >= 0; i--) {
                            AllergyValidationCardViewModel allergy = (AllergyValidationCardViewModel) recyclerViewItemModels.get(i);
                            // Only validated allergies can be revoked, so unvalidated ones are
                            // dropped from the list before it reaches the view.
                            if (!allergy.getAllergy().isValidated()) {
                                recyclerViewItemModels.remove(i);
                            }
                        }

                        return recyclerViewItemModels;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RecyclerViewItemModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors only hide the loading indicator; the list is left as it was and
                    // nothing is reported to the user.
                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(List<RecyclerViewItemModel> allergiesList) {
                        // Loading is hidden here rather than in onCompleted, so it is cleared as
                        // soon as the list is ready.
                        if (view != null) {
                            view.hideLoading();

                            view.showAllergies(allergiesList);
                        }
                    }
                });
    }

    /**
     * Overrides the inherited adapter so that each entity becomes an
     * AllergyRevocationCardViewModel instead of the parent's card type.
     */
    @Override
    protected Func1<Collection<AllergyEntity>, List<RecyclerViewItemModel>> getAllergiesViewAdapter(final boolean isDoctorSelectionEnabled) {
        return new Func1<Collection<AllergyEntity>, List<RecyclerViewItemModel>>() {
            @Override
            public List<RecyclerViewItemModel> call(Collection<AllergyEntity> allergyEntityList) {
                List<RecyclerViewItemModel> allergiesList = new ArrayList<>();

                // A null collection yields an empty list rather than an error.
                if (allergyEntityList != null) {
                    for (AllergyEntity entity : allergyEntityList) {
                        // getDeleted() is a nullable Boolean; null counts as not deleted, and only
                        // an explicit true skips the entity.
                        if (entity.getDeleted() == null || !entity.getDeleted()) {
                            AllergyRevocationCardViewModel item = new AllergyRevocationCardViewModel(entity);
                            item.setShowDoctorSelection(isDoctorSelectionEnabled);

                            // The selection lookup runs only when doctor selection is enabled;
                            // otherwise the card keeps its default selected state.
                            if (isDoctorSelectionEnabled) {
                                item.setSelectedByDoctor(getValidationDataSelectionInteractor().isSelectedAllergy(entity));
                            }
                            allergiesList.add(item);
                        }
                    }
                }

                return allergiesList;
            }
        };
    }
}
