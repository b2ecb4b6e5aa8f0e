/*
 * Overrides the validation-id request so that it fetches a revocation token instead. The token is
 * fetched on the io thread and delivered on the main thread. It is shown in the view and then
 * passed to the inherited countdown that checks the validation.
 */
package es.lorroto.allergiepass.presentation.validation;

import es.lorroto.allergiepass.domain.usecases.validation.GetAllergiesValidationToken;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RevocationConfirmPresenter extends ValidationConfirmPresenter {
    private static final String TAG = RevocationConfirmPresenter.class.getSimpleName();

    @Override
    protected void requestValidationId() {
        if (view != null) {
            view.showLoading();
        }

        // The token is requested on io, and the result is handled on main so that the view can be
        // updated directly.
        new GetAllergiesValidationToken().getRevocationToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    // On failure the loading indicator is hidden, the exception is shown, and the
                    // view's error for a failed id request is displayed.
                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.hideLoading();
                            view.showException(e);
                            view.showErrorRequestingValidationId();
                        }
                    }

                    @Override
                    public void onNext(String validationId) {
                        if (view != null) {
                            view.showValidationId(validationId);
                            view.hideLoading();
                        }

                        // The countdown starts even when the view is detached, since the token was
                        // received either way.
                        startValidationCheckCountdownTimer(validationId);
                    }
                });
    }
}
