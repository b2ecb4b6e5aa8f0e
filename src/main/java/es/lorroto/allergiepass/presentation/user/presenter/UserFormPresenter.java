/*
 * Drives the user form screen. requestCurrentUser loads the selected local user, syncs it with the
 * remote service and fills the view. onSave validates and stores the form locally, and onRegister
 * turns it into JSON for the register screen. The delete and secure-action calls remove the local
 * user or ask the remote service for an e-mail-change or deletion token. Work runs on the io
 * scheduler and results arrive on the Android main thread. The two fields they share are the
 * nullable view, which every callback checks, and localUserId, which stays null until
 * requestCurrentUser delivers a user and is then passed on by onSave, onRegister and onDeleteUser.
 */
package es.lorroto.allergiepass.presentation.user.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Patterns;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.CypherUtils;
import es.lorroto.allergiepass.data.asset.SwissPhonePrefixes;
import es.lorroto.allergiepass.data.asset.SwissPostalCodes;
import es.lorroto.allergiepass.data.jsonentity.AllUserDataEntity;
import es.lorroto.allergiepass.data.jsonentity.EmergencyContactEntity;
import es.lorroto.allergiepass.data.jsonentity.PersonalDataEntity;
import es.lorroto.allergiepass.data.jsonentity.util.JsonUtils;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.domain.UserModel;
import es.lorroto.allergiepass.domain.model.mapper.EmergencyContactMapper;
import es.lorroto.allergiepass.domain.model.mapper.PersonalDataMapper;
import es.lorroto.allergiepass.domain.usecases.secure.RequestSecureActionToken;
import es.lorroto.allergiepass.domain.usecases.user.GetRemoteDataStatus;
import es.lorroto.allergiepass.domain.usecases.user.SaveLocalUser;
import es.lorroto.allergiepass.presentation.Navigator;
import es.lorroto.allergiepass.presentation.ui.BaseView;
import es.lorroto.allergiepass.presentation.user.UserProfileMvp;
import es.lorroto.allergiepass.presentation.viewmodel.EmergencyContactViewModel;
import es.lorroto.allergiepass.presentation.viewmodel.PersonalDataViewModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Presenter de la pantalla de usuario en modo formulario
 */
public class UserFormPresenter implements UserProfileMvp.Presenter {

    /**
     * Used to read the required-field and e-mail error strings and to build the Navigator in
     * onRegister.
     */
    private final Context mContext;

    /**
     * Written only in requestCurrentUser's onNext, and null before that has happened.
     */
    private Long localUserId;

    public UserFormPresenter(Context context) {
        mContext = context;
    }

    /**
     * Stores the view, which may be null. Every method and callback checks it before use, so
     * results that arrive after it is cleared are dropped.
     */
    @Override
    public void setView(UserProfileMvp.View view) {
        this.view = view;
    }

    /**
     * Declared after setView. The presenter keeps no Subscription, so requests still running keep
     * delivering to whatever view is stored here.
     */
    private UserProfileMvp.View view;

    /**
     * Does nothing, and neither does resume; nothing that has been subscribed is paused or
     * unsubscribed.
     */
    @Override
    public void pause() {
        
    }

    @Override
    public void resume() {

    }

