package es.lorroto.allergiepass.presentation.allergies;

import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.domain.AllergyModel;
import es.lorroto.allergiepass.domain.UserModel;
import es.lorroto.allergiepass.domain.interactor.allergy.CanCreateNewAllergy;
import es.lorroto.allergiepass.domain.usecases.user.GetRemoteDataStatus;
import es.lorroto.allergiepass.domain.usecases.validation.ValidationDataSelection;
import es.lorroto.allergiepass.presentation.allergies.cards.view.AllergyValidationCardViewModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;
import es.lorroto.allergiepass.presentation.ui.BaseView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Class to implement the presenter to use inside the class AllergiesOfUserActivity
 * The main method of this presenter are
 * {@link #getAllergies()} and
 * {@link #onAddNewAllergy()}
 * <p/>
 * The interface {@link ViewInterface} implements the methods that this presenter
 * need it from the view, Activity using this presenter, to update the data
 * that is showing.
 */
public class AllergiesOfUserPresenter implements BasePresenter {
    /**
     * Interface of the View, Activity, who uses the model to show the data
     */
    protected ViewInterface view;

    /**
     * Local Id of the user to work with
     */
    public Long localUserId;

    /**
     * Interactor for the validatioDataSelection
     */
    private ValidationDataSelection validationDataSelectionInteractor;

    /**
     * Flag to know if is needed to show the lock in the allergies
     * using the information of the validationDataSelection
     */
    private boolean isValidationProcess;

    /**
     * flag to show only allergies already validated when the user
     * request to revoke an allergy.
     */
    private boolean isRevocationProcess;

    public void setView(ViewInterface view) {
        this.view = view;
    }

    @Override
    public void pause() {
    }

    /**
     * Start the Presenter code on resume
     */
    @Override
    public void resume() {
        // Get allergies
        getAllergies();
    }

    /**
     * Get the information of the allergies of the
     * selected user.
     * The information is returned via {@link ViewInterface#showAllergies(List)}
     * on {@link ViewInterface} interface.
     */
    private void getAllergies() {
        // Show loading dialog
        if (view != null) {
            // Every run ends in hideLoading, either in onNext or in onError; onCompleted does not
            // hide it.
            view.showLoading();
        }
        // Get allergies
        new UserModel().getSelectedObservable()
                .doOnNext(new Action1<LocalUserEntity>() {
                    @Override
                    public void call(LocalUserEntity localUserEntity) {
                        // localUserId stays null until the selected user has been emitted once,
                        // and onAddNewAllergy reads it.
                        localUserId = localUserEntity.getLocalId();
                    }
                })
                .flatMap(new Func1<LocalUserEntity, Observable<LocalUserEntity>>() {
                    @Override
                    public Observable<LocalUserEntity> call(LocalUserEntity localUserEntity) {
                        // Remote data is synced before the name and the allergies are read, so
                        // both reflect the synced state.
                        return new GetRemoteDataStatus().syncRemoteData(localUserEntity);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<LocalUserEntity>() {
                    @Override
                    public void call(LocalUserEntity localUserEntity) {
                        if (view != null) {
                            // Update user name after
                            // remote data synchronized
                            view.updateUserName(localUserEntity.getName());
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<LocalUserEntity, Observable<List<RecyclerViewItemModel>>>() {
                    @Override
                    public Observable<List<RecyclerViewItemModel>> call(LocalUserEntity userModel) {
                        return new AllergyModel(userModel.getLocalId()).getAllObservable()
                                .map(getAllergiesViewAdapter(isValidationProcess || isRevocationProcess));
                    }
                })
                .map(new Func1<List<RecyclerViewItemModel>, List<RecyclerViewItemModel>>() {
                    @Override
                    public List<RecyclerViewItemModel> call(List<RecyclerViewItemModel> allergiesList) {
                        // Filter not validated allergies if is revocation process
                        if (isRevocationProcess) {
                            // The loop walks backwards so that removing an index does not shift
                            // items not yet visited. With size 3, removing index 2 and then index
                            // 0 touches only positions already checked or about to be. The cast
                            // holds because the adapter function produces only card models, and
                            // the footer rows are added later in showAllergies.
                            for (int filterPosition = allergiesList.size() - 1; filterPosition >= 0; filterPosition--) {
                                AllergyValidationCardViewModel cardViewModel =
                                        (AllergyValidationCardViewModel) allergiesList.get(filterPosition);
                                if (!cardViewModel.getAllergy().isValidated()) {
                                    allergiesList.remove(filterPosition);
                                }
                            }
                        }
                        return allergiesList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RecyclerViewItemModel>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the loading dialog is hidden; unlike onAddNewAllergy, no
                        // message is shown.
                        if (view != null) {
                            // Hide loading dialog. The user can go back.
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(List<RecyclerViewItemModel> allergiesList) {
                        // The result arrives asynchronously, so the view reference is checked
                        // before each use.
                        if (view != null) {
                            // Hide loading dialog. View can update elements.
                            view.hideLoading();
                            // Show allergies to user
                            view.showAllergies(allergiesList);
                        }
                    }
                });
    }

    /**
     * Method to create the function to map the allergies entityes to the
     * cards to show in the recycler view.
     * <p/>
     * A flag can be passed to the function to know if a lock can be added.
     *
     * @param addLock to add or not the lock
     * @return Function to map the allergies entityes to the cards adapter
     */
    protected Func1<Collection<AllergyEntity>, List<RecyclerViewItemModel>> getAllergiesViewAdapter(final boolean addLock) {
        return new Func1<Collection<AllergyEntity>, List<RecyclerViewItemModel>>() {
            @Override
            public List<RecyclerViewItemModel> call(Collection<AllergyEntity> allergyEntityList) {

                List<RecyclerViewItemModel> allergiesList = new ArrayList<>();
                if (allergyEntityList != null) {
                    for (AllergyEntity allergy : allergyEntityList) {
                        // A null deleted flag counts as not deleted; only TRUE excludes an
                        // allergy.
                        if (allergy.getDeleted() == null || !allergy.getDeleted()) {
                            AllergyValidationCardViewModel listItem = new AllergyValidationCardViewModel(allergy);
                            listItem.setShowDoctorSelection(addLock);
                            if (addLock) {
                                // Doctor selection is queried only when the lock is shown, so the
                                // interactor is created only in that case.
                                listItem.setSelectedByDoctor(getValidationDataSelectionInteractor().isSelectedAllergy(allergy));
                            }
                            allergiesList.add(listItem);
                        }
                    }
                }

                return allergiesList;
            }
        };
    }

    /**
     * Method executed, via View, to add a new Allergy to
     * the data base.
     * First of all it needs to check if the user can create a new allergy.
     * If allowed, the screen to add a new one is opened. If the check
     * fails, the error is shown to the user.
     */
    public void onAddNewAllergy() {

        // Show loading dialog
        if (view != null) {
            view.showLoading();
        }

        // Check if user can add a new allergy
        CanCreateNewAllergy userInteractor = new CanCreateNewAllergy(localUserId);

        // This uses localUserId from the last allergy load, which is null if no user has been
        // emitted yet.
        userInteractor.getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.hideLoading();
                            // Show exception message
                            view.showException(e);
                        }
                    }

                    @Override
                    public void onNext(Boolean canAddNewAllergy) {
                        if (view != null) {
                            view.hideLoading();
                            // On false the dialog is hidden and nothing opens; the interactor
                            // gives no reason here.
                            if (canAddNewAllergy) {
                                // Open Activity to add a new allergy
                                view.openNewAllergy();
                            }
                        }
                    }
                });
    }

    /**
     * Lazily creates the interactor.
     *
     * @return Interactor of the validation data selection.
     */
    protected ValidationDataSelection getValidationDataSelectionInteractor() {
        if (validationDataSelectionInteractor == null) {
            validationDataSelectionInteractor = new ValidationDataSelection();
        }
        return validationDataSelectionInteractor;
    }

    /**
     * Method to edit the selected allergy entity
     *
     * @param allergy Selected allergy
     */
    public void onEditAllergy(AllergyEntity allergy) {
        if (view != null) {
            // The allergy must not be null. Validated allergies need a confirmation first, and the
            // rest open for editing directly.
            if (allergy.isValidated()) {
                view.showWarningAllergyValidated(allergy);
            } else {
                view.editAllergy(allergy);
            }
        }
    }

    /**
     * Interface with all the methods that this presenter
     * internally invoke from the View side, Activity,
     * to show the list of allergies being edited and to start other activities
     * based on the buttons clicked by user.
     */
    public interface ViewInterface extends BaseView {

        void showAllergies(List<RecyclerViewItemModel> allergiesList);

        void updateUserName(String userName);

        void openNewAllergy();

        void showWarningAllergyValidated(AllergyEntity allergyEntity);

        void editAllergy(AllergyEntity allergyEntity);
    }

}
