/*
 * Shows a form for creating or editing one allergy record, and hands loading, saving and deletion
 * to AllergyDetailsPresenter. The intent supplies the record's uuid (present only when editing), a
 * type identifier and an optional general name for a new record. onCreate binds the views and
 * wires the save and delete actions. It then loads the type's test options as checkboxes off the
 * main thread and, once they are on screen, asks the presenter to load the record so that
 * showAllergy can tick them. The presenter's savedAllergy and deletedAllergy callbacks finish with
 * RESULT_OK, and back press finishes with RESULT_CANCELED.
 */
package es.lorroto.allergiepass.presentation.allergies.details;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.asset.ConfigItem;
import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.jsonentity.AllergyEntity.TestItem;
import es.lorroto.allergiepass.domain.usecases.ConfigModel;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;
import es.lorroto.allergiepass.presentation.ui.view.InfoEditText;
import es.lorroto.allergiepass.util.DateTools;
import es.lorroto.allergiepass.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllergyDetailsActivity extends BaseToolbarActivity implements AllergyDetailsPresenter.ViewInterface {

    /**
     * Intent extra keys read in initViews and getToolbarTitleString; the presence of EXTRA_UUID is
     * what marks the form as editing an existing record.
     */
    public static final String EXTRA_UUID = "uuid";
    public static final String EXTRA_TYPE = "allergyType";
    public static final String EXTRA_GENERAL_NAME = "generalName";
    public static final String EXTRA_TYPE_IDENTIFIER = "id";
    @BindView(R.id.allergy_details_reaction)
    protected InfoEditText reactionDateInfoEdt;

    @BindView(R.id.allergy_details_general_name)
    protected InfoEditText mGeneralName;

    @BindView(R.id.allergy_details_allergen)
    protected InfoEditText allergenEdt;

    @BindView(R.id.allergy_details_specification)
    protected InfoEditText mSpecification;

    @BindView(R.id.allergy_details_manifestation)
    protected InfoEditText mSymptoms;

    @BindView(R.id.allergy_details_diagnose)
    protected InfoEditText diagnoseDateInfoEdt;

    @BindView(R.id.allergy_details_remarks)
    protected InfoEditText mRemarks;

    @BindView(R.id.allergy_details_save)
    protected Button mSave;

    @BindView(R.id.allergy_detials_options)
    protected LinearLayout mOptions;

    @BindView(R.id.allergy_details_delete)
    protected View mActionDelete;

    @BindView(R.id.allergy_details_scroller)
    protected ScrollView scrollView;

    @BindView(R.id.allergy_details_patientRemarks)
    protected InfoEditText mPatientRemarks;

    @BindView(R.id.allergy_details_clinicalManifestation)
    protected InfoEditText mClinicalManifestation;

    /**
     * Both are read from the intent in initViews. uuid is null or empty for a new allergy and is
     * copied into the presenter when the presenter is first created.
     */
    private String uuid;
    private String typeId;

    private AllergyDetailsPresenter presenter;

    /**
     * Creates the presenter on first use. Its uuid is fixed at construction, so this must not run
     * before initViews has read EXTRA_UUID; here the first call comes from the options callback,
     * save or delete, all of which happen after that.
     */
    private AllergyDetailsPresenter getPresenter() {
        if (presenter == null) {
            presenter = new AllergyDetailsPresenter(uuid);
            presenter.setView(this);
        }
        return presenter;
    }

    @Override
    protected String getToolbarTitleString() {
        // Stays null for an existing record, whose title is set later by the subscription below.
        String result = null;

        // The display name is looked up by the type identifier extra, not by the uuid, and arrives
        // after a 100 ms delay. Errors are ignored, which leaves the title unset.
        if (getIntent().hasExtra(EXTRA_UUID)) {
            // Existing allergy: the title is set asynchronously once the display name is loaded
            new ConfigModel().getAllergyDisplayNameObservable(getIntent().getStringExtra(EXTRA_TYPE_IDENTIFIER))
                    .delay(100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(String displayName) {
                            // A null or empty name falls back to the
                            // ALLERGY_CHOOSE_GENERIC_NAME_MODULE_OTHER_LABEL string.
                            if (!TextUtils.isEmpty(displayName)) {
                                setToolbarTitle(displayName);
                            } else {
                                setToolbarTitle(getString(R.string.ALLERGY_CHOOSE_GENERIC_NAME_MODULE_OTHER_LABEL));
                            }
                        }
                    });
        } else {
            result = getString(R.string.NEW_ALLERGY_MODULE_TITLE);
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allergy_details);
        // Must run after setContentView, because the bindings look views up in the inflated
        // layout, and before initViews, which uses them.
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        scrollView.requestDisallowInterceptTouchEvent(true);

        String generalName = getIntent().getStringExtra(EXTRA_GENERAL_NAME);
        uuid = getIntent().getStringExtra(EXTRA_UUID);
        typeId = getIntent().getStringExtra(EXTRA_TYPE_IDENTIFIER);

        // Prefilling applies only to a new record; for an existing one, showAllergy fills the name
        // from storage.
        if (TextUtils.isEmpty(uuid) && generalName != null) {
            mGeneralName.setInfoEditText(generalName);
        }

        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAllergy();
            }
        });

        mActionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AllergyDetailsActivity.this);
                // The message joins the DELETE label, a space and the name as currently typed, so
                // an edited but unsaved name appears here.
                builder.setMessage(getString(R.string.DELETE) + " " + mGeneralName.getEditText().getText().toString())
                        .setPositiveButton(R.string.DELETE, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Deletes by the uuid taken from the intent.
                                getPresenter().deleteAllergy(uuid);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });

        // Both date fields receive the same Calendar instance.
        final Calendar calendarParent = Calendar.getInstance();
        DateUtils.initDateEditText(diagnoseDateInfoEdt.getEditText(), calendarParent);
        DateUtils.initDateEditText(reactionDateInfoEdt.getEditText(), calendarParent);

        // Test options for the type are loaded on the io scheduler and turned into views on the
        // main thread, which is where mOptions must be changed.
        new ConfigModel().getAllergyTestOptionsObservable(typeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ConfigItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the stack trace is printed: no checkboxes are added and
                        // getAllergy is not called from here.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<ConfigItem> options) {
                        if (options.size() > 0) {

                            // Converts 14 dp to pixels for the side margins. At a density of 2.0
                            // this gives 28 px; at 1.5 it gives 21. The int cast drops any
                            // fraction.
                            int leftRightMarginParam = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());

                            for (ConfigItem menuItem : options) {
                                // Inflated with mOptions as the parent only to get the right
                                // layout params (attachToRoot is false); addView below does the
                                // attaching.
                                CheckBox checkBox = (CheckBox) getLayoutInflater().inflate(R.layout.allergy_checkbox, mOptions, false);
                                checkBox.setText(menuItem.getDisplay_name());
                                // saveAllergy and showAllergy use the ConfigItem tag to map each
                                // box back to its option id and name.
                                checkBox.setTag(menuItem);

                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(leftRightMarginParam, 0, leftRightMarginParam, 0);

                                mOptions.addView(checkBox, layoutParams);
                            }
                            mOptions.setVisibility(View.VISIBLE);
                            mOptions.invalidate();
                        } else {
                            // An empty list hides the container, but the record is still loaded
                            // below.
                            mOptions.setVisibility(View.GONE);
                        }
                        // Called after the checkboxes are added, so showAllergy finds them when it
                        // restores the tested state.
                        getPresenter().getAllergy();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_allergy_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar save action follows the same path as the save button, and the event is still
        // passed to super.
        if (id == R.id.action_save) {
            saveAllergy();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_CANCELED before finishing, as opposed to the RESULT_OK set by the save and
        // delete callbacks.
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();
        super.onBackPressed();
    }

    private void saveAllergy() {
        // Whitespace-only names count as empty: "  " trims to "", so only the error is shown and
        // nothing is saved.
        if (mGeneralName.getEditText().getText().toString().trim().equals("")) {
            mGeneralName.getEditText().setError(getString(R.string.REQUIRED_FIELDS_LABEL));
        } else {
            try {
                List<TestItem> testItems = new ArrayList<>();
                // Produces one TestItem per checkbox tagged with a ConfigItem, checked or not,
                // with tested holding the checked state; other children are skipped.
                for (int i = 0; i < mOptions.getChildCount(); i++) {
                    View childView = mOptions.getChildAt(i);
                    if (childView instanceof CheckBox && childView.getTag() != null && childView.getTag() instanceof ConfigItem) {
                        CheckBox checBox = (CheckBox) childView;
                        ConfigItem menuItem = (ConfigItem) checBox.getTag();
                        TestItem testItem = new TestItem();
                        testItem.setName(menuItem.getDisplay_name());
                        testItem.setIdentifier(menuItem.getId());
                        testItem.setTested(checBox.isChecked());
                        testItems.add(testItem);
                    }
                }

                // Every save resets deleted, changedAfterValidation and the three validated flags
                // to false. uuid stays null or empty for a new record.
                AllergyEntity allergyEntity = new AllergyEntity();
                allergyEntity.setDeleted(false);
                allergyEntity.setChangedAfterValidation(false);
                allergyEntity.setIdentifier(typeId);
                allergyEntity.setUniqueIdentifier(uuid);
                allergyEntity.setGeneralName(mGeneralName.getInfoEditText());
                allergyEntity.setAllergen(allergenEdt.getInfoEditText());
                allergyEntity.setSpecialName(mSpecification.getInfoEditText());
                // Dates are parsed with the same dateFormat resource that showAllergy uses to
                // print them.
                allergyEntity.setReactionDate(DateTools.getDateFromString(reactionDateInfoEdt.getInfoEditText(), getString(R.string.dateFormat)));
                allergyEntity.setSymptomsString(mSymptoms.getInfoEditText());
                allergyEntity.setDiagnoseDate(DateTools.getDateFromString(diagnoseDateInfoEdt.getInfoEditText(), getString(R.string.dateFormat)));
                allergyEntity.setTestItems(testItems);
                allergyEntity.setRemarksString(mRemarks.getInfoEditText());
                allergyEntity.setAhaValidated(false);
                allergyEntity.setDoctorValidated(false);
                allergyEntity.setSpecialistValidated(false);
                allergyEntity.setPatientProofRemarks(mPatientRemarks.getInfoEditText());
                allergyEntity.setClinicalManifestation(mClinicalManifestation.getInfoEditText());

                // Returns at once; the activity finishes only when the presenter calls
                // savedAllergy.
                getPresenter().saveAllergy(allergyEntity);

            } catch (Exception e) {
                // Any exception raised while building the entity is printed and the save is
                // skipped, with no message shown to the user.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showAllergy(AllergyEntity allergy) {
        // Made visible because a loaded record can be deleted.
        mActionDelete.setVisibility(View.VISIBLE);
        mGeneralName.setInfoEditText(allergy.getGeneralName());
        allergenEdt.setInfoEditText(allergy.getAllergen());
        mSpecification.setInfoEditText(allergy.getSpecialName());
        // A null date leaves the field as it was.
        if (allergy.getReactionDate() != null) {
            reactionDateInfoEdt.setInfoEditText(DateTools.getMillisecondsToString(allergy.getReactionDate().getTime(), getString(R.string.dateFormat)));
        }
        mSymptoms.setInfoEditText(allergy.getSymptomsString());
        if (allergy.getDiagnoseDate() != null) {
            diagnoseDateInfoEdt.setInfoEditText(DateTools.getMillisecondsToString(allergy.getDiagnoseDate().getTime(), getString(R.string.dateFormat)));
        }
        mRemarks.setInfoEditText(allergy.getRemarksString());
        mPatientRemarks.setInfoEditText(allergy.getPatientProofRemarks());
        mClinicalManifestation.setInfoEditText(allergy.getClinicalManifestation());

        // Ticks each checkbox when a test item with the same identifier has tested set to true.
        // Boxes are never unticked here, and items with a null tested flag or options with an
        // empty id are ignored.
        for (int i = 0; i < mOptions.getChildCount(); i++) {
            if (mOptions.getChildAt(i) instanceof CheckBox) {
                for (TestItem testItem : allergy.getTestItems()) {
                    CheckBox checkBox = (CheckBox) mOptions.getChildAt(i);
                    ConfigItem menuItem = (ConfigItem) checkBox.getTag();
                    if (!TextUtils.isEmpty(menuItem.getId())) {
                        if (testItem.getTested() != null) {
                            if (menuItem.getId().equals(testItem.getIdentifier())) {
                                if (testItem.getTested()) {
                                    checkBox.setChecked(true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void savedAllergy() {
        // Reports RESULT_OK to the starting activity before closing; deletedAllergy below does the
        // same.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void deletedAllergy() {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
