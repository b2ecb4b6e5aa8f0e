/*
 * Screen for adding, registering or editing a user profile made of personal data and two emergency
 * contacts. onCreate binds the views, and initViews sets up date pickers, the mode read from the
 * launching intent, and the validation and change listeners; when an id extra is present, the user
 * is loaded on the first onResume. As the view of UserFormPresenter and SecureActionsPresenter, it
 * exposes the form through getPersonalData and the getEmergencyContact methods, and it receives
 * data, field errors and outcomes through the update, showInvalid, userDataStored and userDeleted
 * methods. Edits set a shared dirty flag that back navigation checks. The photo flow runs
 * permission check, camera, crop and preview load across takePhoto, onRequestPermissionsResult and
 * onActivityResult.
 */
package es.lorroto.allergiepass.presentation.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.soundcloud.android.crop.Crop;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.jsonentity.GenderTypeEntity;
import es.lorroto.allergiepass.domain.model.RelationshipType;
import es.lorroto.allergiepass.domain.model.SecureActionType;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;
import es.lorroto.allergiepass.presentation.ui.fragment.ConfirmDialogFragment;
import es.lorroto.allergiepass.presentation.user.presenter.SecureActionsPresenter;
import es.lorroto.allergiepass.presentation.user.presenter.UserFormPresenter;
import es.lorroto.allergiepass.presentation.viewmodel.EmergencyContactViewModel;
import es.lorroto.allergiepass.presentation.viewmodel.PersonalDataViewModel;
import es.lorroto.allergiepass.util.Camera;
import es.lorroto.allergiepass.util.DateUtils;
import es.lorroto.allergiepass.util.ViewUtils;
import es.lorroto.allergiepass.util.permissions.PermissionStatus;
import es.lorroto.allergiepass.util.permissions.PermissionsHelper;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

/**
 * Both presenters are created lazily and given this activity as their view, so a button click can
 * be what first creates one.
 */
