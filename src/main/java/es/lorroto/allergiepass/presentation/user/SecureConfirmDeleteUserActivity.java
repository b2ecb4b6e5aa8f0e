/*
 * Screen that confirms deletion of a user opened from a link. The token and user id come from the
 * token and user query parameters of the Intent's data URI. They are passed to a presenter built
 * on the first confirm click. The presenter reports back through showSuccess, which shows a
 * message and opens the main screen, or through showException.
 */
package es.lorroto.allergiepass.presentation.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.domain.usecases.secure.InvalidActionException;
import es.lorroto.allergiepass.domain.usecases.secure.TokenExpiredException;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;
import es.lorroto.allergiepass.presentation.user.presenter.SecureConfirmDeleteUserPresenter;

/**
 * Confirms delete user and shows result.
 */
public class SecureConfirmDeleteUserActivity
        extends BaseToolbarActivity
        implements SecureConfirmDeleteUserPresenter.View {

    private SecureConfirmDeleteUserPresenter presenter;

    private String remoteUserId;
    private String token;

    @BindView(R.id.requestDeleteUserBtn) protected View confirmDeleteUserBtn;


    @OnClick(R.id.requestDeleteUserBtn) protected void onClickConfirm(){
        getPresenter().onConfirmDeleteUser();
    }


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_secure_confirm_deleteuser);
        ButterKnife.bind(this);
    }

    /**
     * Built lazily, so the token and user id are read at the first click. Later clicks reuse the
     * presenter with those same values.
     */
    private SecureConfirmDeleteUserPresenter getPresenter(){
        if( presenter == null ){
            presenter = new SecureConfirmDeleteUserPresenter(

                    getToken(),
                    getRemoteUserId()
            );

            presenter.setView(this);
        }
        return presenter;
    }

    private String getRemoteUserId(){
        // The cached value is read again from the URI while it is null or empty, and kept once it
        // is non-empty. If the parameter is absent it stays null and reaches the presenter as
        // null.
        if(TextUtils.isEmpty(remoteUserId)) {
            if(getIntent() != null && getIntent().getData() != null){
                remoteUserId = getIntent().getData().getQueryParameter("user");
            }
        }

        return remoteUserId;
    }

    private String getToken(){
        if(TextUtils.isEmpty(token)) {
            if(getIntent() != null && getIntent().getData() != null){
                token = getIntent().getData().getQueryParameter( "token");
            }
        }

        return token;
    }

    @Override protected String getToolbarTitleString() {
        return getString(R.string.SECURE_ACTIONS_REQUEST_DELETE_USER);
    }

    @Override public void showException(Throwable exp) {
        // The base class handles the throwable first. An expired token or an invalid action then
        // adds a specific message.
        super.showException(exp);
        if(exp instanceof TokenExpiredException){
            showMessage(R.string.SECURE_ACTIONS_CONFIRM_ERROR_EXPIRED_TOKEN);
        }else if (exp instanceof InvalidActionException){
            showMessage(R.string.SECURE_ACTIONS_CONFIRM_ERROR_GENERIC);
        }
    }

    @Override public void showSuccess() {
        // use message and go to mainActivity
        showMessage(R.string.SECURE_ACTIONS_CONFIRM_SUCCESS);
        // After success the user leaves this screen for the main screen.
        getNavigator().openMainActivity();
    }
}
