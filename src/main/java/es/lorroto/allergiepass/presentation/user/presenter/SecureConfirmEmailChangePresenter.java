/*
 * Confirms an email change using the token and remote id fixed at construction.
 * onConfirmEmailChange sends the new address to the server on the io scheduler and handles the
 * result on the main thread, showing loading and then success or the exception. isValidEmail lets
 * the screen check the address, because the confirm call does no checking of its own.
 */
package es.lorroto.allergiepass.presentation.user.presenter;

import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.domain.usecases.secure.ConfirmSecureAction;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;
import es.lorroto.allergiepass.presentation.ui.BaseView;
import es.lorroto.allergiepass.util.ValidationHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter in charge of the confirm email change section
 */
public class SecureConfirmEmailChangePresenter implements BasePresenter {

    private final String token;
    private final String remoteUserId;

    public interface View extends BaseView {
        void showSuccess();
    }

    private View view;

    public SecureConfirmEmailChangePresenter(String token, String remoteUserId) {
        this.token = token;
        this.remoteUserId = remoteUserId;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    public void setView(View view) {
        this.view = view;
    }


    /**
     * newEmail is sent exactly as given; nothing in this method validates it.
     */
    public void onConfirmEmailChange(CharSequence newEmail) {
        if (view != null) view.showLoading();
        new ConfirmSecureAction()
                .emailChange(remoteUserId, token, newEmail)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LocalUserEntity>() {
                    @Override
                    public void onCompleted() {
                        if (view!= null) view.hideLoading();

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view!= null) {
                            view.hideLoading();
                            // The throwable itself goes to the view, not a generic message.
                            view.showException(e);
                        }

                    }

                    @Override
                    public void onNext(LocalUserEntity localUserEntity) {
                        if (view!= null) {
                            view.hideLoading();
                            view.showSuccess();
                        }
                    }
                });
    }

    /**
     * Delegates to ValidationHelper.email and returns its result boxed as a Boolean.
     */
    public Boolean isValidEmail(CharSequence email) {
        return ValidationHelper.email(email);
    }
}
