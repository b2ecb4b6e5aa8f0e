/*
 * Drives the main menu. On resume it asks PurchaseManager whether premium is active and loads the
 * local users. Once the users arrive, it restores the last selected user, syncs that user with
 * remote data and selects them. Each operation is an RxJava chain that works on an IO thread and
 * calls back on the main thread, and callbacks skip the view when none is set. mUserList gates
 * adding users and supplies a fallback selection. mUserSelected gates navigation and decides
 * whether a tap opens the selected user or loads another.
 */
package es.lorroto.allergiepass.presentation.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import es.lorroto.allergiepass.data.inappbilling.PurchaseManager;
import es.lorroto.allergiepass.data.jsonentity.util.JsonUtils;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.data.localstorage.UserCredentialsException;
import es.lorroto.allergiepass.domain.UserModel;
import es.lorroto.allergiepass.domain.exception.RequirePremiumSubscriptionException;
import es.lorroto.allergiepass.domain.model.GenderType;
import es.lorroto.allergiepass.domain.usecases.MenuItemsUseCase;
import es.lorroto.allergiepass.domain.usecases.PremiumBannerUseCase;
import es.lorroto.allergiepass.domain.usecases.user.GetRemoteDataStatus;
import es.lorroto.allergiepass.domain.usecases.user.GetUserList;
import es.lorroto.allergiepass.presentation.Navigator;
import es.lorroto.allergiepass.presentation.viewmodel.MenuItemUserViewModel;
import es.lorroto.allergiepass.util.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MainMenuPresenter implements BasePresenter {
    /**
     * Written in two places: in selectLastSelectedUser before the remote sync (cleared when that
     * fails), and in the result of onUserSelected.
     */
    public LocalUserEntity mUserSelected;
    private final Context mContext;
    /**
     * Last list delivered by getUsers; it stays null until the first load succeeds.
     */
    private List<LocalUserEntity> mUserList;

    private MainMenuViewInterface view;
    /**
     * Created lazily by getNavigator from mContext.
     */
    private Navigator navigator;
    private MenuItemsUseCase menuItemsUseCase;
    private static final String TAG = MainMenuPresenter.class.getSimpleName();

    public MainMenuPresenter(Context context) {
        mContext = context;
    }

    public void setView(MainMenuViewInterface view) {
        this.view = view;
    }


    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // The premium check and the user load run in parallel. An error on the premium check is
        // swallowed, so activatePremiumFeatures is simply not called.
        PurchaseManager purchaseManager = new PurchaseManager();
        purchaseManager.isPremiumSubscriptionPurchasedObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onNext(Boolean isPurchased) {
                    if (view != null) {
                        view.activatePremiumFeatures(isPurchased);
                    }
                }
            });

        getUsers();
    }

    /**
     * Builds one menu item per user and passes the list to the view. Loading stays visible after
     * the list arrives, until selectLastSelectedUser hides it or an error does.
     */
    private void getUsers() {
        if (view != null) {
            view.showLoading();
        }

        GetUserList getUserList = new GetUserList();
        Observable<List<LocalUserEntity>> getUserListObservable = getUserList.getObservable();

        getUserListObservable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<List<LocalUserEntity>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    if (view != null) {
                        view.hideLoading();
                        view.showException(throwable);
                    }
                }

                @Override
                public void onNext(List<LocalUserEntity> localUserEntityList) {
                    // Stored before the view check, so the fallback in selectLastSelectedUser and
                    // the limit in onAddNewUser see the list even while no view is set.
                    mUserList = localUserEntityList;
                    List<MenuItemUserViewModel> userDataList = new ArrayList<>();
                    for (LocalUserEntity user : localUserEntityList) {

                        Drawable userImage = null;

                        MenuItemUserViewModel localUserModel = new MenuItemUserViewModel(
                            user.getLocalId(),
                            user.getName(),
                            userImage
                        );

                        if (user.getGender() != null) {
                            // Maps the gender by ordinal position, so both enums must declare
                            // matching constants in the same order. A null gender leaves the
                            // item's gender unset.
                            localUserModel.setGender(GenderType.values()[user.getGender().ordinal()]);
                        }

                        userDataList.add(localUserModel);
                    }

                    if (view != null) {
                        // Its result is delivered later on the main thread, so updateUsers runs
                        // before any selection result reaches the view. The selection is only
                        // attempted while a view is set.
                        selectLastSelectedUser();

                        view.updateUsers(userDataList);
                    }
                }
            });
    }

    /**
     * doOnNext records the last selected user in mUserSelected on the IO thread, before the remote
     * sync. The synced entity is then selected again through selectUser. Any failure in the chain
     * clears mUserSelected and shows either the password prompt, for a UserCredentialsException,
     * or the no-user state.
     */
    private void selectLastSelectedUser() {
        if (view != null) {
            view.showLoading();
        }

        UserModel userModel = new UserModel();
        userModel.selectLastSelectedUser()
            .doOnNext(new Action1<LocalUserEntity>() {
                @Override
                public void call(LocalUserEntity localUserEntity) {
                    mUserSelected = localUserEntity;
                }
            })
            .flatMap(new Func1<LocalUserEntity, Observable<LocalUserEntity>>() {
                @Override
                public Observable<LocalUserEntity> call(LocalUserEntity localUserEntity) {
                    // A new GetRemoteDataStatus is used for each emitted user, and its result
                    // replaces the local entity downstream.
                    return new GetRemoteDataStatus().syncRemoteData(localUserEntity);
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<LocalUserEntity>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                    mUserSelected = null;
                    if (view != null) {
                        view.hideLoading();

                        if (throwable instanceof UserCredentialsException) {
                            UserCredentialsException userCredentialsException = (UserCredentialsException) throwable;
                            view.showPasswordRequired(userCredentialsException.getUserId(), userCredentialsException.getUserName());
                        } else {
                            view.showNoUserSelected();
                        }
                    }
                }

                @Override
                public void onNext(LocalUserEntity localUserEntity) {
                    // A null emission falls back to the first loaded user. For example, with users
                    // [A, B], A is selected; with a null or empty list the value stays null.
                    if (localUserEntity == null) {
                        if (mUserList != null && mUserList.size() > 0) {
                            localUserEntity = mUserList.get(0);
                        }
                    }

                    if (view != null) {
                        view.hideLoading();
                        assert localUserEntity != null;
                        // Selection goes by local id with no password, so the user is loaded again
                        // and may still trigger the password prompt.
                        selectUser(localUserEntity.getLocalId());
                    }
                }
            });
    }

    public void selectUser(Long userId) {
        onUserSelected(userId, null);
    }

    /**
     * Tap handler. Tapping the user already in mUserSelected opens their pending confirmation or
     * their personal data without reloading. Any other id loads that user without a password. The
     * first branch calls the view without a null check, so a view must be set.
     */
    public void onUserSelected(Long userId) {
        if (mUserSelected != null && mUserSelected.getLocalId() == userId) {
            if(mUserSelected.isWaitingEmailValidation()){
                view.showPendingRegisterConfirmation(JsonUtils.getGsonWithDate().toJson(mUserSelected.getUserData()), mUserSelected.getLocalId(), mUserSelected.getRegisteredEmail());
            } else {
                view.openPersonalData();
            }
        } else {
            onUserSelected(userId,null);
        }
    }

    /**
     * Loads the user, with a password when one was asked for. On success, mUserSelected is
     * replaced and the view shows either the pending confirmation or the selected user. On any
     * error mUserSelected keeps its previous value. Errors other than UserCredentialsException
     * only hide loading.
     */
    public void onUserSelected(Long userId, String userPassword) {
        if (view != null) {
            view.showLoading();
        }

        UserModel userModel = new UserModel(userId,userPassword);
        userModel.selectUserObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<LocalUserEntity>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                    if (view != null) {
                        view.hideLoading();
                        if (throwable instanceof UserCredentialsException) {
                            UserCredentialsException userCredentialsException = (UserCredentialsException) throwable;
                            view.showPasswordRequired(userCredentialsException.getUserId(), userCredentialsException.getUserName());
                        }
                    }
                }

                @Override
                public void onNext(LocalUserEntity localUserEntity) {
                    // Stored before the view check, so the navigation gates see the new user even
                    // when no view is set.
                    mUserSelected = localUserEntity;

                    if(view != null){
                        view.hideLoading();
                        if(localUserEntity.isWaitingEmailValidation()){
                            // The pending-confirmation screen receives the user's data as JSON,
                            // plus the user's id and email.
                            view.showPendingRegisterConfirmation(JsonUtils.getGsonWithDate().toJson(localUserEntity.getUserData()), localUserEntity.getLocalId(), mUserSelected.getRegisteredEmail());
                        } else {
                            view.setUserSelected(localUserEntity);
                        }
                    }
                }
            });
    }

    /**
     * One Navigator is kept per presenter and reused by every navigation call.
     */
    private Navigator getNavigator() {
        if (navigator == null) {
            navigator = new Navigator(mContext);
        }

        return navigator;
    }

    public void onOpenAllergiesValidationSubmenu() {
        // Navigation requires a selected user; with none, the call does nothing.
        if (this.mUserSelected != null && getNavigator() != null) {
            getNavigator().openAllergiesValidationSubmenu();
        }
    }

    public void onOpenViewContacts() {
        if (this.mUserSelected != null && getNavigator() != null) {
            getNavigator().openViewContacts();
        }
    }

    public void onOpenEmergency() {
        if (this.mUserSelected != null && getNavigator() != null) {
            getNavigator().openEmergency();
        }
    }

    /**
     * Created on first use and shared by the info line and newsletter lookups.
     */
    private MenuItemsUseCase getMenuItemsUseCase() {
        if (menuItemsUseCase == null) {
            menuItemsUseCase = new MenuItemsUseCase();
        }

        return menuItemsUseCase;
    }

    public void onOpenInfoLine() {
        getMenuItemsUseCase().getInfolineUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.StackTrace(throwable);
                    }

                    @Override
                    public void onNext(String url) {
                        // A null or empty URL is ignored, so nothing opens.
                        if (view != null && !TextUtils.isEmpty(url)) {
                            view.openInfoline(url);
                        }
                    }
                });
    }

    public void onOpenNewsletter() {
        getMenuItemsUseCase().getNewsletterUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.StackTrace(throwable);
                    }

                    @Override
                    public void onNext(String url) {
                        if (view != null && !TextUtils.isEmpty(url)) {
                            view.openNewsletter(url);
                        }
                    }
                });
    }

    /**
     * Without premium, at most two users can be added: once two or more users are loaded, the view
     * gets a RequirePremiumSubscriptionException. For example, with one user the add screen opens,
     * and with two the exception is shown. If the list has not loaded yet, the add screen opens. A
     * failed premium check does nothing.
     */
    public void onAddNewUser() {
        new PurchaseManager().isPremiumSubscriptionPurchasedObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Boolean isPurchased) {
                    if (view != null) {
                        if (!isPurchased && mUserList != null && mUserList.size() >= 2) {
                            RequirePremiumSubscriptionException requirePremiumSubscriptionException = new RequirePremiumSubscriptionException();
                            view.showException(requirePremiumSubscriptionException);
                        } else {
                            view.openAddUser();
                        }
                    }
                }
            });
    }

    /**
     * The use case's answer goes straight to the view; errors only go to Logger.StackTrace.
     */
    public void checkShowPremiumBanner() {
        new PremiumBannerUseCase().checkShowBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.StackTrace(e);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (view != null) {
                            view.showPremiumBanner(aBoolean);
                        }
                    }
                });
    }

    /**
     * Screen callbacks on top of BaseView; the chain callbacks here invoke them on the main
     * thread.
     */
    public interface MainMenuViewInterface extends BaseView {
        void updateUsers(List<MenuItemUserViewModel> menuItemUserViewModelList);

        void setUserSelected(LocalUserEntity userInfo);

        void showPasswordRequired(Long userId, String userName);

        void showNoUserSelected();

        void showPendingRegisterConfirmation(String jsonUser, Long userId, String email);

        void openInfoline(String url);

        void openNewsletter(String url);

        void openPersonalData();

        void openAddUser();

        void showPremiumBanner(Boolean aBoolean);

        void activatePremiumFeatures(Boolean aBoolean);
    }
}