    /**
     * Shows loading, resolves the selected local user, lets GetRemoteDataStatus refresh it from
     * the remote service, then maps the result into the view.
     */
    @Override
    public void requestCurrentUser() {
        if(view != null) {
            view.showLoading();
        }
        // The lookup and sync run on the io scheduler, and the subscriber runs on the main thread,
        // where the view may be touched.
        new UserModel().getSelectedObservable()
                .flatMap(new Func1<LocalUserEntity, Observable<LocalUserEntity>>() {
                    @Override
                    public Observable<LocalUserEntity> call(LocalUserEntity localUserEntity) {
                        //Revisar y actualizar estado del usuario con el servicio remoto
                        return new GetRemoteDataStatus().syncRemoteData(localUserEntity);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LocalUserEntity>() {

                    // Also hides loading, so after a normal single item hideLoading runs twice:
                    // once in onNext and once here.
                    @Override
                    public void onCompleted() {
                        if(view != null){
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(view != null) {
                            view.hideLoading();
                            view.showException(e);
                        }
                    }

                    // The register and secure-action buttons are chosen here from the synced
                    // entity, so they reflect remote state.
                    @Override
                    public void onNext(LocalUserEntity userData) {
                        //Actualizamos la vista
                        localUserId = userData.getLocalId();

                        if(view != null){
                            view.hideLoading();
                            // The delete button is shown only when the user already has a local
                            // id.
                            view.showDeleteButton(userData.getLocalId() != null);


                            PersonalDataViewModel personalDataViewModel =
                                    new PersonalDataMapper()
                                            .transformEntity(userData.getUserData().getPersonalData());
                            // The photo comes from the entity's preview, not from the mapped
                            // personal data, so it is set on the view model after mapping.
                            personalDataViewModel.setPhoto(userData.getPhotoPreview());
                            view.updatePersonalData(personalDataViewModel);

                            // A non-null contact list is read at indexes 0 and 1, so it must hold
                            // at least two entries. This matches the two-element list that onSave
                            // and onRegister build.
                            if (userData.getUserData().getEmergencyContacts() != null) {
                                EmergencyContactMapper contactMapper = new EmergencyContactMapper();
                                view.updateContact1(contactMapper.transformEntity(userData.getUserData().getEmergencyContacts().get(0)));
                                view.updateContact2(contactMapper.transformEntity(userData.getUserData().getEmergencyContacts().get(1)));
                            }

                            // Exactly one of the two controls is offered: the register button for
                            // unregistered users, and the secure-action buttons for registered
                            // ones.
                            view.showRegisterButton(userData.isRegistered() ? false : true);

                            view.showSecureActionButtons(userData.isRegistered());
                        }
                    }
                });
    }

    /**
     * Reads the form from the view, validates it, and only then stores it through SaveLocalUser.
     */
    @Override
    public void onSave() {
        if(view != null) {
            PersonalDataViewModel personalData = view.getPersonalData();
            EmergencyContactViewModel contact1 = view.getEmergencyContact1();
            EmergencyContactViewModel contact2 = view.getEmergencyContact2();

            // The && short-circuits, so contact errors are not computed or shown until the
            // personal data passes.
            if (this.validateViewData(personalData) && this.validateContactData(contact1, contact2)) {
                PersonalDataEntity personalDataEntity = new PersonalDataMapper().transformViewModel(personalData);

                // Contact 1 goes first and contact 2 second, which is the order requestCurrentUser
                // reads back by index.
                List<EmergencyContactEntity> contactEntityList = new ArrayList<>();
                EmergencyContactMapper contactMapper = new EmergencyContactMapper();
                contactEntityList.add(contactMapper.transformViewModel(contact1));
                contactEntityList.add(contactMapper.transformViewModel(contact2));

                view.showLoading();
                // Passes the stored localUserId (null if no user was loaded) along with the raw
                // Bitmap photo.
                new SaveLocalUser()
                        .execute(localUserId, personalDataEntity, contactEntityList, personalData.getPhoto())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<LocalUserEntity>() {
                            // Left empty, because loading is hidden in onNext or onError.
                            @Override
                            public void onCompleted() {

                            }

                            // A failed save hides the loading indicator and hands the error to the view.
                            @Override
                            public void onError(Throwable e) {
                                if(view != null) {
                                    view.hideLoading();
                                    view.showException(e);
                                }
                            }

                            // On success the view is told the data was stored; the returned entity
                            // itself is not used.
                            @Override
                            public void onNext(LocalUserEntity userData) {
                                if(view != null) {
                                    view.hideLoading();
                                    view.userDataStored();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Builds the full user payload from the form and opens the register screen with it. Only
     * personal data is validated here, and the contacts are sent unchecked.
     */
    @Override
    public void onRegister() {
        if(view != null) {
            PersonalDataViewModel personalData = view.getPersonalData();


            if (this.validateViewData(personalData)) {

                AllUserDataEntity userData = new AllUserDataEntity();

                PersonalDataEntity personalDataEntity = new PersonalDataMapper().transformViewModel(personalData);
                userData.setPersonalData(personalDataEntity);

                EmergencyContactMapper contactMapper = new EmergencyContactMapper();
                List<EmergencyContactEntity> contactList = new ArrayList<>();
                contactList.add(contactMapper.transformViewModel(view.getEmergencyContact1()));
                contactList.add(contactMapper.transformViewModel(view.getEmergencyContact2()));
                userData.setEmergencyContacts(contactList);

                //Set de foto para subir
                Bitmap photo = personalData.getPhoto();
                // With no photo, the profile picture field is left unset.
                if(photo != null) {
                    ByteArrayOutputStream os=new ByteArrayOutputStream();
                    // The bitmap is compressed to JPEG at quality 90 and Base64-encoded, so the
                    // picture travels as a string inside the JSON.
                    photo.compress(Bitmap.CompressFormat.JPEG,90,os);
                    byte[] jpgBytes = os.toByteArray();
                    userData.setUserProfilePic(CypherUtils.encodeBase64(jpgBytes));
                }

                // Uses the Gson instance from JsonUtils.getGsonWithDate, so date fields follow its
                // configured format.
                String userJson = JsonUtils.getGsonWithDate().toJson(userData);

                // The register screen receives both the JSON and localUserId, which may be null.
                new Navigator(mContext).openUserRegister(userJson, localUserId);
            }
        }
    }

    @Override
    public void onDeleteUser() {
        if(view != null){
            view.showLoading();
        }

        // Deletes the user with the stored local id. The view learns of the deletion only from
        // onNext; completing without an item leaves the loading indicator visible.
        new UserModel(localUserId)
                .deleteUserObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    // Left empty; the result is handled in onNext and onError only.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if(view != null){
                            view.hideLoading();
                            view.showException(e);
                        }
                    }

                    // Reports deletion whatever the Boolean's value is, and does not hide loading.
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if(view != null) {
                            view.userDeleted();
                        }
                    }
                });
    }

    @Override
    public void validateZipCode(String zipCode) {
        // An empty code is not checked. An unknown code shows the error without scrolling; a known
        // code fills in its city.
        if (!TextUtils.isEmpty(zipCode)) {
            // An empty location string counts as an unknown postal code.
            String location = SwissPostalCodes.getInstance().getLocation(zipCode);
            if (TextUtils.isEmpty(location)) {
                if(view != null) {
                    view.showInvalidPersonalDataZipCode(App.getAppContext().getString(R.string.ERROR), false);
                }
            } else if (view != null) {
                view.updateLocation(location);
            }

        }
    }

    /**
     * Checks a non-empty phone number against SwissPhonePrefixes. A failure shows an error with an
     * empty message and no scroll. A valid number triggers no view call, so an earlier error is
     * not cleared here.
     */
    @Override
    public void validatePhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            if (!SwissPhonePrefixes.getInstance().validatePhoneNumber(phone)) {
                if(view != null) {
                    view.showInvalidPhone("", false);
                }
            }

        }
    }

    /**
     * Checks the required first name, last name and birthday, plus an optional but well-formed
     * e-mail. The scroll flag is the current value of valid, so only the first failing field asks
     * to scroll. For example, a filled first name with an empty last name and an empty birthday
     * passes scroll true for the last name and false for the birthday. When the view is null every
     * condition is false, and the method returns true.
     */
    private boolean validateViewData(PersonalDataViewModel viewData) {
        boolean valid = true;

        if (TextUtils.isEmpty(viewData.getFirstName()) && view != null) {
            this.view.showInvalidPersonalDataFirstName(mContext.getString(R.string.REQUIRED), true);
            valid = false;
        }
        if (TextUtils.isEmpty(viewData.getLastName()) && view != null) {
            this.view.showInvalidPersonalDataLastName(mContext.getString(R.string.REQUIRED), valid);
            valid = false;
        }
        if (TextUtils.isEmpty(viewData.getBirthday()) && view != null) {
            this.view.showInvalidPersonalDataBirthday(mContext.getString(R.string.REQUIRED), valid);
            valid = false;
        }
        // The e-mail is optional. It is matched against Patterns.EMAIL_ADDRESS only when
        // non-empty.
        if (!TextUtils.isEmpty(viewData.getEmail())
                && !Patterns.EMAIL_ADDRESS.matcher(viewData.getEmail()).matches() && view != null) {
            this.view.showInvalidPersonalDataEmail(mContext.getString(R.string.USER_PROFILE_REGISTRATION_KO_WRONG_EMAIL), valid);
            valid = false;
        }
        return valid;
    }

    /**
     * Each contact must have first name, last name and phone all empty or all filled. The variable
     * allEmpty is true whenever the three flags are equal, so "all filled" passes too. For
     * example, a name and surname with no phone gives allEmpty false and phoneEmpty true, so the
     * contact is marked invalid. A contact with only a first name fails twice, so
     * showInvalidContact1 is called twice. Unlike validateViewData, a null view still leaves the
     * result false.
     */
    private boolean validateContactData(EmergencyContactViewModel contact1, EmergencyContactViewModel contact2) {
        boolean valid = true;
        boolean firstNameEmpty = TextUtils.isEmpty(contact1.getFirstName());
        boolean lastNameEmpty = TextUtils.isEmpty(contact1.getLastName());
        boolean phoneEmpty = TextUtils.isEmpty(contact1.getPhone());

        //Los campos del contacto deben estar todos vacíos o todos rellenos
        boolean allEmpty = (firstNameEmpty == lastNameEmpty) && (lastNameEmpty == phoneEmpty);

        if (firstNameEmpty && !allEmpty) {
            if(view != null) {
                view.showInvalidContact1();
            }
            valid = false;
        }
        if (lastNameEmpty && !allEmpty) {
            if(view != null) {
                view.showInvalidContact1();
            }
            valid = false;
        }
        if (phoneEmpty && !allEmpty) {
            if(view != null) {
                view.showInvalidContact1();
            }
            valid = false;
        }

        // The same three flags are reused for contact 2, which is checked independently of contact
        // 1.
        firstNameEmpty = TextUtils.isEmpty(contact2.getFirstName());
        lastNameEmpty = TextUtils.isEmpty(contact2.getLastName());
        phoneEmpty = TextUtils.isEmpty(contact2.getPhone());

        allEmpty = (firstNameEmpty == lastNameEmpty) && (lastNameEmpty == phoneEmpty);

        if (firstNameEmpty && !allEmpty) {
            if (view != null) {
                view.showInvalidContact2();
            }
            valid = false;
        }
        if (lastNameEmpty && !allEmpty) {
            if (view != null) {
                view.showInvalidContact2();
            }
            valid = false;
        }
        if (phoneEmpty && !allEmpty) {
            if (view != null) {
                view.showInvalidContact2();
            }
            valid = false;
        }

        return valid;
    }

    /**
     * Takes the selected local user's remote id and asks RequestSecureActionToken for an
     * e-mail-change action. A true result shows the success message and false shows the error
     * message. onError only hides loading and shows nothing.
     */
    public void requestEmailChange() {
        if(view != null){
            view.showLoading();
        }
        new UserModel().getSelectedObservable()
                .flatMap(new Func1<LocalUserEntity, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(LocalUserEntity localUserEntity) {
                        return new RequestSecureActionToken().emailChange(localUserEntity.getRemoteId());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        if(view != null){
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(view != null){
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(Boolean success) {
                        if(view != null){
                            view.hideLoading();
                            if(success){
                                view.showMessage(R.string.GLOBAL_SUCCESS);
                            } else {
                                view.showMessage(R.string.ERROR);
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as requestEmailChange, but it requests the remote delete action by remote id.
     * onDeleteUser, in contrast, deletes the local user by localUserId.
     */
    public void requestDeleteUser() {
        if(view != null){
            view.showLoading();
        }
        new UserModel().getSelectedObservable()
                .flatMap(new Func1<LocalUserEntity, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(LocalUserEntity localUserEntity) {
                        return new RequestSecureActionToken().deleteUser(localUserEntity.getRemoteId());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        if(view != null){
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(view != null){
                            view.hideLoading();
                        }
                    }

                    @Override
                    public void onNext(Boolean success) {
                        if(view != null){
                            view.hideLoading();

                            if(success){
                                view.showMessage(R.string.GLOBAL_SUCCESS);
                            } else {
                                view.showMessage(R.string.ERROR);
                            }
                        }
                    }
                });
    }

    /**
     * Contract the form screen implements: getters supply the form for validation and saving, and
     * the update and show calls receive loaded data and validation errors.
     */
    public interface UserFormViewInterface extends BaseView {

        PersonalDataViewModel getPersonalData();

        EmergencyContactViewModel getEmergencyContact1();

        EmergencyContactViewModel getEmergencyContact2();

        void updatePersonalData(PersonalDataViewModel personalData);

        void updateContact1(EmergencyContactViewModel emergencyContactViewModel);

        void updateContact2(EmergencyContactViewModel emergencyContactViewModel);

        void updateLocation(String location);

        /**
         * In these error calls, scroll is true only for the first failing personal-data field
         * found by validateViewData; zip-code and phone errors always pass false.
         */
        void showInvalidPersonalDataZipCode(String message, boolean scroll);

        void showInvalidPersonalDataFirstName(String message, boolean scroll);

        void showInvalidPersonalDataLastName(String message, boolean scroll);

        void showInvalidPersonalDataBirthday(String message, boolean scroll);

        void showInvalidPersonalDataEmail(String message, boolean scroll);

        /**
         * Contact errors carry no message, and validateContactData may call them more than once
         * for the same contact.
         */
        void showInvalidContact1();

        void showInvalidContact2();

        void userDataStored();

        /**
         * Together with showRegisterButton and showSecureActionButtons, this is set only by
         * requestCurrentUser after the user is loaded and synced.
         */
        void showDeleteButton(boolean show);

        void showRegisterButton(boolean show);

        void showSecureActionButtons(boolean show);

        void showInvalidPhone(String message, boolean scroll);

        /**
         * Called on any onNext from the local delete, while loading is still showing.
         */
        void userDeleted();
    }
}
