/*
 * Drives the two-step flow for a protected account action. A request method finds the target local
 * user, asks the server to send a token for a password change, an email change or a deletion, and
 * records which action was asked for. Each request runs on the io scheduler and reports back on
 * the main thread, toggling loading and then showing either the matching requested screen or an
 * error. setSecureActionReceived or setSecureAction can later override the recorded action.
 * onConfirmToken then routes the received token and the user's remote id to the matching
 * confirmation screen. The remoteUserId field picks the user for both steps, and when it is empty
 * the selected user is used.
 */
package es.lorroto.allergiepass.presentation.user.presenter;

import android.text.TextUtils;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.domain.UserModel;
import es.lorroto.allergiepass.domain.model.SecureActionType;
import es.lorroto.allergiepass.domain.usecases.secure.RequestSecureActionToken;
import es.lorroto.allergiepass.domain.usecases.user.GetUserList;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;
import es.lorroto.allergiepass.presentation.ui.BaseView;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter in charge of requesting and confirming the secure actions
 * (password change, email change and user deletion)
 */
public class SecureActionsPresenter implements BasePresenter{

    /**
     * Action the token applies to. onConfirmToken switches on it, so a request's onNext,
     * setSecureActionReceived or setSecureAction has to set it first; switching on a null enum
     * throws a NullPointerException.
     */
    private SecureActionType secureActionType;
    /**
     * Remote id of the target user. Null or empty means the currently selected user, which getUser
     * and onConfirmToken both test with TextUtils.isEmpty.
     */
    private String remoteUserId;
    private String token;

    public interface SecureActionsView extends BaseView {
        void showPasswordChangeRequested();
        void showConfirmPasswordChange(String token, String remoteUserId);
        void showEmailChangeRequested();
        void showConfirmEmailChange(String token, String remoteUserId);
        void showDeleteUserRequested();
        void showConfirmDeleteUser(String token, String remoteUserId);
    }

    /**
     * Null until setView is called; the callbacks test it, so results that arrive with no view
     * attached are dropped.
     */
    private SecureActionsView view;

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    public void setView(SecureActionsView view) {
        this.view = view;
    }

