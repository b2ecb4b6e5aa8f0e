/*
 * Screen where a user sets a new password after opening a reset link. The user id and token come
 * from the "user" and "token" query parameters of the launching intent's data URI and go to a
 * presenter that is built on first use. While the two password fields change, the presenter's
 * isValidNewPassword decides whether the confirm button is enabled. A tap passes both texts to
 * onConfirmPasswordChange, and the presenter reports back through showSuccess or showException.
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

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.domain.usecases.secure.InvalidActionException;
import es.lorroto.allergiepass.domain.usecases.secure.TokenExpiredException;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;
import es.lorroto.allergiepass.presentation.user.presenter.SecureConfirmPasswordResetPresenter;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class SecureConfirmPasswordResetActivity extends BaseToolbarActivity implements SecureConfirmPasswordResetPresenter.View{

    /**
     * Parameters
     */
    private String remoteUserId;
    private String token;

    @BindView(R.id.passwordInputLayout)
    protected TextInputLayout inputNewPasswordLayout;
    @BindView(R.id.passwordInputEdt)
    protected EditText inputNewPasswordEdt;
    @BindView(R.id.passwordRepeatInputLayout)
    protected TextInputLayout inputNewPasswordRepeatLayout;
    @BindView(R.id.passwordRepeatInputEdt)
    protected EditText inputNewPasswordRepeatEdt;
    @BindView(R.id.requestPasswordChangeBtn)
    protected View confirmPasswordChangeBtn;

    private SecureConfirmPasswordResetPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_secure_confirm_password_reset);
        // Must run after setContentView so the views exist before the text streams below subscribe
        // to them.
        ButterKnife.bind(this);

        // combineLatest emits only after both fields have emitted, and then on every change to
        // either one. textChanges emits the current text on subscribe, so the button state is set
        // as soon as the screen opens. For example, typing into the repeat field re-validates it
        // against the latest text of the first field.
        Observable.combineLatest(RxTextView.textChanges(inputNewPasswordEdt), RxTextView.textChanges(inputNewPasswordRepeatEdt), new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence, CharSequence charSequence2) {
                return getPresenter().isValidNewPassword(charSequence.toString(), charSequence2.toString());
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isValid) {
                confirmPasswordChangeBtn.setEnabled(isValid);
            }
        });
    }

    @OnClick(R.id.requestPasswordChangeBtn)
    protected void onClickConfirm() {
        getPresenter().onConfirmPasswordChange(inputNewPasswordEdt.getText(), inputNewPasswordRepeatEdt.getText());
    }


    /** API (callbacks) **/

    @Override
    public void showInvalidPassword() {
        //Do nothing
    }

    @Override
    public void showSuccess() {
        showMessage(R.string.SECURE_ACTIONS_CONFIRM_SUCCESS);
        // After a successful change, the user is sent straight to the main screen.
        getNavigator().openMainActivity();
    }

    @Override
    public void showException(Throwable e) {
        // The base handling runs first. A TokenExpiredException or InvalidActionException then
        // adds a specific message, and any other error gets only the base handling.
        super.showException(e);
        if (e instanceof TokenExpiredException){
            showMessage(R.string.SECURE_ACTIONS_CONFIRM_ERROR_EXPIRED_TOKEN);
        }else if (e instanceof InvalidActionException){
            showMessage(R.string.SECURE_ACTIONS_CONFIRM_ERROR_GENERIC);
        }
    }

    /** HELPERS **/

    private SecureConfirmPasswordResetPresenter getPresenter(){
        // Built on first use, so the token and user id are read from the intent the first time the
        // presenter is needed.
        if (presenter == null){
            presenter = new SecureConfirmPasswordResetPresenter(getToken(), getRemoteUserId());
            presenter.setView(this);
        }
        return presenter;
    }

    private String getRemoteUserId(){
        // Only a null or empty value triggers a read. If the intent has no data URI, the field
        // stays null and null is returned.
        if (TextUtils.isEmpty(remoteUserId)){
            if (getIntent() != null && getIntent().getData() != null){
                remoteUserId = getIntent().getData().getQueryParameter("user");
            }
        }
        return remoteUserId;
    }

    private String getToken(){
        // Same lookup as getRemoteUserId, using the "token" query parameter.
        if (TextUtils.isEmpty(token)){
            if (getIntent() != null && getIntent().getData() != null){
                token = getIntent().getData().getQueryParameter("token");
            }
        }
        return token;
    }

    @Override
    protected String getToolbarTitleString() {
        return getString(R.string.SECURE_ACTIONS_REQUEST_PASSWORD_CHANGE);
    }
}
