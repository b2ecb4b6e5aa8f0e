/*
 * Shows the selected user's contact sheet: their personal profile, up to two emergency contacts
 * and a list of doctors. onCreate binds the layout and labels the screen with the selected user,
 * and closes at once if none is selected. Each onResume asks a lazily created ContactsPresenter to
 * load data. The presenter pushes that data back through updateProfile, updateEmergencyContacts
 * and updateDoctors. Click handlers forward to presenter methods, and a reported exception closes
 * the screen.
 */
package es.lorroto.allergiepass.presentation.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.jsonentity.GenderTypeEntity;
import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.doctor.view.DoctorItemView;
import es.lorroto.allergiepass.presentation.ui.activity.BaseActivity;
import es.lorroto.allergiepass.presentation.user.presenter.ContactsPresenter;
import es.lorroto.allergiepass.presentation.viewmodel.EmergencyContactViewModel;
import es.lorroto.allergiepass.presentation.viewmodel.PersonalDataViewModel;
import es.lorroto.allergiepass.util.DateUtils;
import es.lorroto.allergiepass.util.ViewUtils;

import java.util.Date;
import java.util.List;

public class ContactsActivity extends BaseActivity implements ContactsPresenter.ContactsView {

    /**
     * Non-private because ContactsActivity$$ViewBinder assigns these fields directly and nulls
     * them on unbind.
     */
    @BindView(R.id.toolbar) protected Toolbar toolbar;

    @BindView(R.id.contacts_user) protected TextView mUser;
    @BindView(R.id.contacts_edit_button) protected Button mEditButton;

    @BindView(R.id.contacts_profile_action) protected Button mProfileAction;
    @BindView(R.id.contacts_profile_image) protected ImageView mProfilePhoto;
    @BindView(R.id.contacts_profile_fullname) protected TextView mProfileFullName;
    @BindView(R.id.contacts_profile_fulladdress) protected TextView mProfileFullAddress;
    @BindView(R.id.contacts_profile_phone) protected TextView mProfilePhone;
    @BindView(R.id.contacts_profile_age) protected TextView mProfileAgeData;
    @BindView(R.id.contacts_profile_weightdata) protected TextView mProfileWeightData;

    /**
     * Placeholder that stays visible until some emergency contact shows a phone number.
     */
    @BindView(R.id.contacts_empty) protected View mContactsEmpty;
    @BindView(R.id.contacts_contact1_container) protected View mContact1Container;
    @BindView(R.id.contacts_contact1_action) protected Button mContact1Action;
    @BindView(R.id.contacts_contact1_relation) protected TextView mContact1Relation;
    @BindView(R.id.contacts_contact1_name) protected TextView mContact1Name;
    @BindView(R.id.contacts_contact1_phone) protected TextView mContact1Phone;
    @BindView(R.id.contacts_contact2_container) protected View mContact2Container;
    @BindView(R.id.contacts_contact2_action) protected Button mContact2Action;
    @BindView(R.id.contacts_contact2_relation) protected TextView mContact2Relation;
    @BindView(R.id.contacts_contact2_name) protected TextView mContact2Name;
    @BindView(R.id.contacts_contact2_phone) protected TextView mContact2Phone;

    @BindView(R.id.contacts_doctors_layout) protected LinearLayout doctorsLayout;

