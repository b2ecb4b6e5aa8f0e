/*
 * Drives the validation screen: it loads the selected user's name, requests a verification code,
 * then counts down ten minutes while polling whether that code has been validated. start fires the
 * user request and the code request in parallel. When the code arrives, a one-second interval
 * updates the view's timer and every fifteen seconds asks the server about that code. The
 * countdown ends through completion (after which a summary is sent), an invalid-code error or
 * reaching zero, each reported through View. Use-case requests run on the io scheduler, and all
 * results reach the view on the Android main thread.
 */
package es.lorroto.allergiepass.presentation.validation;

import es.lorroto.allergiepass.data.jsonentity.weather.ProcessSummaryResponse;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.domain.UserModel;
import es.lorroto.allergiepass.domain.usecases.validation.GetAllergiesValidationToken;
import es.lorroto.allergiepass.domain.usecases.validation.InvalidValidationIdException;
import es.lorroto.allergiepass.domain.usecases.validation.IsValidationCompleted;
import es.lorroto.allergiepass.domain.usecases.validation.ProcessSummary;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;
import es.lorroto.allergiepass.presentation.ui.BaseView;
import es.lorroto.allergiepass.util.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ValidationConfirmPresenter implements BasePresenter {

    /**
     * Every callback checks this for null before use, so requests and ticks that finish without a
     * view do nothing visible.
     */
    protected View view;

    private static final String TAG = ValidationConfirmPresenter.class.getSimpleName();
    /**
     * 600 seconds; the countdown shows 600 down to 0.
     */
    private static final long TIMEOUT_SECONDS = 10 * 60; //10 minuts
    /**
     * With a 600-second countdown, checks happen at remaining 600, 585, …, 15 and 0, 41 checks in
     * all.
     */
    private static final long SECONDS_BETWEEN_VALIDATION_CHECK = 15; //15seconds
    /**
     * Counts timeouts across every start call in this presenter's life; nothing resets it.
     */
    private int validationTimeoutReachedTimes = 0;
    /**
     * Holds the active countdown; null before the first start or after stopValidationCheck has
     * cleared it.
     */
    private Subscription timerSubscription;

    public interface View extends BaseView {

        void updateUserName(String userName);

        void updateTimer(long remainingSeconds);

        void showValidationId(String id);

        void showValidationCompleted();

        void showTimeoutMessage(int validationTimeoutReachedTimes);

        void showErrorRequestingValidationId();

        void showErrorInvalidValidationIdRetry();
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * The two requests are independent and asynchronous, so the name and the code may arrive in
     * either order.
     */
    public void start() {
        //Get user validate
        requestUser();

        //Ask for new validation number
        requestValidationId();
    }

    protected void requestValidationId() {
        if (view != null) {
            view.showLoading();
        }

        GetAllergiesValidationToken useCase = new GetAllergiesValidationToken();
        useCase.getValidationToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        if (view != null) {
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure no countdown starts; the view's request-error button lets the
                        // user call start again.
                        if (view != null) {
                            view.hideLoading();
                            view.showException(e);
                            view.showErrorRequestingValidationId();
                        }
                    }

                    @Override
                    public void onNext(String validationId) {

                        // The code is shown first and then polled with that same value, so after a
                        // retry only the newest code is checked.
                        if (view != null) {
                            view.showValidationId(validationId);
                            view.hideLoading();
                        }

                        //Start timer to check periodically the validation status
                        startValidationCheckCountdownTimer(validationId);
                    }
                });
    }

    public void stopValidationCheck() {
        // A repeated call does nothing, because the field is nulled after the first stop.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            //Stop the timer
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
    }

    protected void startValidationCheckCountdownTimer(final String validationId) {
        //Stop any previous global timer if exists
        stopValidationCheck();

        // observeOn comes before map, so every step below runs on the main thread. The view update
        // runs each second, the server check only on ticks that pass the 15-second filter, and
        // only the tick that reaches zero gets to the subscriber.
        timerSubscription = Observable
                .interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long ellapsedSeconds) {
                        // interval emits 0 after the first second, so the first value is 600 and
                        // elapsed 600 gives 0. Example: elapsed 125 gives remaining 475.
                        return TIMEOUT_SECONDS - ellapsedSeconds;
                    }
                })
                .doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long remainingSeconds) {
                        //remaining Seconds
                        if (view != null) {
                            view.updateTimer(remainingSeconds);
                        }
                    }
                })
                .filter(new Func1<Long, Boolean>() {
                    // Example: 585 % 15 is 0 and passes, 584 does not; 0 also passes, so a final
                    // check is made on the same tick as the timeout.
                    @Override
                    public Boolean call(Long remainingSeconds) {
                        //Only do network call every X seconds
                        return (remainingSeconds % SECONDS_BETWEEN_VALIDATION_CHECK) == 0;
                    }
                })
                .doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long remainingSeconds) {
                        //Ask the server for the validation status
                        checkValidationCompleted(validationId);
                    }
                })
                .filter(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long remainingSeconds) {
                        // Only the tick at 0 passes, since the subscriber stops the interval right
                        // after it.
                        return remainingSeconds <= 0;
                    }
                })
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long remainingSeconds) {
                        validationTimeoutReachedTimes++;

                        if (view != null) {
                            view.showTimeoutMessage(validationTimeoutReachedTimes);
                        }

                        //Stop the timer
                        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
                            // Stops the interval without nulling the field; a later
                            // stopValidationCheck finds it already unsubscribed and leaves it.
                            timerSubscription.unsubscribe();
                        }

                    }
                });

    }

    protected void checkValidationCompleted(final String validationId) {

        // A new request is made on each check, and nothing waits for the previous one, so checks
        // can overlap if the server is slow.
        IsValidationCompleted useCase = new IsValidationCompleted();
        useCase.getObservable(validationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Other errors are ignored here, so the countdown keeps running and the
                        // next 15-second tick checks again.
                        if (e instanceof InvalidValidationIdException) {


                            //Stop the timer
                            Logger.Debug(TAG, "WRONG validation Id " + validationId);

                            stopValidationCheck();

                            if (view != null) {
                                view.hideLoading();
                                view.showException(e);
                                view.showErrorInvalidValidationIdRetry();
                            }
                        }
                    }

                    @Override
                    public void onNext(Boolean isCompleted) {

                        // Stopping first prevents later ticks from issuing more checks for this
                        // code.
                        stopValidationCheck();

                        Logger.Debug(TAG, "validation completed " + validationId);
                        if (view != null) {
                            view.showValidationCompleted();
                        }

                        // The summary request is made after the view shows success; its outcome
                        // only reaches the log.
                        processSummary(validationId);
                    }
                });
    }

    private void processSummary(String validationId) {
        ProcessSummary processSummaryUseCase = new ProcessSummary();
        processSummaryUseCase.getObservable(validationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProcessSummaryResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ProcessSummaryResponse processSummaryResponse) {
                        Logger.Debug(TAG, "summary sent");
                    }
                });
    }

    /**
     * Public and callable on its own; only a non-null entity's name is shown.
     */
    public void requestUser() {
        UserModel model = new UserModel();
        model.getSelectedObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<LocalUserEntity>() {
                    @Override
                    public void call(LocalUserEntity userEntity) {
                        if (view != null && userEntity != null) {
                            view.updateUserName(userEntity.getName());
                        }
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null) {
                            // Errors reach the view here, before the subscriber's empty onError.
                            view.showException(throwable);
                        }
                    }
                })
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Already shown to the view in doOnError.
                    }

                    @Override
                    public void onNext(Object userEntity) {
                    }
                });

    }
}