public class UserFormActivity extends BaseToolbarActivity
        implements UserProfileMvp.View, SecureActionsPresenter.SecureActionsView {

    /**
     * Request code for the camera intent; onActivityResult matches it to start cropping.
     */
    private static final int REQUEST_PICTURE = 5;
    /**
     * Request code passed to PermissionsHelper and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_TAKE_PHOTO_PERMISSION = 2;

    /**
     * Only the presence of this extra is checked. It switches the title to edit mode and schedules
     * loading the current user in onResume, and its value is not read here.
     */
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    /**
     * Boolean extra; true hides the save action and shows the register button instead.
     */
    public static final String EXTRA_REGISTER = "EXTRA_REGISTER";
    /**
     * Used as a request code: a result with this code and RESULT_OK finishes this form with
     * RESULT_OK as well.
     */
    public static final int REGISTER_RESULT = 1000;

    @BindView(R.id.add_user_gender_radiogroup)
    protected RadioGroup mGenderRadioGroup;

    @BindView(R.id.add_user_name)
    protected EditText mFirstName;

    @BindView(R.id.add_user_surname)
    protected EditText mLastName;

    @BindView(R.id.add_user_birthday)
    protected EditText mBirthday;

    @BindView(R.id.add_user_address)
    protected EditText mAddress;

    @BindView(R.id.add_user_zip)
    protected EditText mZip;

    @BindView(R.id.add_user_city)
    protected EditText mCity;

    @BindView(R.id.add_user_email)
    protected EditText mEmail;

    @BindView(R.id.add_user_phone)
    protected EditText mPhone;

    @BindView(R.id.add_user_weight)
    protected EditText mWeight;

    @BindView(R.id.add_user_measure)
    protected EditText mMeasureDate;

    @BindView(R.id.add_user_image)
    protected ImageView mUserPhoto;

    @BindView(R.id.add_user_contact_1_relation)
    protected Spinner mContact1Relation;

    @BindView(R.id.add_user_contact_1_name)
    protected EditText mContact1FirstName;

    @BindView(R.id.add_user_contact_1_surname)
    protected EditText mContact1LastName;

    @BindView(R.id.add_user_contact_1_phone)
    protected EditText mContact1Phone;

    @BindView(R.id.add_user_contact_2_relation)
    protected Spinner mContact2Relation;

    @BindView(R.id.add_user_contact_2_name)
    protected EditText mContact2FirstName;

    @BindView(R.id.add_user_contact_2_surname)
    protected EditText mContact2LastName;

    @BindView(R.id.add_user_contact_2_phone)
    protected EditText mContact2Phone;

    @BindView(R.id.user_action_save)
    protected View mActionSave;

    @BindView(R.id.user_action_delete)
    protected View mActionDelete;

    @BindView(R.id.user_action_register)
    protected View mActionRegister;

    @BindView(R.id.scrollView)
    protected ScrollView scrollView;

    @BindView(R.id.requestPasswordChangeBtn)
    protected View requestPasswordChangeBtn;

    @BindView(R.id.requestEmailChangeBtn)
    protected View requestEmailChangeBtn;

    @BindView(R.id.requestDeleteUserBtn)
    protected View requestDeleteUserBtn;

    @BindView(R.id.contact1card)
    protected View contact1Container;

    @BindView(R.id.contact2card)
    protected View contact2Container;

    //
    // Members
    //
    private UserProfileMvp.Presenter presenter;
    private SecureActionsPresenter secureActionsPresenter;
    /**
     * Taken from EXTRA_REGISTER; decides whether the menu action registers or saves.
     */
    private boolean mIsRegisteringNewUser;
    /**
     * Last cropped photo once Glide has loaded it. While it is non-null, the gender listener stops
     * replacing the image with a placeholder.
     */
    private Bitmap mPreviewBitmap;
    /**
     * True once a crop result arrives; only then does getPersonalData include mPreviewBitmap.
     */
    private boolean isPhotoUpdated;
    /**
     * Set by every edit watcher and reset after data is loaded; back navigation asks for
     * confirmation while it is true.
     */
    private boolean isDataChanged;
    /**
     * Set in initViews and consumed by the first onResume. The user is fetched once, so later
     * resumes, such as returning from the camera, do not overwrite edits.
     */
    private boolean needRequestData;


     //
    // ButterKnife event handlers
    //

    @OnClick(R.id.add_user_image_button)
    protected void onClickUserPhoto() {
        takePhoto();
    }

    @OnClick(R.id.user_action_save)
    protected void onClickSave() {
        // The save button always goes to onSave; registration goes through the menu action or the
        // register button instead.
        getPresenter().onSave();
    }

    @OnClick(R.id.requestPasswordChangeBtn)
    protected void onClickRequestPasswordChange() {
        getSecureActionsPresenter().requestPasswordChange();
    }

    @OnClick(R.id.requestEmailChangeBtn)
    protected void onClickRequestEmailChange() {
        getSecureActionsPresenter().requestEmailChange();
    }

    @OnClick(R.id.requestDeleteUserBtn)
    protected void onClickRequestDeleteUser() {
        getSecureActionsPresenter().requestDeleteUser();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_form);
        // Binding must follow setContentView, because the lookups search the inflated layout. It
        // must also precede initViews, which uses the bound fields.
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected String getToolbarTitleString() {
        return getString(R.string.USERPROFILE_TITLE);
    }


    /**
     * Created on first use and then reused, so every call site shares one presenter wired to this
     * view.
     */
    private UserProfileMvp.Presenter getPresenter() {
        if (presenter == null) {
            presenter = new UserFormPresenter(this);
            presenter.setView(this);
        }
        return presenter;
    }

    private SecureActionsPresenter getSecureActionsPresenter() {
        if (secureActionsPresenter == null) {
            secureActionsPresenter = new SecureActionsPresenter();
            secureActionsPresenter.setView(this);
        }
        return secureActionsPresenter;
    }

    private void initViews() {
        // Default spinner positions give the two contacts different relationships, positions 0 and
        // 1 in RelationshipType order.
        mContact1Relation.setSelection(0);
        mContact2Relation.setSelection(1);

        Calendar startDate1 = Calendar.getInstance();
        // Calendar months are zero-based, so this start date is 1 January 1975; the measurement
        // date below starts at today.
        startDate1.set(1975, 0, 1);
        DateUtils.initDateEditText(mBirthday, mAddress, startDate1);
        Calendar startDate2 = Calendar.getInstance();
        DateUtils.initDateEditText(mMeasureDate, startDate2);

        // Request user data if editing
        if (getIntent().hasExtra(EXTRA_USER_ID)) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.USERPROFILE_TITLE));
            }
            // The fetch is deferred to onResume rather than done here.
            needRequestData = true;
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.USERPROFILE_ADD_TITLE));
            }
        }
        // Register or edit user data
        mIsRegisteringNewUser = false;
        if (getIntent().hasExtra(EXTRA_REGISTER)) {
            // A false value behaves like a missing extra: normal edit or add mode with the save
            // action visible.
            mIsRegisteringNewUser = getIntent().getExtras().getBoolean(EXTRA_REGISTER);
            if (mIsRegisteringNewUser) {
                mActionSave.setVisibility(View.GONE);
            }
        }
        // Called in both modes, so the register button is either shown and wired, or hidden with
        // its listener removed.
        showRegisterButton(mIsRegisteringNewUser);

        // Validate zip code
        mZip.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not needed
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setDirtyPersonalData(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The presenter validates the full text after every change, so zip errors appear
                // while typing.
                getPresenter().validateZipCode(s.toString());
            }
        });
        // Validate phone
        mPhone.setOnFocusChangeListener(ViewUtils.phoneFieldFocusListener);
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not needed
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setDirtyPersonalData(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The phone field gets the same dirty-plus-validate pair as the zip field, while
                // ViewUtils.phoneFieldFocusListener handles focus separately.
                getPresenter().validatePhone(s.toString());
            }
        });
        // required hints
        ViewUtils.setHintRequired(mFirstName);
        ViewUtils.setHintRequired(mLastName);
        ViewUtils.setHintRequired(mBirthday);
        // Change icon on gender change
        mGenderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking a button from code, as updatePersonalData does, also lands here and
                // marks the form dirty until that caller resets the flag.
                setDirtyPersonalData(true);
                // A cropped photo takes precedence over the gender placeholder; with no preview,
                // the image follows the checked button.
                if (mPreviewBitmap == null) {
                    // Man is the default, which also covers the case where no button is checked
                    // and the id is -1.
                    int resDrawable = R.drawable.profile_man;
                    switch (mGenderRadioGroup.getCheckedRadioButtonId()) {
                        case R.id.user_gender_male:
                            resDrawable = R.drawable.profile_man;
                            break;
                        case R.id.user_gender_female:
                            resDrawable = R.drawable.profile_woman;
                            break;
                    }
                    Glide.with(UserFormActivity.this)
                            .load(resDrawable)
                            .centerCrop()
                            .crossFade()
                            .into(mUserPhoto);
                }
            }
        });

        // Check data changed
        mCity.addTextChangedListener(dirtyPersonalDataWatcher);
        // These fields share dirtyPersonalDataWatcher, a field initialiser that already exists by
        // the time initViews runs.
        mEmail.addTextChangedListener(dirtyPersonalDataWatcher);
        mFirstName.addTextChangedListener(dirtyPersonalDataWatcher);
        mLastName.addTextChangedListener(dirtyPersonalDataWatcher);
        mAddress.addTextChangedListener(dirtyPersonalDataWatcher);
        mWeight.addTextChangedListener(dirtyPersonalDataWatcher);
        mMeasureDate.addTextChangedListener(dirtyPersonalDataWatcher);

        // Contacts hints
        ViewUtils.setHintRequired(mContact1FirstName);
        ViewUtils.setHintRequired(mContact1LastName);
        ViewUtils.setHintRequired(mContact1Phone);
        ViewUtils.setHintRequired(mContact2FirstName);
        ViewUtils.setHintRequired(mContact2LastName);
        ViewUtils.setHintRequired(mContact2Phone);

        // RxBinding validation for contact 1
        setContactValidationEvents(mContact1FirstName, mContact1LastName, mContact1Phone);
        // RxBinding validation for contact 2
        setContactValidationEvents(mContact2FirstName, mContact2LastName, mContact2Phone);
    }

    /**
     * Validates one emergency contact as a group: it is valid when its three fields are all empty
     * or all filled, and an empty field shows REQUIRED only while the group is invalid. For
     * example, name "Ana" with an empty surname and phone gives empties (false, true, true), so
     * the group is invalid; the name stays clear while surname and phone get the error. Clearing
     * the name makes all three empty, the group valid, and every error is removed.
     */
    private void setContactValidationEvents(final EditText firstName, final EditText lastName, final EditText phone) {
        final Func1<TextViewTextChangeEvent, Boolean> isTextViewEmpty = new Func1<TextViewTextChangeEvent, Boolean>() {
            @Override
            public Boolean call(TextViewTextChangeEvent textViewTextChangeEvent) {
                // RxTextView emits the current text on subscription, so the checks run at once for
                // the initial field contents.
                return textViewTextChangeEvent.text().length() == 0;
            }
        };

        Observable<TextViewTextChangeEvent> fistNameObservable = RxTextView.textChangeEvents(firstName);
        Observable<TextViewTextChangeEvent> lastNameObservable = RxTextView.textChangeEvents(lastName);
        Observable<TextViewTextChangeEvent> phoneObservable = RxTextView.textChangeEvents(phone);

        // true if all empty or all with value
        Observable<Boolean> validContact1Observable = Observable.combineLatest(
                fistNameObservable.map(isTextViewEmpty),
                lastNameObservable.map(isTextViewEmpty),
                phoneObservable.map(isTextViewEmpty), new Func3<Boolean, Boolean, Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean tv1Empty, Boolean tv2Empty, Boolean tv3Empty) {
                return tv1Empty == tv2Empty && tv2Empty == tv3Empty;
            }
        });

        // each field is valid if it has a value or the whole contact is valid
        validContactField(validContact1Observable, fistNameObservable.map(isTextViewEmpty), firstName).subscribe();
        // Each subscribe starts its own chain; validContactField returns an observable that does
        // nothing until subscribed.
        validContactField(validContact1Observable, lastNameObservable.map(isTextViewEmpty), lastName).subscribe();
        validContactField(validContact1Observable, phoneObservable.map(isTextViewEmpty), phone).subscribe();

        // detect dirty personal data
        Observable.merge(fistNameObservable.skip(1), lastNameObservable.skip(1), phoneObservable.skip(1))
                .doOnNext(new Action1<TextViewTextChangeEvent>() {
                    @Override
                    public void call(TextViewTextChangeEvent textViewTextChangeEvent) {
                        // skip(1) on each source drops the event emitted on subscription, so only
                        // later changes mark the form dirty, including text set from code.
                        setDirtyPersonalData(true);
                    }
                }).subscribe();

        // Contact phone fields get the same focus listener as the main phone field.
        phone.setOnFocusChangeListener(ViewUtils.phoneFieldFocusListener);
    }

    /**
     * Combines the group validity with one field's emptiness to decide whether that field is
     * valid, and shows or clears the error as a side effect of each emission. The caller must
     * subscribe for anything to happen.
     */
    private Observable<Boolean> validContactField(Observable<Boolean> validForm,
                                                  Observable<Boolean> emptyField, final EditText editText) {
        return Observable.combineLatest(validForm, emptyField, new Func2<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean validContact, Boolean isEmpty) {
                // A filled field is always valid; an empty one is valid only if the whole contact
                // is empty.
                return !isEmpty || validContact;
            }
        }).doOnNext(new Action1<Boolean>() {
            @Override
            public void call(Boolean isValid) {
                if (isValid) {
                    editText.setError(null);
                } else {
                    editText.setError(getString(R.string.REQUIRED));
                }
            }
        });
    }

    public void setDirtyPersonalData(boolean mDirtyPersonalData) {
        // A plain assignment that records only the latest call, so a reset after loading clears
        // all earlier edit marks.
        isDataChanged = mDirtyPersonalData;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when returning from the camera, crop and token screens; clearing the
        // flag limits the load to the first resume.
        if (needRequestData) {
            getPresenter().requestCurrentUser();
            needRequestData = false;
        }
    }

    private void deleteUserLocal() {
        // Deletion happens only after the user confirms; cancelling leaves everything unchanged.
        ConfirmDialogFragment confirmDiscardDialog = new ConfirmDialogFragment.Builder()
                .setTitle(R.string.DELETE_USER_TITLE)
                .setMessage(R.string.DELETE_USER_TEXT)
                .setPositive(R.string.DELETE)
                .show(this);

        confirmDiscardDialog.setOnConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                getPresenter().onDeleteUser();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_user, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The single menu action follows the mode: onRegister when registering a new user and
        // onSave otherwise. super is called in every case.
        if (item.getItemId() == R.id.action_add_user_secure) {
            if (mIsRegisteringNewUser) {
                getPresenter().onRegister();
            } else {
                getPresenter().onSave();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes at once when nothing has changed. Otherwise a dialog asks first, and only
        // its confirm button finishes the activity.
        if (canClose()) {
            super.onBackPressed();
        } else {
            showConfirmExitDialog();
        }
    }

    private boolean canClose() {
        return !isDataChanged;
    }

    private void showConfirmExitDialog() {
        ConfirmDialogFragment confirmDiscardDialog = new ConfirmDialogFragment.Builder()
                .setTitle(R.string.CREATION_DISCARD_TITLE)
                .setMessage(R.string.CREATION_DISCARD_TEXT)
                .setPositive(R.string.CREATION_DISCARD_ACTION)
                .show(this);

        confirmDiscardDialog.setOnConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    //
    // Create photo
    //


    public void takePhoto() {
        PermissionsHelper permissionsHelper = new PermissionsHelper(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_TAKE_PHOTO_PERMISSION,
                getRootView());
        // Only PERMISSIONS_GRANTED opens the camera here, and other statuses end this method.
        // onRequestPermissionsResult opens the camera later if a REQUEST_TAKE_PHOTO_PERMISSION
        // result grants everything.
        PermissionStatus permissionResult = permissionsHelper.execute();
        if (permissionResult == PermissionStatus.PERMISSIONS_GRANTED) {
            openCamera();
        }
    }

    public void openCamera() {
        try {
            // photoFile is kept in a field because onActivityResult needs the same file to locate
            // the picture.
            photoFile = Camera.createImageFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        startActivityForResult(Camera.photoIntent(this, photoFile), REQUEST_PICTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO_PERMISSION: {
                // Starting from grantResults.length > 0 makes an empty result, as for an
                // interrupted request, count as denied.
                boolean allPermissionsGranted = grantResults.length > 0;
                for (int i = 0, len = permissions.length; i < len; i++) {
                    // A single denied permission is enough to skip the camera.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        allPermissionsGranted = false;
                        break;
                    }
                }

                if (allPermissionsGranted) {
                    openCamera();
                } else {
                    // The indefinite snackbar stays until dismissed, and its action opens the app
                    // settings where the permissions can be granted.
                    Snackbar.make(getRootView(), R.string.GLOBAL_PERMISSIONS_NEEDED, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.ACCEPT, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getNavigator().openAppSettings();
                                }
                            })
                            .show();
                }
                break;
            }
        }
    }

    //
    // On Activity Result
    //


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled camera or crop, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICTURE:
                    String path = null;
                    try {
                        // Resolves the taken picture from photoFile and the returned intent; a
                        // null path or an exception stops the flow before cropping.
                        path = Camera.getPhotoFileFromRequestImageIntent(this, photoFile, data);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (path != null) {
                        Uri sourceUri = Uri.fromFile(new File(path));
                        Uri outputUri = null;
                        try {
                            // The crop output goes to a separate new file, so the camera file
                            // remains the crop source.
                            outputUri = Uri.fromFile(Camera.createImageFile());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (outputUri != null) {
                            // Crops to a square of at most 256 by 256 pixels; the result comes
                            // back to this method under Crop.REQUEST_CROP.
                            Crop.of(sourceUri, outputUri).withMaxSize(256, 256).asSquare().start(this);
                        }
                    }
                    break;
                case Crop.REQUEST_CROP:
                    // The form is marked dirty and the photo as changed as soon as the crop
                    // returns; mPreviewBitmap itself is filled later by the listener below.
                    setDirtyPersonalData(true);
                    isPhotoUpdated = true;
                    Glide.with(UserFormActivity.this).load(Crop.getOutput(data)).asBitmap()
                            .listener(new RequestListener<Uri, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, Uri model, Target<Bitmap> target,
                                                           boolean isFirstResource) {
                                    mPreviewBitmap = null;
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Uri model, Target<Bitmap> target,
                                                               boolean isFromMemoryCache, boolean isFirstResource) {
                                    // The decoded bitmap is kept for getPersonalData. Returning
                                    // false in both callbacks lets Glide still update mUserPhoto
                                    // itself.
                                    mPreviewBitmap = resource;
                                    return false;
                                }
                            })
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mUserPhoto);
                    hideLoading();
                    break;
                case REGISTER_RESULT:
                    // A completed registration screen passes its success on to this activity's
                    // caller.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    //
    // View implementation
    //

    @Override
    public PersonalDataViewModel getPersonalData() {
        PersonalDataViewModel data = new PersonalDataViewModel();

        data.setFirstName(mFirstName.getText().toString());
        data.setLastName(mLastName.getText().toString());
        data.setBirthday(mBirthday.getText().toString());
        data.setAddress(mAddress.getText().toString());
        data.setZipCode(mZip.getText().toString());
        data.setCity(mCity.getText().toString());
        data.setEmail(mEmail.getText().toString());
        data.setPhone(mPhone.getText().toString());
        try {
            // A weight that does not parse, including an empty field, leaves the weight unset on
            // the view model.
            final float weight = Float.valueOf(mWeight.getText().toString());
            data.setWeight(weight);
        } catch (Exception e) {
            // Numeric format exception
        }
        data.setWeightDate(mMeasureDate.getText().toString());
        // With no button checked, gender stays unset.
        switch (mGenderRadioGroup.getCheckedRadioButtonId()) {
            case R.id.user_gender_male:
                data.setGender(GenderTypeEntity.Male);
                break;

            case R.id.user_gender_female:
                data.setGender(GenderTypeEntity.Female);
                break;
        }
        // A photo is sent only when one was cropped during this session; otherwise the photo is
        // null.
        if (isPhotoUpdated) {
            data.setPhoto(mPreviewBitmap);
        } else {
            data.setPhoto(null);
        }
        return data;
    }

    @Override
    public void updatePersonalData(PersonalDataViewModel data) {
        // A null model changes nothing, not even the dirty flag.
        if (data != null) {
            // Set gender and photo
            if (data.getGender() != null) {
                int resDrawable;
                // The placeholder is set only when there is no photo. A null gender skips both
                // the radio button and the image.
                switch (data.getGender()) {
                    case Female:
                        mGenderRadioGroup.check(R.id.user_gender_female);
                        resDrawable = R.drawable.profile_woman;
                        break;

                    case Male:
                    default:
                        mGenderRadioGroup.check(R.id.user_gender_male);
                        resDrawable = R.drawable.profile_man;
                        break;
                }
                if (data.getPhoto() == null) {
                    Glide.with(this).load(resDrawable).centerCrop().crossFade().into(mUserPhoto);
                } else {
                    // If the user has a photo uploaded, put it in the view. The placeholder load
                    // started by the gender listener is cancelled first.
                    Glide.clear(mUserPhoto);
                    mUserPhoto.setImageBitmap(data.getPhoto());
                }
            }
            // Each setText fires the text watchers and marks the form dirty; the reset at the end
            // of this block is what leaves a freshly loaded form clean.
            mFirstName.setText(data.getFirstName());
            mLastName.setText(data.getLastName());
            mBirthday.setText(data.getBirthday());
            mAddress.setText(data.getAddress());
            mZip.setText(data.getZipCode());
            mCity.setText(data.getCity());
            mEmail.setText(data.getEmail());
            mPhone.setText(data.getPhone());
            // A missing weight becomes an empty field rather than the text "null".
            mWeight.setText((data.getWeight() != null) ? String.valueOf(data.getWeight()) : "");
            mMeasureDate.setText(data.getWeightDate());
            setDirtyPersonalData(false);
        }

    }

    @Override
    public void updateContact1(EmergencyContactViewModel data) {
        if (data != null) {
            mContact1FirstName.setText(data.getFirstName());
            mContact1LastName.setText(data.getLastName());
            mContact1Phone.setText(data.getPhone());
            if (data.getRelationship() != null) {
                // The spinner position is the enum ordinal, the mapping getEmergencyContact1
                // reverses, so spinner entries must follow RelationshipType's order.
                mContact1Relation.setSelection(data.getRelationship().ordinal());
            }
            // The reset comes after the setText calls, whose watchers had marked the form dirty.
            setDirtyPersonalData(false);
        }
    }

    @Override
    public void updateContact2(EmergencyContactViewModel data) {
        if (data != null) {
            mContact2FirstName.setText(data.getFirstName());
            mContact2LastName.setText(data.getLastName());
            mContact2Phone.setText(data.getPhone());
            if (data.getRelationship() != null) {
                mContact2Relation.setSelection(data.getRelationship().ordinal());
            }
            setDirtyPersonalData(false);
        }
    }

    @Override
    public EmergencyContactViewModel getEmergencyContact1() {
        EmergencyContactViewModel data = new EmergencyContactViewModel();

        data.setFirstName(mContact1FirstName.getText().toString());
        data.setLastName(mContact1LastName.getText().toString());
        data.setPhone(mContact1Phone.getText().toString());
        // Maps position to enum by index: position 1 gives RelationshipType.values()[1].
        data.setRelationship(RelationshipType.values()[mContact1Relation.getSelectedItemPosition()]);
        return data;
    }

    @Override
    public EmergencyContactViewModel getEmergencyContact2() {
        EmergencyContactViewModel data = new EmergencyContactViewModel();

        data.setFirstName(mContact2FirstName.getText().toString());
        data.setLastName(mContact2LastName.getText().toString());
        data.setPhone(mContact2Phone.getText().toString());
        data.setRelationship(RelationshipType.values()[mContact2Relation.getSelectedItemPosition()]);
        return data;
    }

    @Override
    public void showInvalidPersonalDataFirstName(String message, boolean setFocus) {
        // Always shows the error; setFocus lets the caller move focus to just one of several
        // invalid fields.
        mFirstName.setError(message);
        if (setFocus) {
            mFirstName.requestFocus();
        }
    }

    @Override
    public void showInvalidPersonalDataLastName(String message, boolean setFocus) {
        mLastName.setError(message);
        if (setFocus) {
            mLastName.requestFocus();
        }
    }

    @Override
    public void showInvalidPersonalDataBirthday(String message, boolean setFocus) {
        mBirthday.setError(message);
        if (setFocus) {
            mBirthday.requestFocus();
        }
    }

    @Override
    public void showInvalidPersonalDataZipCode(String message, boolean setFocus) {
        mZip.setError(message);
        if (setFocus) {
            mZip.requestFocus();
        }
    }

    @Override
    public void showInvalidPhone(String message, boolean setFocus) {
        mPhone.setError(message);
        if (setFocus) {
            mPhone.requestFocus();
        }
    }

    @Override
    public void showInvalidPersonalDataEmail(String message, boolean setFocus) {
        mEmail.setError(message);
        if (setFocus) {
            mEmail.requestFocus();
        }
    }

    @Override
    public void showInvalidContact1() {
        (new Handler()).post(new Runnable() {
            @Override
            public void run() {
                // Runs from a posted Runnable after the current message, then scrolls vertically
                // to the card's top offset within its parent.
                scrollView.smoothScrollTo(0, contact1Container.getTop());
            }
        });
    }

    @Override
    public void showInvalidContact2() {
        (new Handler()).post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, contact2Container.getTop());
            }
        });
    }

    @Override
    public void userDataStored() {
        // A successful save returns RESULT_OK to the launching screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void userDeleted() {
        // Deletion finishes without setting a result.
        finish();
    }

    @Override
    public void updateLocation(String location) {
        // Replacing the city text fires the dirty watcher like a typed edit.
        mCity.setText(location);
    }

    @Override
    public void showRegisterButton(boolean isVisible) {
        // The listener is attached only while the button is visible and removed when it is hidden,
        // so a hidden button triggers no registration.
        if (isVisible) {
            mActionRegister.setVisibility(View.VISIBLE);
            mActionRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPresenter().onRegister();
                }
            });
        } else {
            mActionRegister.setVisibility(View.GONE);
            mActionRegister.setOnClickListener(null);
        }

    }

    @Override
    public void showDeleteButton(boolean isVisible) {
        if (isVisible) {
            mActionDelete.setVisibility(View.VISIBLE);
            // Clicks go through deleteUserLocal, so deletion always asks for confirmation first.
            mActionDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteUserLocal();
                }
            });
        } else {
            mActionDelete.setVisibility(View.GONE);
            mActionDelete.setOnClickListener(null);
        }
    }

    //
    // Secure action buttons
    //

    @Override
    public void showSecureActionButtons(boolean isVisible) {
        // The three secure-action buttons always share one visibility.
        int visibility = isVisible ? View.VISIBLE : View.GONE;

        requestPasswordChangeBtn.setVisibility(visibility);
        requestEmailChangeBtn.setVisibility(visibility);
        requestDeleteUserBtn.setVisibility(visibility);
    }

    @Override
    public void showPasswordChangeRequested() {
        // Each request opens the token entry screen with the matching SecureActionType.
        getNavigator().openInsertTokenActivity(SecureActionType.passwordChange);
    }

    @Override
    public void showEmailChangeRequested() {
        getNavigator().openInsertTokenActivity(SecureActionType.emailChange);
    }

    @Override
    public void showDeleteUserRequested() {
        getNavigator().openInsertTokenActivity(SecureActionType.deleteUser);
    }

    @Override
    public void showConfirmPasswordChange(String token, String user) {

    }

    @Override
    public void showConfirmEmailChange(String token, String user) {

    }

    @Override
    public void showConfirmDeleteUser(String token, String user) {

    }

    // Fields

    private TextWatcher dirtyPersonalDataWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Not needed
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only onTextChanged acts: any text change, typed or set from code, marks the form
            // dirty.
            setDirtyPersonalData(true);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Not needed
        }
    };

    /**
     * Written by openCamera and read in onActivityResult, so it must live across the camera round
     * trip.
     */
    private File photoFile;
}
