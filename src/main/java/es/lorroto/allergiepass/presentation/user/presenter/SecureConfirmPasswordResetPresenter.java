/*
 * Confirms a password reset using the token and remote id fixed at construction.
 * onConfirmPasswordChange first requires the new password to be non-empty and typed the same way
 * twice. Only then does it send the password to the server on the io scheduler, with the result
 * handled on the main thread. Success shows a confirmation message and then the success screen,
 * while a failure passes the exception to the view.
 */
package es.lorroto.allergiepass.presentation.user.presenter;

import android.text.TextUtils;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.domain.usecases.secure.ConfirmSecureAction;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;
import es.lorroto.allergiepass.presentation.ui.BaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter in charge of the change password section
 */
public class SecureConfirmPasswordResetPresenter implements BasePresenter {

    private final String token;
    private final String remoteUserId;

    public interface View extends BaseView {

        void showInvalidPassword();

        void showSuccess();
    }

    private View view;

    public SecureConfirmPasswordResetPresenter(String token, String remoteUserId) {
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


    public void onConfirmPasswordChange(CharSequence newPassword, CharSequence newPasswordRepeat) {
        // toString is called on both inputs, so a null argument throws a NullPointerException
        // before any validation happens.
        boolean isValid = isValidNewPassword(newPassword.toString(), newPasswordRepeat.toString());
        if(!isValid){
            // An invalid pair only shows the invalid-password state: no loading is shown and no
            // server call is made.
            if(view != null) view.showInvalidPassword();
        }
        else{
            if (view != null) view.showLoading();
            new ConfirmSecureAction()
                    .passwordChange(remoteUserId, token, newPassword)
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
                                view.showException(e);
                            }

                        }

                        @Override
                        public void onNext(LocalUserEntity localUserEntity) {
                            if (view!= null) {
                                view.hideLoading();
                                // On success a confirmation message is shown before showSuccess,
                                // which the other confirm presenters do not do.
                                view.showMessage(R.string.SECURE_ACTIONS_CONFIRM_SUCCESS);
                                view.showSuccess();
                            }
                        }
                    });
        }
    }
    /**
     * Returns true only when newPassword is non-empty and exactly equal to the repeat, case
     * included. For example, ("abc", "abc") gives true, while ("abc", "abd") and ("", "") give
     * false. No rules on length or characters are applied.
     */
    public boolean isValidNewPassword(String newPassword, String newPasswordRepeat) {
        boolean isValid = false;
        if(!TextUtils.isEmpty(newPassword)){
            isValid = newPassword.equals(newPasswordRepeat);
        }
        return isValid;
    }
}
