/*
 * Runs the screen where four sections (allergies, medicaments, patient, doctor) are each confirmed
 * with a check box, and the start button works only when all four are checked. The presenter's
 * load, started on each resume, shows the user name and enables or disables the allergies and
 * doctor boxes. Returning from a section screen with RESULT_OK checks the medicaments and patient
 * boxes at once. For allergies and doctor it only sets a flag, and the next presenter callback
 * uses it. Back asks for confirmation before the activity finishes.
 */
package es.lorroto.allergiepass.presentation.validation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxCompoundButton;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;
import es.lorroto.allergiepass.presentation.ui.fragment.ConfirmDialogFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.FuncN;

public class ValidationProcessActivity extends BaseToolbarActivity implements ValidationProcessPresenter.View {

    /**
     * These are the request codes compared in onActivityResult. A result has effect only when its
     * request code matches one of them and its result code is RESULT_OK.
     */
    public static final int ACTIVITY_RESULT_ALLERGIES = 1;
    public static final int ACTIVITY_RESULT_MEDICAMENTS = 2;
    public static final int ACTIVITY_RESULT_USER_DATA = 3;
    public static final int ACTIVITY_RESULT_DOCTOR = 4;

    @BindView(R.id.validation_username)
    protected TextView mName;
    @BindView(R.id.allergies_check)
    protected CompoundButton allergiesCheck;
    @BindView(R.id.medicaments_check)
    protected CompoundButton medicamentsCheck;
    @BindView(R.id.patient_check)
    protected CompoundButton patientCheck;
    @BindView(R.id.doctor_check)
    protected CompoundButton doctorCheck;
    @BindView(R.id.validation_start)
    protected View validationButton;

    @BindView(R.id.allergies_warning)
    protected TextView allergiesWarningTv;
    @BindView(R.id.doctor_warning)
    protected TextView doctorWaring;

    private ValidationProcessPresenter presenter;

    /**
     * The allergies and doctor flags are set in onActivityResult and used up by the next
     * setAllergiesCheckEnabled or setDoctorCheckEnabled call. The other two flags are never read
     * or written in the code shown.
     */
    private boolean manuallyValidatedAllergies;
    private boolean manuallyValidatedMedicaments;
    private boolean manuallyValidatedUserData;
    private boolean manuallyValidatedDoctor;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // BIND VIEW
        setContentView(R.layout.activity_validation_process);
        // ButterKnife.bind has to run before the observables below, because they read the check
        // box fields.
        ButterKnife.bind(this);

