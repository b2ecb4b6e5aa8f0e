/*
 * Screen that confirms an email change opened from a link, taking the new address from a text
 * field. The token and user id come from the token and user query parameters of the Intent's data
 * URI. They are read when the presenter is first needed, and that happens in onCreate because the
 * text watcher validates input through the presenter. Confirming sends the field's content to the
 * presenter, which reports through showSuccess or showException.
 */
package es.lorroto.allergiepass.presentation.user;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.domain.usecases.secure.InvalidActionException;
import es.lorroto.allergiepass.domain.usecases.secure.TokenExpiredException;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;
import es.lorroto.allergiepass.presentation.user.presenter.SecureConfirmEmailChangePresenter;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Activity that confirms email change for user.
 */
public class SecureConfirmEmailChangeActivity
        extends BaseToolbarActivity
        implements SecureConfirmEmailChangePresenter.View {

    private SecureConfirmEmailChangePresenter presenter;
    private String remoteUserId;
    private String token;

    @BindView(R.id.emailInputLayout) protected TextInputLayout inputNewEmailLayout;
    @BindView(R.id.emailInputEdt) protected EditText inputNewMailEdt;
    @BindView(R.id.requestEmailChangeBtn) protected View confirmEmailChangeBtn;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_secure_confirm_emailchange);
        ButterKnife.bind(this);

        // react to changes.
        RxTextView.textChangeEvents(inputNewMailEdt).
                map(new Func1<TextViewTextChangeEvent, Boolean>() {
                    @Override public Boolean call(TextViewTextChangeEvent textViewTextChangeEvent) {
                        return getPresenter().isValidEmail(textViewTextChangeEvent.text());
                    }
                }).
                subscribe(new Action1<Boolean>() {
                    @Override public void call(Boolean aBoolean) {
                        confirmEmailChangeBtn.setEnabled(aBoolean);

                        // An error shows only when isValidEmail rejects text that is not empty.
                        // For an empty field the error is cleared whatever isValidEmail returned.
                        if (! aBoolean && ! TextUtils.isEmpty(inputNewMailEdt.getText())) {
                            // show error.
                            inputNewEmailLayout.setError(getString(R.string.USER_PROFILE_REGISTRATION_KO_WRONG_EMAIL));
                        } else {
                            // Turning error display off also removes an error text set earlier.
                            inputNewEmailLayout.setErrorEnabled(false);
                        }
                    }
                });

    }

    private SecureConfirmEmailChangePresenter getPresenter(){

        if(presenter == null){

            presenter = new SecureConfirmEmailChangePresenter(
                    getToken(),
                    getRemoteUserId()
            );

            presenter.setView(this);
        }

        return presenter;
    }

    private String getRemoteUserId(){
        // The cached value is read again from the URI while it is null or empty, and kept once it
        // is non-empty. A missing parameter reaches the presenter as null.
        if(TextUtils.isEmpty(remoteUserId)){
            if(getIntent() != null && getIntent().getData() != null) {
                remoteUserId = getIntent().getData().getQueryParameter("user");
            }
        }
        return remoteUserId;
    }

    private String getToken(){
        if(TextUtils.isEmpty(token)){
            if(getIntent() != null && getIntent().getData() != null) {
                token = getIntent().getData().getQueryParameter("token");
            }
        }
        return token;
    }

    @Override protected String getToolbarTitleString() {
       return getString(R.string.SECURE_ACTIONS_REQUEST_EMAIL_CHANGE);

    }

    @Override public void showException(Throwable exp) {
        // delegate to super to show message
        super.showException(exp);

        // or raise custom messages.
        if(exp instanceof TokenExpiredException){
            showMessage(R.string.SECURE_ACTIONS_CONFIRM_ERROR_EXPIRED_TOKEN);

        }else if(exp instanceof InvalidActionException){
            showMessage(R.string.SECURE_ACTIONS_CONFIRM_ERROR_GENERIC);
        }
    }

    @Override public void showSuccess() {
        // On success the message is shown and the user is sent to the main screen.
        showMessage(R.string.SECURE_ACTIONS_CONFIRM_SUCCESS);
        getNavigator().openMainActivity();
    }

    @OnClick(R.id.requestEmailChangeBtn) protected void onClickConfirm(){
        // Passes the field's Editable, not a String. The button is enabled only while the latest
        // text passed isValidEmail.
        getPresenter().onConfirmEmailChange(inputNewMailEdt.getText());
    }
}
