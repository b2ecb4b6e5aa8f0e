/*
 * Loads and saves the medication form data for the view attached through setView. onReadData takes
 * the selected user and passes it through a remote sync. On the main thread it then maps the
 * stored medicaments, tested medicaments and storage text into view models and pushes them to the
 * view. onSaveData pulls the same three pieces back from the view and hands them to
 * SaveMedications. Both run their work on the io scheduler, deliver results on the main thread,
 * and bracket the work with showLoading and hideLoading.
 */
package es.lorroto.allergiepass.presentation.medication;

import es.lorroto.allergiepass.data.jsonentity.MedicamentEntity;
import es.lorroto.allergiepass.data.jsonentity.MedicamentTestedEntity;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.domain.UserModel;
import es.lorroto.allergiepass.domain.model.mapper.MedicamentMapper;
import es.lorroto.allergiepass.domain.usecases.user.GetRemoteDataStatus;
import es.lorroto.allergiepass.domain.usecases.user.SaveMedications;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;
import es.lorroto.allergiepass.presentation.viewmodel.MedicamentTestedViewModel;
import es.lorroto.allergiepass.presentation.viewmodel.MedicamentViewModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MedicationsDataPresenter implements BasePresenter {

    /**
     * Contract for the screen: showUserName and the update methods receive what onReadData loads,
     * the three getters supply what onSaveData saves, and saveSuccess is called once a save emits
     * a result.
     */
    public interface MedicamentsDataPresenterViewInterface {
        void showUserName(String userName);
        void updateMedicamentList(List<MedicamentViewModel> viewModel);
        void updateMedicamentTestedList(List<MedicamentTestedViewModel> viewModel);
        void updateStorage(String storage);

        List<MedicamentViewModel> getMedicamentList();
        List<MedicamentTestedViewModel> getMedicamentTestedList();
        String getStorage();

        void saveSuccess();

        void showLoading();
        void hideLoading();
    }

    /**
     * Set by the activity when it creates the presenter; the read callbacks and the save's
     * completion and error handlers check it for null before use.
     */
    private MedicamentsDataPresenterViewInterface view;

    public void setView(MedicamentsDataPresenterViewInterface view){
        this.view = view;
    }

    @Override
    public void pause() {}

    @Override
    public void resume() {}

    /**
     * Reads the view's data on the calling thread before subscribing, so the saved values are
     * those on screen when save was pressed. A result calls saveSuccess on the main thread. An
     * error is only printed and hides loading, leaving the screen open with its data and dirty
     * flags.
     */
    public void onSaveData(){
        if(this.view != null) {
            this.view.showLoading();
            List<MedicamentViewModel> medicamentViewModelList = view.getMedicamentList();
            List<MedicamentTestedViewModel> medicamentTestedViewModelList = view.getMedicamentTestedList();
            String storage = view.getStorage();

            boolean isValidViewData = validateViewData(medicamentViewModelList);
            if(isValidViewData){
            }
            new SaveMedications().saveMedicaments(medicamentViewModelList, medicamentTestedViewModelList, storage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            if(view != null){
                                view.hideLoading();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            if(view != null){
                                view.hideLoading();
                            }
                        }

                        @Override
                        public void onNext(String s) {
                            // Notify user saved data
                            view.saveSuccess();
                        }
                    });
        }
    }

    public void onReadData(){
        if(this.view!= null){
            this.view.showLoading();
        }
        // The flatMap replaces each selected user with what syncRemoteData emits for it, and that
        // emitted entity is what the view receives.
        new UserModel().getSelectedObservable()
                .flatMap(new Func1<LocalUserEntity, Observable<LocalUserEntity>>() {
                    @Override
                    public Observable<LocalUserEntity> call(LocalUserEntity localUserEntity) {
                        return new GetRemoteDataStatus().syncRemoteData(localUserEntity);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LocalUserEntity>() {
                    @Override
                    public void onCompleted() {
                        if(view!= null){
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if(view != null){
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(LocalUserEntity localUserEntity) {
                        // hideLoading runs here as well as in onCompleted. Nothing is shown unless
                        // both the entity and its user data are present.
                        if(view != null){
                            view.hideLoading();
                            if(localUserEntity != null && localUserEntity.getUserData()!=null){
                                // Update actual user profile data
                                String userName = localUserEntity.getName();
                                view.showUserName(userName);

                                MedicamentMapper medicamentMapper = new MedicamentMapper();

                                // Update Medicaments data
                                List<MedicamentViewModel> medicamentViewModels = new ArrayList<>();
                                List<MedicamentEntity> medicamentEntityList = localUserEntity.getUserData().getMedicaments();
                                // A missing list is treated as empty, so the view is still told to
                                // refill and its dirty flag still clears.
                                if (medicamentEntityList == null) medicamentEntityList = new ArrayList<>();
                                for (MedicamentEntity medicamentEntity : medicamentEntityList) {
                                    MedicamentViewModel medicamentViewModel = medicamentMapper.transformEntity(medicamentEntity);
                                    medicamentViewModels.add(medicamentViewModel);
                                }
                                view.updateMedicamentList(medicamentViewModels);

                                // Update tested medicaments data
                                List<MedicamentTestedViewModel> medicamentTestedViewModels = new ArrayList<>();
                                List<MedicamentTestedEntity> medicamentTestedEntities = localUserEntity.getUserData().getTestedMedicaments();
                                if (medicamentTestedEntities == null) medicamentTestedEntities = new ArrayList<>();
                                for (MedicamentTestedEntity entity : medicamentTestedEntities) {
                                    // The cast narrows the mapper's result to the tested view
                                    // model that the fragment's list holds; it throws at runtime
                                    // if the mapper returns another type.
                                    MedicamentTestedViewModel entityViewModel = (MedicamentTestedViewModel) medicamentMapper.transformEntity(entity);
                                    medicamentTestedViewModels.add(entityViewModel);
                                }
                                view.updateMedicamentTestedList(medicamentTestedViewModels);

                                // Update storage data
                                String storage = localUserEntity.getUserData().getMedicamentStorage();
                                // Storage is pushed last, and updateStorage also clears the
                                // medication dirty flag.
                                view.updateStorage(storage);
                            }
                        }
                    }
                });
    }

    // Accepts any data
    private boolean validateViewData(List<MedicamentViewModel> viewData) {

        return true;
    }
}
