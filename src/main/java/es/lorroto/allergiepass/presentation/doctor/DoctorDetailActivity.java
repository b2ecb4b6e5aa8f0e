/*
 * Edits one doctor's details in a form and hands loading, validation, saving and deletion to
 * DoctorDetailPresenter. The presenter reads the form through getDoctorData and answers through
 * the view callbacks, which fill fields, show field errors, report success or set the location.
 * onCreate binds the views and sets up change tracking, and onResume requests the doctor once
 * using the uuid extra. That extra also decides whether the delete button shows. isDataModified
 * records unsaved edits so that going back asks before discarding them.
 */
package es.lorroto.allergiepass.presentation.doctor;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.jsonentity.DoctorEntity;
import es.lorroto.allergiepass.data.jsonentity.GenderTypeEntity;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;
import es.lorroto.allergiepass.presentation.ui.fragment.ConfirmDialogFragment;
import es.lorroto.allergiepass.util.ViewUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * <p>
 * A form to be filled with information for each Doctor on the database (if already persisted).
 * </p>
 */
public class DoctorDetailActivity extends BaseToolbarActivity implements
  DoctorDetailPresenter.DoctorViewInterface {

  /**
   * Key constant used to define extra in Intents.
   */
  public static final String EXTRA_DOCTOR_UUID = "uuid";


  /**
   * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
   */
  @BindView(R.id.doctor_gender)
  protected RadioGroup genderRadioGr;
  @BindView(R.id.doctor_name)
  protected EditText firstNameEdt;
  @BindView(R.id.doctor_surname)
  protected EditText lastNameEdt;
  @BindView(R.id.doctor_address)
  protected EditText address1Edt;
  @BindView(R.id.doctor_zip)
  protected EditText zipEdt;
  @BindView(R.id.doctor_location)
  protected EditText locationEdt;
  @BindView(R.id.doctor_email)
  protected EditText emailEdt;
  @BindView(R.id.doctor_phone)
  protected EditText phoneEdt;
  @BindView(R.id.doctor_title)
  protected EditText titleEdt;
  @BindView(R.id.doctor_address2)
  protected EditText address2Edt;
  @BindView(R.id.doctor_user)
  protected TextView userTv;
  @BindView(R.id.doctor_delete)
  protected View deleteBt;

  /**
   * Set to true by any text or gender change, and back to false at the end of updateDoctor. close
   * reads it to decide whether to ask before leaving.
   */
  private boolean isDataModified;

  private DoctorDetailPresenter presenter;

  /**
   * True until the doctor has been requested for this screen instance.
   */
  private boolean needRequestData = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_doctor_form);
    ButterKnife.bind(this);

    // Each observable emits the field's text changes, including changes made through setText as
    // well as typing.
    Observable<TextViewTextChangeEvent> fistNameRx =
      RxTextView.textChangeEvents(firstNameEdt);
    Observable<TextViewTextChangeEvent> lastNameRx =
      RxTextView.textChangeEvents(lastNameEdt);
    Observable<TextViewTextChangeEvent> address1Rx =
      RxTextView.textChangeEvents(address1Edt);
    Observable<TextViewTextChangeEvent> zipRx =
      RxTextView.textChangeEvents(zipEdt);
    Observable<TextViewTextChangeEvent> locationRx =
      RxTextView.textChangeEvents(locationEdt);
    Observable<TextViewTextChangeEvent> emailRx =
      RxTextView.textChangeEvents(emailEdt);
    Observable<TextViewTextChangeEvent> phoneRx =
      RxTextView.textChangeEvents(phoneEdt);
    Observable<TextViewTextChangeEvent> titleRx =
      RxTextView.textChangeEvents(titleEdt);
    Observable<TextViewTextChangeEvent> address2Rx =
      RxTextView.textChangeEvents(address2Edt);

    // Uses getPresenter(), so a zip change restored before onResume still finds a presenter.
    zipEdt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Nothing to do.
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Nothing to do.
      }

      @Override
      public void afterTextChanged(Editable s) {
        // This also fires when updateDoctor or updateLocation fills the field with setText, so zip
        // codes that are loaded are validated too.
        getPresenter().validateZipCode(s.toString());
      }
    });
    phoneEdt.setOnFocusChangeListener(ViewUtils.phoneFieldFocusListener);

    ViewUtils.setHintRequired(firstNameEdt);
    ViewUtils.setHintRequired(lastNameEdt);
    ViewUtils.setHintRequired(phoneEdt);

    genderRadioGr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This fires for check and clearCheck calls in updateDoctor as well. updateDoctor resets
        // the flag afterwards.
        setModifiedData(true);
      }
    });

    /* Listen to the text changes of all fields, ignoring the initial value each field emits on
    * subscription, and flag the form data as modified. */
    Observable.merge(fistNameRx.skip(1), lastNameRx.skip(1), address1Rx.skip(1),
      zipRx.skip(1), locationRx.skip(1), emailRx.skip(1), phoneRx.skip(1),
      titleRx.skip(1), address2Rx.skip(1)).skipWhile(new Func1<TextViewTextChangeEvent, Boolean>() {
        @Override
      public Boolean call(TextViewTextChangeEvent textViewTextChangeEvent) {
          // skipWhile checks the flag only until it first returns false, and after that every
          // event passes and sets the flag. The flag starts false, so normally the first edit
          // already opens the stream. If a gender change set it first, text edits are dropped
          // until one arrives while the flag is false again.
          return isDataModified;
        }
      }).doOnNext(new Action1<TextViewTextChangeEvent>() {
        @Override
        public void call(TextViewTextChangeEvent textViewTextChangeEvent) {
          setModifiedData(true);
        }
      }).subscribe();
  }

  @OnClick(R.id.doctor_save)
  protected void onClickSave() {
    // The save button and the save menu action both go through saveData.
    saveData();
  }


  @OnClick(R.id.doctor_delete)
  protected void onClickDelete() {
    // Deletion happens only after the user confirms the dialog, and cancelling leaves the form as
    // it is.
    new ConfirmDialogFragment.Builder()
      .setTitle(R.string.DELETE_USER_TEXT)
      .setPositive(R.string.DELETE_USER_TITLE)
      .show(this).setOnConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {
      @Override
      public void onConfirm() {
        getPresenter().onDeleteDoctor();
      }

      @Override
      public void onCancel() {
        // Nothing to do.
      }
    });
  }

  @Override
  protected String getToolbarTitleString() {
    return getString(R.string.DOCTOR_DATA_TITLE);
  }

  private DoctorDetailPresenter getPresenter() {
    if (presenter == null) {
      presenter = new DoctorDetailPresenter();
      presenter.setView(this);
    }
    return presenter;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs once per onCreate, so a return to the screen keeps unsaved edits; a null uuid is
    // passed when no extra was sent.
    if (needRequestData) {
      needRequestData = false;
      // getExtraDoctorUuid also sets the delete button's visibility, so that visibility is decided
      // here rather than in onCreate.
      getPresenter().requestDoctorData(getExtraDoctorUuid());
    }
  }

  /**
   * Retrieve the doctor's UUID sent on the Intent or predefined value.
   *
   * @return The doctor's UUID to use during this Activity or null if it is not set.
   */
  private String getExtraDoctorUuid() {
    // With the uuid extra present, the delete button is shown and the uuid is returned. Without
    // it, the button is hidden and null is returned.
    String uuid = null;
    if (getIntent() != null && getIntent().getExtras() != null &&
      getIntent().hasExtra(EXTRA_DOCTOR_UUID)){
      deleteBt.setVisibility(View.VISIBLE);
      uuid = getIntent().getStringExtra(EXTRA_DOCTOR_UUID);
    }else{
      deleteBt.setVisibility(View.GONE);
    }
    return uuid;
  }

  /**
   * Set or reset the Modified Data flag to the defined parameter. Whenever we set it, we
   * mean the data has been change.
   *
   * @param isModified The modification status.
   */
  private void setModifiedData(boolean isModified) {
    isDataModified = isModified;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_subactivity_edit_form, menu);
    // Returning true makes the inflated menu visible.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // After saving, the item is still passed to the superclass, and its result is returned.
    if (item.getItemId() == R.id.action_save) {
      saveData();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onBackPressed() {
    // close returns false while a discard dialog is open, so back is deferred. Confirming that
    // dialog then finishes the activity directly.
    if (close()) {
      super.onBackPressed();
    }
  }

  /**
   * Returns true when nothing was modified. Otherwise it shows the discard dialog and returns
   * false, and the activity finishes only on confirm.
   */
  private boolean close() {
    boolean result = true;
    if (isDataModified) {
      ConfirmDialogFragment confirmDiscardDialog;
      confirmDiscardDialog = new ConfirmDialogFragment.Builder()
          .setTitle(R.string.CREATION_DISCARD_TITLE)
          .setMessage(R.string.CREATION_DISCARD_TEXT)
          .setPositive(R.string.CREATION_DISCARD_ACTION)
          .show(this);
      confirmDiscardDialog.setOnConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {
        @Override
        public void onConfirm() {
          DoctorDetailActivity.this.finish();
        }

        @Override
        public void onCancel() {
          // Nothing to do.
        }
      });
      result = false;
    }
    return result;
  }

  @Override
  public void showUserData(String userName) {
    // A null or empty name leaves the label as it was.
    if (!TextUtils.isEmpty(userName)) {
      userTv.setText(getString(R.string.CURRENT_USER_NAME_LABEL) + " " + userName);
    }
  }

  @Override
  public void updateDoctor(DoctorEntity doctorData) {
    // A null doctor leaves the fields untouched, but the modified flag is still reset below.
    if (doctorData != null) {
      firstNameEdt.setText(doctorData.getFirstName());
      lastNameEdt.setText(doctorData.getLastName());
      address1Edt.setText(doctorData.getAddress());
      zipEdt.setText(doctorData.getZipCode());
      locationEdt.setText(doctorData.getCity());
      emailEdt.setText(doctorData.getEmail());
      phoneEdt.setText(doctorData.getPhone());
      titleEdt.setText(doctorData.getTitle());
      address2Edt.setText(doctorData.getAddressLine2());

      // A null gender leaves the radio group as it is, and values other than Male or Female clear
      // it.
      if (doctorData.getGender() != null) {
        switch (doctorData.getGender()) {
          case Male:
            genderRadioGr.check(R.id.form_title_mr);
            break;

          case Female:
            genderRadioGr.check(R.id.form_title_mrs);
            break;

          default:
            genderRadioGr.clearCheck();
            break;
        }
      }
    }

    // This must come last: the setText and check calls above emit change events that set the flag
    // to true, and resetting it here means a freshly loaded doctor counts as unmodified.
    setModifiedData(false);
  }

  protected void saveData() {
    getPresenter().onSaveData();
  }

  @Override
  public DoctorEntity getDoctorData() {
    DoctorEntity viewData = new DoctorEntity();
    // If neither option is checked, no gender is set on the entity.
    switch (genderRadioGr.getCheckedRadioButtonId()) {
      case R.id.form_title_mr:
        viewData.setGender(GenderTypeEntity.Male);
        break;

      case R.id.form_title_mrs:
        viewData.setGender(GenderTypeEntity.Female);
        break;

      default:
        break;
    }

    // Empty fields give empty strings here, not null.
    viewData.setFirstName(firstNameEdt.getText().toString());
    viewData.setLastName(lastNameEdt.getText().toString());
    viewData.setAddress(address1Edt.getText().toString());
    viewData.setZipCode(zipEdt.getText().toString());
    viewData.setCity(locationEdt.getText().toString());
    viewData.setEmail(emailEdt.getText().toString());
    viewData.setPhone(phoneEdt.getText().toString());
    viewData.setTitle(titleEdt.getText().toString());
    viewData.setAddressLine2(address2Edt.getText().toString());

    return viewData;
  }

  @Override
  public void showInvalidName(Integer message, boolean setFocus) {
    setFieldError(firstNameEdt, message, setFocus);
  }

  @Override
  public void showInvalidSurname(Integer message, boolean setFocus) {
    setFieldError(lastNameEdt, message, setFocus);
  }

  @Override
  public void showInvalidAddress(Integer message, boolean setFocus) {
    setFieldError(address1Edt, message, setFocus);
  }

  @Override
  public void showInvalidZip(Integer message, boolean setFocus) {
    setFieldError(zipEdt, message, setFocus);
  }

  @Override
  public void showInvalidLocation(Integer message, boolean setFocus) {
    setFieldError(locationEdt, message, setFocus);
  }

  @Override
  public void showInvalidEmail(Integer message, boolean setFocus) {
    setFieldError(emailEdt, message, setFocus);
  }

  @Override
  public void showInvalidPhone(Integer message, boolean setFocus) {
    setFieldError(phoneEdt, message, setFocus);
  }

  /**
   * A null resourceId clears the field's error. For example, showInvalidZip(null, false) removes
   * the zip error without moving focus.
   */
  private void setFieldError(EditText field, Integer resourceId, boolean setFocus) {
    String message = null;
    if (resourceId != null) {
      message = getString(resourceId);
    }
    field.setError(message);

    if (setFocus) {
      field.requestFocus();
    }
  }

  @Override
  public void saveSuccess() {
    // RESULT_OK lets the caller see that a save happened before this screen closes.
    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void updateLocation(String location) {
    // This setText also goes through the zip-independent change stream, so an automatic location
    // fill marks the form as modified.
    locationEdt.setText(location);
  }

}
