/*
 * Drives the login screen and the request to reset a forgotten password. login reads the email and
 * password from the view and marks each invalid field. Only when both pass does it send them to
 * RemoteLogin off the main thread and report success or error back. onRequestPasswordChange
 * validates the email, then chains IsUserRegistrationComplete, which yields the remote user id,
 * into RequestSecureActionToken for that id. On success the view gets that id, otherwise a generic
 * error message. Every callback checks view for null, so results that arrive after the view is
 * detached are ignored.
 */
package es.lorroto.allergiepass.presentation.user.presenter;

import android.text.TextUtils;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.domain.usecases.secure.RequestSecureActionToken;
import es.lorroto.allergiepass.domain.usecases.user.IsUserRegistrationComplete;
import es.lorroto.allergiepass.domain.usecases.user.RemoteLogin;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;
import es.lorroto.allergiepass.presentation.ui.BaseView;
import es.lorroto.allergiepass.util.Logger;
import es.lorroto.allergiepass.util.ValidationHelper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LoginPresenter implements BasePresenter {



    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // CALLBACKS DE LOGIN
    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

    //Interfaz que publica las funciones
    public interface LoginViewInterface extends BaseView {

        void showLoginSuccess();
        void showLoginError();
        String getEmail();
        String getPassword();
        void showInvalidEmail(boolean showFocus);
        void showInvalidPassword(boolean showFocus);
        void showPasswordChangeRequested(String remoteUserId);
    }


    /**
     * ======
     * VARS
     * ======
     */

    private LoginViewInterface view;



    /**
     * Needs to be set before login or onRequestPasswordChange; without a view,
     * onRequestPasswordChange does nothing.
     */
    public void setView(LoginViewInterface view){
        this.view=view;
    }


    /**
     * =============
     * LÓGICA LOGIN
     * =============
     */


    public void login() {

        boolean valid_data = true; //datos validados
        String userEmail = null;
        String userPassword = null;

        // ===================================
        // Validar los datos
        // ===================================

        if (view != null) {

            userEmail = view.getEmail();
            // An empty or malformed email marks the email field and always takes focus.
            if (TextUtils.isEmpty(userEmail) || !ValidationHelper.email(userEmail)) {
                valid_data = false;
                view.showInvalidEmail(true);
            }

            userPassword = view.getPassword();
            if (TextUtils.isEmpty(userPassword)) {
                // The password field gets focus only if the email passed, so focus lands on the
                // first bad field. For example, with both fields empty the email is marked with
                // focus true and the password with focus false.
                view.showInvalidPassword(valid_data);
                valid_data = false;
            }
        }

        // ===================================
        // Enviar los datos al servidor
        // ===================================

        if (valid_data == true){
            if (view != null) {
                view.showLoading();
            }


            // The login runs on an io thread and its callbacks run on the main thread.
            new RemoteLogin().login(userEmail, userPassword).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LocalUserEntity>() {
                @Override
                public void onCompleted() {
                    // On success hideLoading is reached twice, once from onNext and again here.
                    if (view != null) {
                        view.hideLoading();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The stack trace is logged whether or not a view is attached.
                    Logger.StackTrace(e);
                    if (view != null) {
                        view.hideLoading();
                        view.showLoginError();     // --> Callback del activity
                        e.printStackTrace();       // --> Errores mostrados en el log de tiempo real
                    }


                }

                @Override
                public void onNext(LocalUserEntity s) {
                    if (view != null) {
                        view.hideLoading();
                        view.showLoginSuccess();   // --> Llama a un callback del activity
                    }
                }
            });

        }
    }
    @Override
    public void pause() {
     // do nothing
    }

    @Override
    public void resume() {
      // do nothing
    }


    /**
     * HELPER FUNCTIONS
     **/

    public void onRequestPasswordChange() {
        if (view != null) {

            String userEmail = view.getEmail();

            // Only the email is checked here; no password is needed to request a reset.
            if (!isValidEmail(userEmail)) {
                view.showInvalidEmail(true);
            } else{
                view.showLoading();
                requestPasswordChange(userEmail);
            }
        }
    }

    private void requestPasswordChange(String userEmail) {
        // The remote user id from the registration check is flattened into the token request, so
        // the token is requested only after the id arrives.
        new IsUserRegistrationComplete().getObservable(userEmail).flatMap(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(final String remoteUserId) {
                return new RequestSecureActionToken().passwordChange(remoteUserId).flatMap(new Func1<Boolean, Observable<String>>() {
                    @Override
                    public Observable<String> call(Boolean success) {
                        // A false result is turned into null, which onNext treats as failure.
                        return Observable.just(success ? remoteUserId : null);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.StackTrace(e);
                if (view != null) {
                    // This path hides the loading indicator and shows no message; the error is
                    // only logged.
                    view.hideLoading();
                }
            }

            @Override
            public void onNext(String remoteUserId) {
                if (view != null) {
                    view.hideLoading();
                    // An empty or null id, which is what a false token result becomes, shows the
                    // generic error message instead.
                    if (!TextUtils.isEmpty(remoteUserId)) {
                        view.showPasswordChangeRequested(remoteUserId);
                    } else {
                        view.showMessage(R.string.ERROR);
                    }
                }
            }
        });
    }

    public Boolean isValidEmail(CharSequence target) {
        return ValidationHelper.email(target);
    }


}