    /**
     * Loading is shown before subscribing. subscribeOn covers the whole chain, so the user lookup
     * and the token request both run on the io scheduler, and the callbacks run on the main
     * thread.
     */
    public void requestPasswordChange() {
        if (view != null) view.showLoading();
        getUser(remoteUserId)
                .flatMap(new Func1<LocalUserEntity, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(LocalUserEntity localUserEntity) {
                        // The token request uses the resolved entity's remote id, so when the
                        // remoteUserId field is empty the request is made for the selected user.
                        return new RequestSecureActionToken().passwordChange(localUserEntity.getRemoteId());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        // hideLoading is also called in onNext; calling it here clears the loading
                        // state even when the chain completes without emitting.
                        if (view!= null) view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure clears the loading state and shows an error message, and
                        // secureActionType stays unchanged.
                        if (view!= null) {
                            view.hideLoading();
                            view.showMessage(R.string.ERROR);
                        }
                    }

                    @Override
                    public void onNext(Boolean isSuccess) {
                        // The action type is stored even when isSuccess is false, so a later
                        // onConfirmToken still routes to the password screen.
                        secureActionType = SecureActionType.passwordChange;
                        if (view!= null) {
                            view.hideLoading();
                            // A false result from the server call shows the same generic error as
                            // a thrown failure.
                            if(isSuccess){
                                view.showPasswordChangeRequested();
                            }else{
                                view.showMessage(R.string.ERROR);
                            }
                        }
                    }
                });
    }

    /**
     * Returns the selected user when no remote id is given, otherwise the local user with that remote id
     */
    private Observable<LocalUserEntity> getUser(final String remoteUserId) {
        // Wrapping the id in just and flatMap delays choosing the branch and running the lookup
        // until subscription, so they run on whatever scheduler the caller set with subscribeOn.
        return Observable.just(remoteUserId).flatMap(new Func1<String, Observable<LocalUserEntity>>() {
            @Override
            public Observable<LocalUserEntity> call(String remoteUserId) {
                // TextUtils.isEmpty is true for both null and "", so either one falls back to the
                // selected user.
                if(TextUtils.isEmpty(remoteUserId)){
                    return new UserModel().getSelectedObservable();
                }else{
                    // Loads the whole local user list and scans it in order. The first entry whose
                    // remote id equals the given one is returned, and later duplicates are
                    // ignored.
                    return new GetUserList().getObservable().map(new Func1<List<LocalUserEntity>, LocalUserEntity>() {
                        @Override
                        public LocalUserEntity call(List<LocalUserEntity> localUserEntities) {
                            for (LocalUserEntity localUser : localUserEntities) {
                                // remoteUserId is non-empty here, so calling equals on it cannot
                                // throw; a stored user with a null remote id simply does not
                                // match.
                                if(remoteUserId.equals(localUser.getRemoteId())){
                                    return localUser;
                                }
                            }
                            // An exception thrown inside map reaches the subscriber as onError,
                            // and the request methods show it as the generic error.
                            throw new RuntimeException("userId " + remoteUserId + " not found");
                        }
                    });

                }

            }
        });
    }

    /**
     * Same pipeline as requestPasswordChange; only the token call and the recorded action differ.
     */
    public void requestEmailChange() {
        if (view != null) view.showLoading();
        getUser(remoteUserId)
                .flatMap(new Func1<LocalUserEntity, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(LocalUserEntity localUserEntity) {
                        return new RequestSecureActionToken().emailChange(localUserEntity.getRemoteId());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        if (view!= null) view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view!= null) {
                            view.hideLoading();
                            view.showMessage(R.string.ERROR);
                        }
                    }

                    @Override
                    public void onNext(Boolean isSuccess) {
                        // As with the password request, emailChange is stored even when the server
                        // returns false.
                        secureActionType = SecureActionType.emailChange;
                        if (view!= null) {
                            view.hideLoading();
                            if(isSuccess){
                                view.showEmailChangeRequested();
                            }else{
                                view.showMessage(R.string.ERROR);
                            }
                        }
                    }
                });
    }

    /**
     * Same pipeline again, for deleting the user; onNext records deleteUser whatever the Boolean
     * is.
     */
    public void requestDeleteUser() {
        if (view != null) view.showLoading();
        getUser(remoteUserId)
                .flatMap(new Func1<LocalUserEntity, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(LocalUserEntity localUserEntity) {
                        return new RequestSecureActionToken().deleteUser(localUserEntity.getRemoteId());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        if (view!= null) view.hideLoading();
                    }

                    @Override
        public void onError(Throwable e) {
            if (view != null) {
                view.hideLoading();
                view.showMessage(R.string.ERROR);
            }
        }

        @Override
        public void onNext(Boolean isSuccess) {
                        secureActionType = SecureActionType.deleteUser;
                        if (view!= null) {
                            view.hideLoading();
                            if(isSuccess){
                                view.showDeleteUserRequested();
                            }else{
                                view.showMessage(R.string.ERROR);
                            }
                        }
                    }
                });
    }

    /**
     * Maps the action name that came with the token to a type; for example "email-change" sets
     * emailChange. Null, empty or unrecognised names leave secureActionType unchanged.
     */
    public void setSecureActionReceived(String secureActionReceived) {
        if(!TextUtils.isEmpty(secureActionReceived)){
            switch (secureActionReceived){
                case "password-reset":
                    secureActionType = SecureActionType.passwordChange;
                    break;
                case "email-change":
                    secureActionType = SecureActionType.emailChange;
                    break;
                case "delete-user":
                    secureActionType = SecureActionType.deleteUser;
                    break;
            }
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRemoteUserId(String remoteUserId) {
        this.remoteUserId = remoteUserId;
    }

    /**
     * With a known remoteUserId the confirmation screen opens at once with the token passed in;
     * otherwise the selected user's id is looked up first. Nothing happens while no view is
     * attached.
     */
    public void onConfirmToken(final String token) {
        if(view != null){
            if(!TextUtils.isEmpty(remoteUserId)){
                switch (secureActionType){
                    case passwordChange:
                        view.showConfirmPasswordChange(token, remoteUserId);
                        break;
                    case emailChange:
                        view.showConfirmEmailChange(token, remoteUserId);
                        break;
                    case deleteUser:
                        view.showConfirmDeleteUser(token, remoteUserId);
                        break;
                }
            }else{
                // With no id, the selected user's remote id is resolved first. No scheduler is
                // set, and an error message is shown if the lookup fails.
                getUser(remoteUserId).subscribe(new Subscriber<LocalUserEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) view.showMessage(R.string.ERROR);
                    }

                    @Override
                    public void onNext(LocalUserEntity localUserEntity) {
                        // token here is the final method parameter captured by the anonymous
                        // class, not the field, because the parameter shadows the field.
                        String user = localUserEntity.getRemoteId();
                        switch (secureActionType){
                            case passwordChange:
                                view.showConfirmPasswordChange(token, user);
                                break;
                            case emailChange:
                                view.showConfirmEmailChange(token, user);
                                break;
                            case deleteUser:
                                view.showConfirmDeleteUser(token, user);
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Sets the action type directly, replacing any value recorded by a request or by
     * setSecureActionReceived.
     */
    public void setSecureAction(SecureActionType secureActionReceived) {
        this.secureActionType = secureActionReceived;
    }
}
