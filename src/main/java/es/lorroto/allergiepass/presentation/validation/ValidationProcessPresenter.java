/*
 * Builds the data for the validation process screen. It loads the selected user off the main
 * thread and pushes the user's name to the view. It then maps the user to validation data and
 * tells the view whether the allergies and doctor boxes may be confirmed. The activity's resume
 * starts a load and its pause cancels it.
 */
package es.lorroto.allergiepass.presentation.validation;

import es.lorroto.allergiepass.data.jsonentity.validation.ValidationRequestEntity;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.domain.UserModel;
import es.lorroto.allergiepass.domain.usecases.validation.ValidationDataSelection;
import es.lorroto.allergiepass.domain.usecases.validation.ValidationFunctions;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;
import es.lorroto.allergiepass.presentation.ui.BaseView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Loads the selected user and tells the view which sections may be confirmed. It keeps no state
 * besides the view and the running load.
 */
public class ValidationProcessPresenter implements BasePresenter {

    public interface View extends BaseView {
        void updateUserName(String name);

        void setAllergiesCheckEnabled(boolean areAllergiesValid);

        void setDoctorCheckEnabled(boolean isDoctorValid);
    }

    private View view;

    private Subscription subscription;

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Any earlier load is unsubscribed first, so only the newest one can call the view.
     */
    public void requestUser() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The load runs on the io scheduler, and everything after observeOn runs on the main
        // thread, where the view callbacks must happen.
        subscription = new UserModel()
                .getSelectedObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<LocalUserEntity>() {
                    @Override
                    public void call(LocalUserEntity localUserEntity) {
                        if (view != null && localUserEntity != null) {
                            view.updateUserName(localUserEntity.getName());
                        }
                    }
                })
                .map(ValidationFunctions.getDataToValidate())
                .subscribe(new Subscriber<ValidationRequestEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from loading or mapping are handed to the view, unless no view is
                        // attached.
                        if (view != null) {
                            view.showException(e);
                        }
                    }

                    @Override
                    public void onNext(ValidationRequestEntity data) {
                        if (view != null) {
                            // Allergies count as valid only for a non-null, non-empty item list. A
                            // null list or zero items disables the box, and three items enable it.
                            view.setAllergiesCheckEnabled(data.getValidationItemList() != null && data.getValidationItemList().size() > 0);

                            view.setDoctorCheckEnabled(data.isDoctorValid());
                        }
                    }
                });
    }

    @Override
    public void pause() {
        // Cancelling drops any result still on its way, and resume starts a fresh load instead of
        // continuing this one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void resume() {
        requestUser();
    }

    public String getSelectedDoctor() {
        // Each call creates a new ValidationDataSelection and returns its selected doctor uuid
        // without storing it.
        return new ValidationDataSelection().getSelectedDoctorUuid();
    }
}
