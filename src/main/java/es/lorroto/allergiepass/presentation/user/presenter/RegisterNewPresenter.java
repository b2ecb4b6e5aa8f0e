/*
 * Drives a registration screen from input checks through to a stored, logged-in user, and also
 * rates password strength. onRegister validates the email and both passwords from the view and
 * registers them remotely. On acceptance it saves a local user marked as waiting for confirmation
 * (or reuses localUserId), then polls for the remote user id, uploads the profile data and logs in
 * to create and select the local user. The email, password, localUserId and parsed userData fields
 * are shared by every step, so setView and setUserData are expected before onRegister. Remote work
 * runs on the io scheduler and results reach the view on the Android main thread.
 */
package es.lorroto.allergiepass.presentation.user.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.CypherUtils;
import es.lorroto.allergiepass.data.jsonentity.AllUserDataEntity;
import es.lorroto.allergiepass.data.jsonentity.JsonResponse;
import es.lorroto.allergiepass.data.jsonentity.util.JsonUtils;
import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.data.util.RetryWithDelay;
import es.lorroto.allergiepass.domain.UserModel;
import es.lorroto.allergiepass.domain.usecases.user.RemoteGetUserId;
import es.lorroto.allergiepass.domain.usecases.user.RemoteLogin;
import es.lorroto.allergiepass.domain.usecases.user.RemoteRegisterInteractor;
import es.lorroto.allergiepass.domain.usecases.user.RemoteUpdateUser;
import es.lorroto.allergiepass.domain.usecases.user.SaveLocalUser;
import es.lorroto.allergiepass.domain.usecases.user.errors.UserAlreadyRegisteredException;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;
import es.lorroto.allergiepass.presentation.ui.BaseView;
import es.lorroto.allergiepass.util.ValidationHelper;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RegisterNewPresenter implements BasePresenter {

    /**
     * Bounds that checkStrength clamps the raw score into, so the reported percentage runs from
     * 4*100/19 = 21 up to 19*100/19 = 100.
     */
    public static final int MIN_STRENGTH = 4;
    public static final int MAX_STRENGTH = 19;


    /**
     * Each value is the upper score bound used by getLevel; LEVEL1's own value is not read there,
     * and since scores are clamped to at least 4, LEVEL1 covers 4 to 6.
     */
    public enum StrengthType {
        LEVEL1(4),
        LEVEL2(6),
        LEVEL3(8),
        LEVEL4(10);

        private int value;

        StrengthType(int i) {
            value = i;
        }

        public int getValue() {
            return value;
        }

        /**
         * Maps a score to a band using inclusive upper bounds: up to 6 gives LEVEL1, 7 to 8
         * LEVEL2, 9 to 10 LEVEL3 and 11 or more LEVEL4; every int falls into one branch.
         */
        public static StrengthType getLevel (int strength) {

            StrengthType result = StrengthType.LEVEL1;

            if (strength <= LEVEL2.getValue()) {
                result = StrengthType.LEVEL1;
            } else if (strength > LEVEL2.getValue() && strength <= LEVEL3.getValue()) {
                result = StrengthType.LEVEL2;
            } else if (strength > LEVEL3.getValue() && strength <= LEVEL4.getValue()) {
                result = StrengthType.LEVEL3;
            } else if (strength > LEVEL4.getValue()) {
                result = StrengthType.LEVEL4;
            }

            return result;
        }
    }

    public static final String TAG = RegisterNewPresenter.class.getSimpleName();

    /**
     * Credentials captured by onRegister and reused by the local save, the remote logins and the
     * final local user selection.
     */
    private String password;
    private String email;
    private String remoteUserId;

    /**
     * Null means no local user exists yet, which makes onRegister save one before polling;
     * setUserLocalId or a successful save fills it.
     */
    private Long localUserId;

    /**
     * Kept so cancelValidation can stop the confirmation polling before it finishes.
     */
    private Subscription userConfirmationSubscription;

    private RegisterViewInterface view;
    /**
     * Profile, emergency contacts and photo parsed by setUserData; null when parsing failed or was
     * never done.
     */
    private AllUserDataEntity userData;

    public void setView(RegisterViewInterface registerViewInterface) {
        this.view = registerViewInterface;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {

    }

    /**
     * Clears userData first so a failed parse never leaves an earlier profile in place; a
     * JsonSyntaxException is only printed.
     */
    public void setUserData(String json) {
        userData = null;
        try {
            userData = JsonUtils.getGsonWithDate().fromJson(json, AllUserDataEntity.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only reports to the view when the data or its first name is missing; it does not block any
     * later step by itself.
     */
    private void validateUserData() {

        if (userData == null || userData.getPersonalData() == null || TextUtils.isEmpty(userData.getPersonalData().getFirstName())) {
            if (view != null) {
                view.showInvalidUserData();
            }
        }
    }

    /**
     * Fields are reset first so values from an earlier attempt never reach the interactor. With a
     * view, one rejected field is enough to skip the remote call.
     */
    public void onRegister() {

        email = null;
        password = null;

        boolean valid = true;

        if (view != null) {

            // Each check receives whether it is the first invalid field found
            email = view.getEmail();
            if (TextUtils.isEmpty(email) || !ValidationHelper.email(email)) {
                view.showInvalidEmail(valid);
                valid = false;
            }

            password = view.getPassword();
            if (TextUtils.isEmpty(password)) {
                view.showInvalidPassword(valid);
                valid = false;
            }

            String password2 = view.getPassword2();
            // The match check only runs on a non-empty password, so an empty one reports
            // showInvalidPassword but not a mismatch; for example an invalid email plus an empty
            // password gives showInvalidEmail(true) then showInvalidPassword(false).
            if (!TextUtils.isEmpty(password) && !password.equals(password2)) {
                view.showInvalidPassword2(valid);
                valid = false;
            }

        }

        if (valid) {

            if (view != null) {
                view.showLoading();
            }

            new RemoteRegisterInteractor().execute(email, password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JsonResponse.StatusType>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {

                            // A thrown UserAlreadyRegisteredException and an ALREADY_REGISTERED
                            // status lead to the same message.
                            if (e instanceof UserAlreadyRegisteredException) {
                                if (view != null) {
                                    view.hideLoading();
                                    view.showUserAlreadyRegistered();
                                }
                            } else {
                                if (view != null) {
                                    view.hideLoading();
                                    view.showError(R.string.USER_PROFILE_REGISTRATION_KO_MESSAGE);
                                }
                            }
                        }

                        @Override
                        public void onNext(JsonResponse.StatusType statusType) {

                            switch (statusType) {
                                case OK:
                                // Both statuses continue the flow: with no local user yet,
                                // saveLocalUser runs and starts polling from its own callback;
                                // otherwise polling starts at once. This only happens while a view
                                // is attached.
                                case PROCESS_NOT_FINISHED:

                                    if (view!=null) {
                                        view.hideLoading();

                                        if (localUserId == null) {
                                            saveLocalUser(password);
                                        } else {
                                            startUserConfirmationProcess(email);
                                        }
                                    }

                                    break;

                                case ALREADY_REGISTERED:
                                    if (view != null) {
                                        view.hideLoading();
                                        view.showUserAlreadyRegistered();
                                    }
                                    break;

                                default:
                                    if (view != null) {
                                        view.hideLoading();
                                        view.showError(R.string.USER_PROFILE_REGISTRATION_KO_MESSAGE);
                                    }
                                    break;
                            }

                        }
                    });
        }
    }

    /**
     * Requires userData to be set, as it is read without a null check. The optional base64 profile
     * picture is decoded into a Bitmap; BitmapFactory yields null for bytes it cannot decode. The
     * user is stored as waiting for confirmation together with the email and password.
     */
    private void saveLocalUser(String password) {
        if (localUserId == null) {
            Bitmap photo = null;
            if (userData.getUserProfilePic() != null) {
                byte[] photoBytes = CypherUtils.decodeBase64(userData.getUserProfilePic());
                photo = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
            }

            new SaveLocalUser()
                    .waitingConfirmation(true, userData.getPersonalData(),
                            userData.getEmergencyContacts(), photo, email, password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<LocalUserEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (view != null) {
                                view.hideLoading();
                                view.showError(R.string.USER_PROFILE_REGISTRATION_KO_MESSAGE);
                            }
                        }

                        @Override
                        public void onNext(LocalUserEntity localUserEntity) {
                            // Recording the id before polling lets a later cancelValidation or
                            // updateData find this local user.
                            localUserId = localUserEntity.getLocalId();
                            startUserConfirmationProcess(email);
                        }
                    });
        }
    }

    /**
     * Logs in with the stored credentials; only when the remote account has no user data yet is
     * its remote id kept and the profile uploaded. Loading is hidden whatever the result.
     */
    private void checkRemoteUserId(final String userid) {
        new RemoteLogin().getRemoteUserData(email, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LocalUserEntity>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.hideLoading();
                            view.showError(R.string.USER_PROFILE_REGISTRATION_KO_MESSAGE);
                        }
                    }

                    @Override
                    public void onNext(LocalUserEntity localUserEntity) {

                        if (localUserEntity.getUserData() == null) { // User was not registered
                            remoteUserId = localUserEntity.getRemoteId();
                            updateEmptyRemoteUser(remoteUserId);
                        }

                        if (view != null) {
                            view.hideLoading();
                        }
                    }
                });
    }

    /**
     * Fetches the remote account again and uploads userData only if it is still empty, so a
     * profile written in the meantime is not overwritten.
     */
    private void updateEmptyRemoteUser(final String remoteId) {

        new RemoteLogin().getRemoteUserData(email, password)
                .flatMap(new Func1<LocalUserEntity, Observable<LocalUserEntity>>() {
                    @Override
                    public Observable<LocalUserEntity> call(LocalUserEntity remoteUser) {

                        Observable<LocalUserEntity> result;

                        if (remoteUser.getUserData() == null) {
                            result = new RemoteUpdateUser().execute(userData, localUserId, remoteId, email, password);
                        } else {
                            // Turning the filled account into an error sends it to onError, which
                            // shows the already-registered message instead of the generic failure.
                            result = Observable.error(new UserAlreadyRegisteredException(remoteUser.getRemoteId()));
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LocalUserEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view!=null) {
                            view.hideLoading();

                            if (e instanceof UserAlreadyRegisteredException) {
                                view.showUserAlreadyRegistered();
                            } else {
                                view.showError(R.string.USER_PROFILE_REGISTRATION_KO_MESSAGE);
                            }
                        }
                    }

                    @Override
                    public void onNext(LocalUserEntity localUserEntity) {
                        if (view!=null) {
                            view.hideLoading();
                            view.showRegisterSuccess();
                        }
                    }
                });
    }

    /**
     * A non-null id makes onRegister skip the local save and go straight to confirmation polling.
     */
    public void setUserLocalId(Long localId) {
        localUserId = localId;
    }

    /**
     * Stops any polling still running, then loads the local user with localUserId and password and
     * clears its registered flag and registered email before writing it back. Called by the user
     * or when polling fails; success and failure both end with onCancelValidation on the view.
     */
    public void cancelValidation() {

        if (userConfirmationSubscription != null && !userConfirmationSubscription.isUnsubscribed()) {
            userConfirmationSubscription.unsubscribe();
        }

        if (view!=null) {
            view.hideWaitingValidation();
            view.showLoading();
        }

        UserModel userModel = new UserModel(localUserId, password);
        userModel.getUserObservable()
                .flatMap(new Func1<LocalUserEntity, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(LocalUserEntity localUserEntity) {

                        localUserEntity.setRegistered(false);
                        localUserEntity.setRegisteredEmail(null);
                        LocalStorage.getInstance().writeData(localUserEntity);

                        // The value only signals that the write finished; subscribers ignore it.
                        return Observable.just(true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view!=null) {
                            view.hideWaitingValidation();
                            view.onCancelValidation();
                        }
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (view!=null) {
                            view.hideWaitingValidation();
                            view.onCancelValidation();
                        }
                    }
                });
    }

    /**
     * Also pushes the value to the view so the shown field matches the email later steps use.
     */
    public void setEmail(String email) {
        this.email = email;
        if (view != null) {
            view.updateEmail(email);
        }
    }

    /**
     * Clears any earlier remote id, shows the waiting state and asks for the remote user id of
     * this email, resubscribing on failure as RetryWithDelay(50, 5000) allows. The subscription is
     * stored so cancelValidation can stop it.
     */
    public void startUserConfirmationProcess(String email) {

        remoteUserId = null;

        if (view!=null) {
            view.showWaitingValidation();
        }

        userConfirmationSubscription = new RemoteGetUserId().execute(email)
                .retryWhen(new RetryWithDelay(50, 5000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Once retries give up, the local user is reverted through
                        // cancelValidation rather than showing an error.
                        cancelValidation();
                    }

                    @Override
                    public void onNext(String userId) {
                        remoteUserId = userId;

                        if (view!=null) {
                            view.hideWaitingValidation();
                        }

                        // Receiving an id means the account was confirmed, so the profile is
                        // uploaded next.
                        updateData(remoteUserId);
                    }
                });
    }

    /**
     * Final step: fetches the remote account, attaches userData, creates and selects a local user
     * with the password, writes it and pushes it to the remote side, then emits the selected user.
     * Both callbacks hide loading and show showRegisterSuccess.
     */
    private void login() {

        if (view!=null) {
            view.showLoading();
        }

        new RemoteLogin().getRemoteUserData(email, password)
                .flatMap(new Func1<LocalUserEntity, Observable<LocalUserEntity>>() {
                    @Override
                    public Observable<LocalUserEntity> call(LocalUserEntity localUserEntity) {

                        LocalStorage localStorage = LocalStorage.getInstance();

                        localUserEntity.setUserData(userData);
                        LocalUserEntity user = localStorage.createNewUser(localUserEntity);
                        localStorage.selectUser(user.getLocalId(), password);
                        localStorage.writeData(user);
                        localStorage.updateRemote(user);

                        return Observable.just(localStorage.getSelectedUser());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LocalUserEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        if (view!=null) {
                            view.hideLoading();
                            view.showRegisterSuccess();
                        }
                    }

                    @Override
                    public void onNext(LocalUserEntity userEntity) {
                        if (view!=null) {
                            view.hideLoading();
                            view.showRegisterSuccess();
                        }
                    }
                });
    }

    /**
     * Uploads userData under the confirmed remote id for the local user; login runs whether the
     * upload succeeded or failed.
     */
    private void updateData(String userId) {

        if (view!=null) {
            view.showLoading();
        }

        new RemoteUpdateUser().execute(userData, localUserId, userId, email, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LocalUserEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        login();
                    }

                    @Override
                    public void onNext(LocalUserEntity userEntity) {

                        login();
                    }
                });
    }

    /**
     * Clamps the raw score to MIN_STRENGTH..MAX_STRENGTH, then uses integer division for the
     * percentage. For "abc": length under 8 gives 0, lowercase only adds nothing, clamped to 4,
     * 400/19 = 21, LEVEL1. For "Passw0rd!x": 2 for length plus 2+2+2 for mixed case, digit and
     * symbol gives 8, 800/19 = 42, LEVEL2.
     */
    public void checkStrength(String password) {

        int strength = getBaseStrength(password);

        if (strength < MIN_STRENGTH) {
            strength = MIN_STRENGTH;
        }

        if (strength > MAX_STRENGTH) {
            strength = MAX_STRENGTH;
        }

        int percentage = strength * 100 / MAX_STRENGTH;

        if (view != null) {
            view.updateStrength(percentage, StrengthType.getLevel(strength));
        }
    }

    /**
     * Scores one point per character beyond 8 (never below zero) plus 2 each for having both upper
     * and lower case, any digit, and any other character. Null or empty input scores 0. Spaces,
     * caseless letters and each half of a surrogate pair count as symbols, since checks are per
     * char.
     */
    private int getBaseStrength(String password) {

        int result = 0;

        int upperCase = 0;
        int lowerCase = 0;
        int numeric = 0;
        int symbol = 0;

        if (!TextUtils.isEmpty(password)) {
            for (char character : password.toCharArray()) {
                if (Character.isUpperCase(character)) {
                    upperCase++;
                } else if (Character.isLowerCase(character)) {
                    lowerCase++;
                } else if (Character.isDigit(character)) {
                    numeric++;
                } else {
                    symbol++;
                }
            }

            // Only length beyond 8 adds to the score; a password of 8 or fewer chars relies on the
            // class bonuses alone.
            result = password.length() - 8;

            if (result < 0) {
                result = 0;
            }
        }

        // Upper or lower case alone earns nothing; the bonus needs both.
        if (upperCase > 0 && lowerCase > 0) {
            result += 2;
        }

        if (numeric > 0) {
            result += 2;
        }

        if (symbol > 0) {
            result += 2;
        }

        return result;
    }

    /**
     * Callbacks arrive on the main thread from the Rx subscribers, and the presenter checks view
     * for null before every call, so a detached view just skips updates.
     */
    public interface RegisterViewInterface extends BaseView {
        String getEmail();
        String getPassword();
        String getPassword2();
        void showInvalidEmail(boolean valid);
        void showInvalidPassword(boolean valid);
        void showInvalidPassword2(boolean valid);

        void showError(int resourceId);
        void showRegisterSuccess();
        void showUserAlreadyRegistered();

        void showWaitingValidation();
        void hideWaitingValidation();
        void onCancelValidation();

        void showInvalidUserData();

        void updateEmail(String email);

        /**
         * percent stays within 21..100 because checkStrength clamps the score before dividing.
         */
        void updateStrength(int percent, StrengthType strength);
    }
}