        // INTERACTIONS
        List<Observable<Boolean>> compoundButtonObservables = new ArrayList<Observable<Boolean>>() {{
            add(RxCompoundButton.checkedChanges(allergiesCheck));
            add(RxCompoundButton.checkedChanges(medicamentsCheck));
            add(RxCompoundButton.checkedChanges(patientCheck));
            add(RxCompoundButton.checkedChanges(doctorCheck));
        }};
        // combineLatest emits only after every box has emitted. RxBinding's checkedChanges emits
        // the current state when subscribed, so the button state is set right after onCreate and
        // again on every toggle.
        Observable.combineLatest(compoundButtonObservables, new FuncN<Boolean>() {
            @Override
            public Boolean call(Object... args) {
                // The result is true only if every entry is a non-null true Boolean. For example,
                // [true, true, false, true] returns false, all four true returns true, and null
                // args return false.
                if (args != null) {
                    for (Object valid : args) {
                        if (valid == null || !(valid instanceof Boolean) || !((Boolean) valid)) {
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            }
        }).doOnNext(new Action1<Boolean>() {
            @Override
            public void call(Boolean validatedEntries) {
                validationButton.setEnabled(validatedEntries);
            }
        }).onErrorResumeNext(Observable.<Boolean>empty())
                .observeOn(AndroidSchedulers.mainThread()).subscribe();

    }

    @Override
    protected String getToolbarTitleString() {
        return getString(R.string.VALIDATION_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().pause();
    }

    /**
     * The presenter is created lazily, in practice by the first onResume, and is attached to this
     * activity once, so later resume and pause calls reuse it.
     */
    private ValidationProcessPresenter getPresenter() {
        if (presenter == null) {
            presenter = new ValidationProcessPresenter();
            presenter.setView(this);
        }
        return presenter;
    }

    @Override
    public void updateUserName(String name) {
        if (!TextUtils.isEmpty(name)) {
            mName.setText(name);
        }
    }

    /**
     * For invalid allergies the box shows the warning, is unchecked and then disabled, which
     * blocks the start button. For valid allergies the warning is hidden and the box enabled, but
     * it is checked only if the user confirmed the allergies screen.
     */
    @Override
    public void setAllergiesCheckEnabled(boolean areAllergiesValid) {
        if (!areAllergiesValid) {
            allergiesWarningTv.setVisibility(View.VISIBLE);
            allergiesCheck.setChecked(false);
        } else {
            allergiesWarningTv.setVisibility(View.GONE);
        }
        allergiesCheck.setEnabled(areAllergiesValid);
        // The manual confirmation is applied only while the box is enabled and not yet checked, so
        // an invalid reload never checks it.
        if (manuallyValidatedAllergies && allergiesCheck.isEnabled() && !allergiesCheck.isChecked()) {
            allergiesCheck.setChecked(true);
        }

        // The flag is cleared on every call, valid or not, so one confirmation counts for exactly
        // one reload.
        manuallyValidatedAllergies = false;
    }

    @Override
    public void setDoctorCheckEnabled(boolean isDoctorValid) {
        if (!isDoctorValid) {
            doctorWaring.setVisibility(View.VISIBLE);
            doctorCheck.setChecked(false);
        } else {
            doctorWaring.setVisibility(View.GONE);
        }
        doctorCheck.setEnabled(isDoctorValid);
        if (manuallyValidatedDoctor && doctorCheck.isEnabled() && !doctorCheck.isChecked()) {
            doctorCheck.setChecked(true);
        }

        manuallyValidatedDoctor = false;
    }

    @OnClick(R.id.validation_start)
    protected void onClickValidationStart() {
        getNavigator().openValidationConfirm();
    }


    @OnClick(R.id.allergies_title)
    protected void onClickAllergies() {
        getNavigator().openAllergiesOfUserToValidate();
    }

    @OnClick(R.id.medicaments_title)
    protected void onClickMedicaments() {
        getNavigator().openMedicamentsDataToValidate();
    }

    @OnClick(R.id.patient_title)
    protected void onClickPatient() {
        getNavigator().openPersonalDataToValidate(1L);
    }

    @OnClick(R.id.doctor_title)
    protected void onClickDoctor() {
        // The selected doctor is asked from the presenter on each tap, so the screen opens for the
        // current selection.
        String doctorUuid = getPresenter().getSelectedDoctor();
        getNavigator().openDoctorData(doctorUuid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled screen, leave every box and flag as it
        // was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Allergies and doctor are not checked here. onResume runs after onActivityResult
                // and reloads data, and the flag lets that reload decide whether the box may be
                // checked.
                case ACTIVITY_RESULT_ALLERGIES:
                    manuallyValidatedAllergies = true;
                    break;
                case ACTIVITY_RESULT_MEDICAMENTS:
                    // Medicaments and patient have no presenter check, so a confirmed return
                    // checks an enabled, unchecked box right away.
                    if (medicamentsCheck != null && medicamentsCheck.isEnabled() && !medicamentsCheck.isChecked()) {
                        medicamentsCheck.setChecked(true);
                    }
                    break;
                case ACTIVITY_RESULT_USER_DATA:
                    if (patientCheck != null && patientCheck.isEnabled() && !patientCheck.isChecked()) {
                        patientCheck.setChecked(true);
                    }
                    break;
                case ACTIVITY_RESULT_DOCTOR:
                    manuallyValidatedDoctor = true;
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never closes the screen directly. Only
        // onConfirm finishes it, and onCancel leaves it open.
        ConfirmDialogFragment confirmDiscardDialog = new ConfirmDialogFragment.Builder()
                .setTitle(R.string.CREATION_DISCARD_TITLE)
                .setMessage(R.string.CREATION_DISCARD_TEXT)
                .setPositive(R.string.CREATION_DISCARD_ACTION)
                .setNegative(R.string.CANCEL)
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
}
