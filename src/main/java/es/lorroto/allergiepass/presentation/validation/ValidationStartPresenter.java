/*
 * Decides whether the start screen may begin validation or revocation. Creating the presenter
 * clears the validation data selection. Each resume disables both buttons and then loads the
 * selected user off the main thread. When a doctor is selected, validation is enabled for a
 * registered user, and revocation is enabled as well if that user has a validation with status OK.
 * It also supplies the infoline number and forwards the start-validation request to the view.
 */
package es.lorroto.allergiepass.presentation.validation;

import android.text.TextUtils;

import es.lorroto.allergiepass.data.jsonentity.validation.Validation;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.domain.UserModel;
import es.lorroto.allergiepass.domain.usecases.validation.ValidationDataSelection;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ValidationStartPresenter implements BasePresenter {

    private ValidationViewInterface view;

    public static final String PHONE_AHA_INFOLINE = "0000000000";

    public ValidationStartPresenter(){
        // The selection is cleared once per presenter, which happens on the activity's first
        // resume, not on later resumes.
        ValidationDataSelection selection = new ValidationDataSelection();
        selection.clear();
    }

    public void setView(ValidationViewInterface view) {
        this.view = view;
    }

    public void requestCurrentUser() {
        if (view != null) {
            // Both buttons start disabled, so a failed load, a missing user or a missing doctor
            // leaves them that way. onError does nothing.
            view.enableValidation(false);
            view.enableRevocation(false);
            new UserModel()
                    .getSelectedObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<LocalUserEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(LocalUserEntity localUserEntity) {
                            if (view != null && localUserEntity != null) {
                                view.updateUserName(localUserEntity.getName());

                                ValidationDataSelection validationDataSelection = new ValidationDataSelection();
                                // Only an empty or null uuid counts as no doctor. In that case
                                // neither button is enabled, even for a registered user.
                                boolean hasDoctorSelected = !TextUtils.isEmpty(validationDataSelection.getSelectedDoctorUuid());
                                if (hasDoctorSelected) {
                                    boolean isUserRegistered = localUserEntity.isRegistered();
                                    view.enableValidation(isUserRegistered);

                                    // Revocation needs a registered user and at least one
                                    // validation with status OK. For example, a list holding a
                                    // non-OK entry and then an OK entry enables revocation at the
                                    // second entry and stops the loop.
                                    if (isUserRegistered && localUserEntity.getValidations() != null) {
                                        for (Validation validation : localUserEntity.getValidations()) {
                                            if (validation.getStatus() == Validation.ValidationStatusType.OK) {
                                                view.enableRevocation(true);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The load started in resume is not stored, so there is nothing to cancel here, and it runs to
     * its end even after a pause.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        requestCurrentUser();
    }

    public void startValidation() {
        // Without an attached view the request is ignored.
        if (view != null) {
            view.openValidationProcess();
        }
    }

    public String getInfolinePhoneNumber() {
        return PHONE_AHA_INFOLINE;
    }

    public interface ValidationViewInterface {
        void updateUserName(String name);

        void openValidationProcess();

        void enableValidation(boolean enable);

        void enableRevocation(boolean enable);

    }
}
