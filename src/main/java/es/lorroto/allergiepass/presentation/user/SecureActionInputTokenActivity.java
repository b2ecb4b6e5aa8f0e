/*
 * Screen where the user types a security token and starts a secure action: password change, email
 * change or user deletion. Its inputs come from the launching Intent, either as a SecureActionType
 * extra plus a user id extra, or as a data URI whose host names the action and whose token query
 * parameter carries the token. ButterKnife wires the clicks, which go to a SecureActionsPresenter
 * built on first use, and the presenter calls back into the show methods. The confirm callbacks
 * open the matching confirm screen through the navigator. When the action arrives as an extra,
 * only that action's request button stays visible and the toolbar title names that action.
 */
package es.lorroto.allergiepass.presentation.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import es.lorroto.allergiepass.domain.model.SecureActionType;
import es.lorroto.allergiepass.domain.usecases.secure.InvalidActionException;
import es.lorroto.allergiepass.domain.usecases.secure.TokenExpiredException;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;
import es.lorroto.allergiepass.presentation.user.presenter.SecureActionsPresenter;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Activity that allows a user to navigate to SecureConfirm activities.
 * The ones that require some valid token to confirm.
 */
public class SecureActionInputTokenActivity
        extends BaseToolbarActivity
        implements SecureActionsPresenter.SecureActionsView {

    /**
     * Intent extra keys. The action is read with getSerializableExtra and the remote user id with
     * getStringExtra.
     */
    public static final String EXTRA_SECURE_ACTION = "EXTRA_SECURE_ACTION";
    public static final String EXTRA_USERID = "EXTRA_USERID";
    public static final String EXTRA_TOKEN = "EXTRA_TOKEN";

    private SecureActionsPresenter presenter;

    @BindView(R.id.tokenInputLayout) protected TextInputLayout tokenInputLayout;
    @BindView(R.id.tokenInputEdt) protected EditText tokenInputEdt;
    @BindView(R.id.confirmTokenBtn) protected View confirmTokenBtn;

    @BindView(R.id.requestPasswordChangeBtn) protected View requestPasswordChangeBtn;
    @BindView(R.id.requestEmailChangeBtn) protected View requestEmailChangeBtn;
    @BindView(R.id.requestDeleteUserBtn) protected View requestDeleteUserBtn;


    /**
     * Sends the raw text of the field. The text watcher set up in onCreate keeps this button
     * disabled while the field is empty.
     */
    @OnClick(R.id.confirmTokenBtn) protected void onClickConfirm(){
        getPresenter().onConfirmToken(tokenInputEdt.getText().toString());
    }

    @OnClick(R.id.requestPasswordChangeBtn) protected void onClickRequestPasswordChange(){
        getPresenter().requestPasswordChange();
    }

    @OnClick(R.id.requestEmailChangeBtn) protected void onClickRequestEmailChange(){
        getPresenter().requestEmailChange();
    }

    @OnClick(R.id.requestDeleteUserBtn) protected void onClickRequestDeleteUser(){
        getPresenter().requestDeleteUser();
    }


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, because binding looks up every bound id
        // in it and fails if one is missing.
        setContentView(R.layout.activity_secure_action_input_token);
        ButterKnife.bind(this);

        // RxTextView.textChangeEvents emits the current text on subscription, so an empty field
        // disables the button at once. After that each edit toggles it: typing "a" enables it, and
        // deleting it disables it again.
        RxTextView.textChangeEvents(tokenInputEdt).
                map(new Func1<TextViewTextChangeEvent, Boolean>() {
                    @Override public Boolean call(TextViewTextChangeEvent textViewTextChangeEvent) {
                        return ! TextUtils.isEmpty(textViewTextChangeEvent.text());
                    }
                }).
                doOnNext(new Action1<Boolean>() {
                    @Override public void call(Boolean aBoolean) {
                        confirmTokenBtn.setEnabled(aBoolean);
                    }
                }).
                subscribe();

        // Runs after binding because it changes the visibility of the bound request buttons.
        useSecureActionReceived();

    }


    private void useSecureActionReceived(){
        SecureActionType act = getSecureActionReceived();
        // With no action extra, for example when the screen opens from a URI, all three request
        // buttons keep their layout visibility.
        if (act != null ){
            requestDeleteUserBtn.setVisibility(View.GONE);
            requestEmailChangeBtn.setVisibility(View.GONE);
            requestPasswordChangeBtn.setVisibility(View.GONE);

            // The three buttons are hidden first, so a value outside these cases leaves all of
            // them hidden.
            switch (act){
                case passwordChange:{
                    requestPasswordChangeBtn.setVisibility(View.VISIBLE);
                    break;
                }
                case emailChange:{
                    requestEmailChangeBtn.setVisibility(View.VISIBLE);
                    break;
                }
                case deleteUser:{
                    requestDeleteUserBtn.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

    }

    /**
     * The presenter is built on first use. In this class that first use is a button click, so the
     * Intent is read at that moment. Later calls reuse the same presenter and its state.
     */
    private SecureActionsPresenter getPresenter(){
        if(presenter == null){

            presenter = new SecureActionsPresenter();
            presenter.setView(this);

            SecureActionType sa = getSecureActionReceived();
            // The action extra wins. Without it the URI host, which may be null, is handed to the
            // presenter to interpret.
            if(sa != null){
                presenter.setSecureAction(sa);
            }else{
                // delegate to presenter to parse sa from URL.
                presenter.setSecureActionReceived(getIntentHost());
            }
            // The token always comes from the URI query and the user id from the extra, so either
            // can be null depending on how the screen was launched.
            presenter.setToken(getIntentParamToken());
            presenter.setRemoteUserId(getIntentParamUserId());
        }
        return presenter;
    }

    /**
     * Returns null without an Intent or without the extra. The cast throws ClassCastException if
     * the extra holds a different type.
     */
    private @Nullable SecureActionType getSecureActionReceived(){
        SecureActionType res = null;
        if(getIntent()!= null && getIntent().hasExtra(EXTRA_SECURE_ACTION)){
            res =(SecureActionType) getIntent().getSerializableExtra(EXTRA_SECURE_ACTION);
        }
        return res;
    }

    private @Nullable
    String getIntentHost(){
        String host = null;
        if(getIntent() != null && getIntent().getData() != null){
            host = getIntent().getData().getHost();
        }
        return host;
    }

    private @Nullable String getIntentParamUserId(){
        String remoteUserId = null;
        if(getIntent() != null && getIntent().hasExtra(EXTRA_USERID)){
            remoteUserId = getIntent().getStringExtra(EXTRA_USERID);

        }
        return remoteUserId;
    }

    private @Nullable String getIntentParamToken(){
        String token = null;

        if(getIntent() != null && getIntent().getData() != null){
            // For a data URI with the query token=abc this returns "abc". It returns null when
            // there is no data URI or no token parameter.
            token = getIntent().getData().getQueryParameter("token");
        }

        return token;
    }


    @Override protected String getToolbarTitleString() {

        // Uses the same choice as useSecureActionReceived: a specific title for a known action
        // extra, otherwise the generic one.
        SecureActionType sa = getSecureActionReceived();
        if(sa != null){
            switch (sa){
                case passwordChange:{ return getString (R.string.SECURE_ACTIONS_REQUEST_PASSWORD_CHANGE);}
                case emailChange:{ return getString(R.string.SECURE_ACTIONS_REQUEST_EMAIL_CHANGE);}
                case deleteUser:{ return getString(R.string.SECURE_ACTIONS_REQUEST_DELETE_USER);}
            }
        }

        return getString(R.string.SECURE_ACTIONS_TITLE);
    }

    @Override public void showPasswordChangeRequested() {
    }

    @Override public void showEmailChangeRequested() {
    }

    @Override public void showDeleteUserRequested() {
    }
    // Navigation flow go to a child activity to reset password.
    // Change email , delete user activities.

    @Override public void showConfirmPasswordChange(String token, String user) {
        // Opens the child screen that confirms the action, passing on the token and user the
        // presenter supplied.
        getNavigator().openPasswordResetActivity(token,user);
    }

    @Override public void showConfirmEmailChange(String token, String user) {
        getNavigator().openEmailChangeActivity(token, user);
    }

    @Override public void showConfirmDeleteUser(String token, String user) {
        getNavigator().openDeleteUserActivity(token,user);
    }

    @Override public void showException(Throwable exp) {
        // The base class handles the throwable first. The two secure-action exceptions then get
        // their own message, and any other throwable gets only the base handling.
        super.showException(exp);
        // let super manage messages to inform to user
        // if different treatment is needed.

        if(exp instanceof TokenExpiredException){
            showMessage(R.string.SECURE_ACTIONS_CONFIRM_ERROR_EXPIRED_TOKEN);
        }else if (exp instanceof InvalidActionException){
            showMessage(R.string.SECURE_ACTIONS_CONFIRM_ERROR_GENERIC);
        }
    }
}
