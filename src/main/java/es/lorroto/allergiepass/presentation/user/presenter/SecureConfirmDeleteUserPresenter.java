/*
 * Confirms a user deletion using the token and remote id fixed at construction.
 * onConfirmDeleteUser sends them to the server on the io scheduler and handles the result on the
 * main thread, showing loading and then success or the exception. Results that arrive while no
 * view is set are dropped.
 */
package es.lorroto.allergiepass.presentation.user.presenter;

import es.lorroto.allergiepass.domain.usecases.secure.ConfirmSecureAction;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;
import es.lorroto.allergiepass.presentation.ui.BaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter in charge of the confirm user deletion section
 */
public class SecureConfirmDeleteUserPresenter implements BasePresenter{

    /**
     * Both values come from the earlier request step and stay fixed for the life of this
     * presenter.
     */
    private final String token;
    private final String remoteUserId;

    public interface View extends BaseView {
        void showSuccess();
    }

    private View view;

    public SecureConfirmDeleteUserPresenter(String token, String remoteUserId) {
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


    public void onConfirmDeleteUser() {
        if (view != null) view.showLoading();
        new ConfirmSecureAction()
                .deleteUser(remoteUserId, token)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        if (view!= null) view.hideLoading();

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view!= null) {
                            view.hideLoading();
                            // The throwable itself is passed to the view, not a fixed message.
                            view.showException(e);
                        }

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (view!= null) {
                            view.hideLoading();
                            view.showSuccess();
                        }
                    }
                });
    }
}
