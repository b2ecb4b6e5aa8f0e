/*
 * Loads the selected local user and feeds the contacts screen with profile data and photo, the
 * emergency contact list and, when present, the doctor list. requestContactsData fetches on an io
 * thread, maps entities to view models on the main thread and keeps the user data in a field. The
 * dial methods read from that field, so callProfile, callContact1 and callContact2 do nothing
 * until a load has delivered data. The two emergency numbers come from constants and can be
 * dialled at any time. setView should be called before loading, since results that arrive with no
 * view are dropped.
 */
package es.lorroto.allergiepass.presentation.user.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.Constants;
import es.lorroto.allergiepass.data.jsonentity.AllUserDataEntity;
import es.lorroto.allergiepass.data.jsonentity.DoctorEntity;
import es.lorroto.allergiepass.data.jsonentity.EmergencyContactEntity;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.domain.UserModel;
import es.lorroto.allergiepass.domain.model.mapper.EmergencyContactMapper;
import es.lorroto.allergiepass.domain.model.mapper.PersonalDataMapper;
import es.lorroto.allergiepass.presentation.Navigator;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.doctor.view.DoctorItemViewModel;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;
import es.lorroto.allergiepass.presentation.ui.base.BaseView;
import es.lorroto.allergiepass.presentation.viewmodel.EmergencyContactViewModel;
import es.lorroto.allergiepass.presentation.viewmodel.PersonalDataViewModel;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactsPresenter implements BasePresenter {

    /**
     * =========
     * CALLBACKS
     * =========
     */

    public interface ContactsView extends BaseView{
        /**
         * Receives doctors already wrapped as recycler item models.
         */
        void updateDoctors(List<RecyclerViewItemModel> doctors);

        void updateEmergencyContacts(List<EmergencyContactViewModel> contactsList);

        void updateProfile(PersonalDataViewModel personalData, Bitmap userPhoto);
    }

    /**
     * ======
     * VARS
     * ======
     */

    private Context context;
    private ContactsView view;
    private Navigator mNavigator;
    /**
     * Set only by a load that completes while a view is attached; null before that.
     */
    private AllUserDataEntity userData;

    public ContactsPresenter(Context context) {
        this.context = context;
    }

    public void setView(ContactsView view) {
        this.view = view;
    }

    public void requestContactsData(){
        if (view != null){
            // showLoading is paired with hideLoading in both onError and onNext; onCompleted
            // leaves the indicator alone.
            view.showLoading();
        }
        final UserModel userModel = new UserModel();
        userModel.getSelectedObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LocalUserEntity>() {
            @Override
            public void onCompleted() {
                //do nothing
            }

            @Override
            public void onError(Throwable e) {
                if (view != null){
                    view.hideLoading();
                    view.showException(e);
                }
            }

            @Override
            public void onNext(LocalUserEntity localUserEntity) {
                if (view != null) {
                    view.hideLoading();
                    // userData is stored only while a view is attached, so a result that arrives
                    // after the view is gone leaves the previous value in place.
                    userData = localUserEntity.getUserData();

                    PersonalDataViewModel profile = new PersonalDataMapper().transformEntity(userData.getPersonalData());
                    view.updateProfile(profile, localUserEntity.getPhotoPreview());

                    List<EmergencyContactViewModel> emergencyContactsList = new ArrayList<EmergencyContactViewModel>();

                    EmergencyContactMapper emergencyContactMapper = new EmergencyContactMapper();

                    // A null or empty contact list still yields an empty list, so the view is told
                    // about contacts even when there are none.
                    if(userData.getEmergencyContacts()!=null&&userData.getEmergencyContacts().size()>0) {
                        for (EmergencyContactEntity ec : userData.getEmergencyContacts()) {
                            emergencyContactsList.add(emergencyContactMapper.transformEntity(ec));
                        }
                    }

                    view.updateEmergencyContacts(emergencyContactsList);

                    // With no doctors, updateDoctors is not called and the view keeps whatever it
                    // showed before.
                    if (userData.getDoctors() != null){
                        List<RecyclerViewItemModel> doctors = new ArrayList<RecyclerViewItemModel>();
                        for (DoctorEntity d : userData.getDoctors()){
                            // Every doctor item gets the same localized title string.
                            doctors.add(new DoctorItemViewModel(d, context.getString(R.string.DOCTOR_DATA_TITLE)));
                        }
                        view.updateDoctors(doctors);
                    }
                }
            }
        });
    }

    @Override
    public void pause() {
        //do nothing
    }

    @Override
    public void resume() {
        //do nothing
    }

    /**
     * ==========
     * NAVIGATION
     * ==========
     */

    private Navigator getNavigator(){
        // Created once from the context passed to the constructor and reused by every dial method.
        if (mNavigator == null){
            mNavigator = new Navigator(context);
        }
        return mNavigator;
    }

    public void callEmergencyHealth() {
        getNavigator().openDialPhone(Constants.EMERGENCY_HEATLTH_PHONE);
    }

    public void callEmergencyInternational() {
        getNavigator().openDialPhone(Constants.EMERGENCY_INTERNATIONAL_PHONE);
    }

    public void callProfile() {
        if (userData != null && userData.getPersonalData() != null){
            getNavigator().openDialPhone(userData.getPersonalData().getPhone());
        }
    }

    /**
     * Index 0 is read only after the size check passes, so an empty or missing contact list does
     * nothing.
     */
    public void callContact1() {
        // Get first emergency contact phone
        if(userData!=null&&userData.getEmergencyContacts()!= null && userData.getEmergencyContacts().size()>0) {
            getNavigator().openDialPhone(userData.getEmergencyContacts().get(0).getPhone());
        }
    }

    /**
     * Index 1 needs at least two contacts, so with a single contact nothing is dialled.
     */
    public void callContact2() {
        // Get second emergency contact phone
        if(userData!=null&&userData.getEmergencyContacts()!= null && userData.getEmergencyContacts().size()>1) {
            getNavigator().openDialPhone(userData.getEmergencyContacts().get(1).getPhone());
        }
    }

    public void onEditUser(){
        getNavigator().openPersonalData(1L);
    }

}
