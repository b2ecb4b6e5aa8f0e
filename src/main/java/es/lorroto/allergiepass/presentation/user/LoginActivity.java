/*
 * Login screen that reads an email and password, hands them to a LoginPresenter and reacts to its
 * callbacks. Invalid input marks the matching field with an error, success finishes with
 * RESULT_OK, failure shows a warning dialog, and a password-change request opens the token screen.
 * The presenter is created lazily and given this view on the first getPresenter call. Every change
 * to the email text is checked by the presenter and enables or disables the password-change
 * button, so that button only works while the presenter accepts the email.
 */
package es.lorroto.allergiepass.presentation.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.domain.model.SecureActionType;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;
import es.lorroto.allergiepass.presentation.ui.fragment.WarningDialogFragment;
import es.lorroto.allergiepass.presentation.user.presenter.LoginPresenter;
import es.lorroto.allergiepass.util.ViewUtils;

import rx.Subscriber;
import rx.functions.Func1;

public class LoginActivity extends BaseToolbarActivity implements LoginPresenter.LoginViewInterface {

    @BindView(R.id.login_email) protected EditText emailEdt;
    @BindView(R.id.login_password) protected EditText passwordEdt;

    @BindView(R.id.requestPasswordChangeBtn) protected View requestPasswordChangeBtn;

    private LoginPresenter presenter;

    @OnClick(R.id.requestPasswordChangeBtn)
    protected void onClickRequestPasswordChange(){
        getPresenter().onRequestPasswordChange();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // Binding must come before the subscription below, because the subscription uses emailEdt
        // and requestPasswordChangeBtn, which binding fills.
        ButterKnife.bind(this);


        // Each text change event is mapped to the presenter's isValidEmail verdict. For example,
        // while the field holds text the presenter rejects, the password-change button stays
        // disabled until a valid address is typed.
        RxTextView
                .textChangeEvents(emailEdt)
                .map(new Func1<TextViewTextChangeEvent, Boolean>() {
                    @Override
                    public Boolean call(TextViewTextChangeEvent textViewTextChangeEvent) {
                        return getPresenter().isValidEmail(textViewTextChangeEvent.text());
                    }
                }).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean isValid) {
                requestPasswordChangeBtn.setEnabled(isValid);
            }
        });

    }

    @Override
    protected String getToolbarTitleString() {
        return getString(R.string.USER_PROFILE_LOGIN_TITLE);
    }

    /**
     * Creating the presenter here ensures setView has run before any call made through this
     * accessor.
     */
    private LoginPresenter getPresenter() {
        if (presenter == null) {
            presenter = new LoginPresenter();
            presenter.setView(this);
        }
        return presenter;
    }


    @Override
    public void onBackPressed() {
        //We cancel the login process
        setResult(Activity.RESULT_CANCELED);
        // setResult only reaches the caller if it runs before the activity finishes, hence it
        // comes before the superclass call.
        super.onBackPressed();
    }

    @OnClick(R.id.login_button)
    void onClickLogin() {
        presenter.login();
        // The keyboard is hidden after the presenter call, whatever the login outcome.
        ViewUtils.hideKeyboard(this);
    }

    @Override
    public String getEmail() {
        return emailEdt.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEdt.getText().toString();
    }

    @Override
    public void showInvalidEmail(boolean setFocus) {
        // The error text stays on the field until replaced or cleared; setFocus only decides
        // whether the cursor also jumps there.
        emailEdt.setError(getString(R.string.USER_PROFILE_REGISTRATION_KO_INCOMPLETE_EMAIL));
        if (setFocus) {
            emailEdt.requestFocus();
        }
    }

    @Override
    public void showInvalidPassword(boolean setFocus) {
        passwordEdt.setError(getString(R.string.USER_PROFILE_REGISTRATION_KO_INCOMPLETE_PASS));
        if (setFocus) {
            passwordEdt.requestFocus();
        }
    }

    @Override
    public void showLoginSuccess() {
        // The result is set before finish so the launching screen sees a successful login.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showLoginError() {
        WarningDialogFragment.show(this, R.string.USER_PROFILE_LOGIN_KO_MESSAGE);
    }

    @Override
    public void showPasswordChangeRequested(String userId) {
        // The user id received from the presenter is passed to the navigator together with the
        // passwordChange action type.
        getNavigator().openInsertTokenActivity(SecureActionType.passwordChange, userId);
    }
}