    /**
     * Created on first use by getPresenter, not in onCreate.
     */
    private ContactsPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        // Must follow setContentView so the ids resolve; binding throws if the layout lacks any
        // bound id.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.USER_CONTACTS_TITLE);
        }

        LocalUserEntity currentUser = LocalStorage.getInstance().getSelectedUser();
        // Without a selected user there is nothing to show, so the activity closes.
        if (currentUser == null) {
            finish();
        } else {
            String name = currentUser.getRegisteredEmail();
            if (!TextUtils.isEmpty(currentUser.getName())) {
                name = currentUser.getName();
            }
            if (!TextUtils.isEmpty(name)) {
                mUser.setText(getString(R.string.CURRENT_USER_NAME_LABEL) + " " + name);
            }
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Data is requested again on every resume, so anything changed while the screen was in the
        // background is shown on return.
        getPresenter().requestContactsData();
    }

    /**
     * Lazy creation keeps one presenter per activity instance, wired to this view before its first
     * use.
     */
    private ContactsPresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new ContactsPresenter(this);
            mPresenter.setView(this);
        }
        return mPresenter;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back, and the result of super is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * These handlers use mPresenter directly and rely on onResume having created it before any
     * click.
     */
    @OnClick(R.id.contacts_edit_button) protected void onClickEditUser() {
        mPresenter.onEditUser();
    }

    @OnClick(R.id.contacts_emergency_health_action) protected void onClickEmergencyHealthAction() {
        mPresenter.callEmergencyHealth();
    }

    @OnClick(R.id.contacts_emergency_international_action) protected void onClickEmergencyInternationalAction() {
        mPresenter.callEmergencyInternational();
    }

    @OnClick(R.id.contacts_profile_action) protected void onClickProfileAction() {
        mPresenter.callProfile();
    }

    @OnClick(R.id.contacts_contact1_action) protected void onClickContact1Action() {
        mPresenter.callContact1();
    }

    @OnClick(R.id.contacts_contact2_action) protected void onClickContact2Action() {
        mPresenter.callContact2();
    }

    @Override
    public void updateProfile(PersonalDataViewModel personalData, Bitmap bitmap) {
        // A null model leaves every profile view as it was.
        if (personalData != null) {

            //Full name
            String text = personalData.getFirstName() + " " + personalData.getLastName();
            ViewUtils.setOrHideText(mProfileFullName, text);

            //Address
            text = personalData.getAddress() + "\n" + personalData.getZipCode() + " " + personalData.getCity();
            ViewUtils.setOrHideText(mProfileFullAddress, text);

            //Phone
            if (ViewUtils.setOrHideText(mProfilePhone, personalData.getPhone())) {
                // The profile action button is shown only when setOrHideText reports true for the
                // phone, so the button never appears without a number.
                mProfileAction.setVisibility(View.VISIBLE);
            } else {
                mProfileAction.setVisibility(View.GONE);
            }

            //Birthday data
            text = "";
            // Builds the label and the date, plus the age when the date parses with the dateFormat
            // resource, e.g. the date followed by " (34 ", the years-old label and ")". Without a
            // birthday the text stays empty for setOrHideText.
            if (!TextUtils.isEmpty(personalData.getBirthday())) {
                text = getString(R.string.USER_CONTACTS_USER_BIRTHDATE) + ": ";
                if (!TextUtils.isEmpty(personalData.getBirthday())) {
                    text += personalData.getBirthday();
                    Date birthdayDate = DateUtils.getDateFromString(personalData.getBirthday(), R.string.dateFormat);
                    if (birthdayDate != null) {
                        int age = DateUtils.getAge(birthdayDate);
                        text += " (" + age + " " + getString(R.string.USER_CONTACTS_USER_YEARS_OLD) + ")";
                    }
                }
            }
            ViewUtils.setOrHideText(mProfileAgeData, text);

            //Weight
            text = "";
            // Null and non-positive weights leave the text empty. Otherwise the weight goes
            // through the USER_PROFILE_USERDATA_WEIGHT format, and the measurement date is added
            // in parentheses only when present.
            if (personalData.getWeight() != null && personalData.getWeight() > 0) {
                text = getString(R.string.USER_CONTACTS_USER_WEIGHT) + ": " + String.format(getString(R.string.USER_PROFILE_USERDATA_WEIGHT), personalData.getWeight());
                if (!TextUtils.isEmpty(personalData.getWeightDate())) {
                    text += " (" + getString(R.string.USER_CONTACTS_USER_MEASURED_ON) + " " + personalData.getWeightDate() + ")";
                }
            }
            ViewUtils.setOrHideText(mProfileWeightData, text);

            //Photo
            if (bitmap != null) {
                mProfilePhoto.setImageBitmap(bitmap);
            } else {
                // Without a photo, a default drawable is chosen: the woman image for Female and
                // the man image for any other gender, including null. Glide loads it
                // center-cropped to 256 by 256 pixels with a cross-fade.
                int resDrawable = R.drawable.profile_man;
                if (personalData.getGender() == GenderTypeEntity.Female) {
                    resDrawable = R.drawable.profile_woman;
                }
                Glide.with(this).load(resDrawable).centerCrop()
                        .override(256, 256).crossFade().into(mProfilePhoto);
            }
        }
    }

    @Override
    public void updateEmergencyContacts(List<EmergencyContactViewModel> emergencyContacts) {
        // Resets to the empty state first, so a shorter list on a later call does not leave old
        // contacts visible.
        mContact1Container.setVisibility(View.GONE);
        mContact2Container.setVisibility(View.GONE);
        mContact1Action.setVisibility(View.GONE);
        mContact2Action.setVisibility(View.GONE);
        mContactsEmpty.setVisibility(View.VISIBLE);

        // A null or empty list keeps the reset state, with both containers hidden and the
        // placeholder shown.
        if (emergencyContacts == null || emergencyContacts.size() == 0) {
            //no contacts to show
        } else {
            EmergencyContactViewModel contact1 = emergencyContacts.get(0);
            // A non-empty contact gets its container even without a phone, but only a shown phone
            // reveals the call button and hides the placeholder.
            if (!contact1.isEmpty()) {
                mContact1Container.setVisibility(View.VISIBLE);
                ViewUtils.setOrHideText(mContact1Relation, contact1.getRelationStringRes());
                ViewUtils.setOrHideText(mContact1Name, contact1.getFirstName() + " " + contact1.getLastName());
                if (ViewUtils.setOrHideText(mContact1Phone, contact1.getPhone())) {
                    mContact1Action.setVisibility(View.VISIBLE);
                    mContactsEmpty.setVisibility(View.GONE);
                }
            }

            // Only the first two entries are used; in a list of three, the third is ignored.
            if (emergencyContacts.size() >= 2) {
                EmergencyContactViewModel contact2 = emergencyContacts.get(1);
                if (!contact2.isEmpty()) {
                    mContact2Container.setVisibility(View.VISIBLE);
                    ViewUtils.setOrHideText(mContact2Relation, contact2.getRelationStringRes());
                    ViewUtils.setOrHideText(mContact2Name, contact2.getFirstName() + " " + contact2.getLastName());
                    if (ViewUtils.setOrHideText(mContact2Phone, contact2.getPhone())) {
                        mContact2Action.setVisibility(View.VISIBLE);
                        mContactsEmpty.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void updateDoctors(List<RecyclerViewItemModel> doctors) {
        // Cleared first so that each load on resume replaces the rows instead of adding
        // duplicates.
        doctorsLayout.removeAllViews();

        // Adds one DoctorItemView per model, in list order.
        for (RecyclerViewItemModel doctor : doctors) {
            DoctorItemView view = new DoctorItemView(this);
            view.setData(doctor);
            doctorsLayout.addView(view);
        }
    }

    @Override
    public void showException(Throwable t) {
        // After the base handling, the screen closes.
        super.showException(t);
        finish();
    }
}
