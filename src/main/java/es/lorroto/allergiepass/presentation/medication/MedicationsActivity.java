/*
 * Drives the medication form: it shows the selected user's antihistamine, corticosteroid,
 * adrenaline and inhalation spray entries, a storage note, and a tested-medication list held by a
 * child fragment. It hands edits back to a MedicationsDataPresenter. On a fresh start, onCreate
 * asks the presenter to read data, and the presenter pushes it in through the update methods. The
 * save menu item makes the presenter pull the data back out through the get methods and then call
 * saveSuccess, which closes the screen. Two dirty flags decide whether leaving through back asks
 * for confirmation: one is set by text watchers on the form fields, the other is reported by the
 * fragment through onDirty.
 */
package es.lorroto.allergiepass.presentation.medication;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.domain.model.MedicamentType;
import es.lorroto.allergiepass.domain.model.MedicamentUnitType;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;
import es.lorroto.allergiepass.presentation.ui.fragment.ConfirmDialogFragment;
import es.lorroto.allergiepass.presentation.ui.view.InfoEditText;
import es.lorroto.allergiepass.presentation.viewmodel.MedicamentTestedViewModel;
import es.lorroto.allergiepass.presentation.viewmodel.MedicamentViewModel;

import java.util.ArrayList;
import java.util.List;

public class MedicationsActivity extends BaseToolbarActivity implements MedicationsDataPresenter.MedicamentsDataPresenterViewInterface,MedicationsTestedFragment.ActivityListener {

    /**
     * Assigned by the generated binder during ButterKnife.bind in onCreate, which writes these
     * fields directly; they are null before that call and after unbinding.
     */
    @BindView(R.id.scrollView) protected ScrollView scrollView;
    @BindView(R.id.medicaments_username) protected TextView mUserName;
    @BindView(R.id.medicaments_antihistamine_name) protected EditText mAntihistamineName;
    @BindView(R.id.medicaments_antihistamine_mg) protected EditText mAntihistamineMg;
    @BindView(R.id.medicaments_antihistamine_ammount)protected EditText mAntihistamineAmount;
    @BindView(R.id.medicaments_antihistamine_unit) protected Spinner mAntihistamineUnit;

    @BindView(R.id.medicaments_corticosteroid_name) protected EditText mCorticosteroidName;
    @BindView(R.id.medicaments_corticosteroid_mg) protected EditText mCorticosteroidMg;
    @BindView(R.id.medicaments_corticosteroid_ammount) protected EditText mCorticosteroidAmount;
    @BindView(R.id.medicaments_corticosteroid_unit) protected Spinner mCorticosteroidUnit;

    @BindView(R.id.medicaments_adrenaline_name) protected EditText mAdrenalineName;
    @BindView(R.id.medicaments_inhalationspray_name)protected EditText mInhalationSprayName;
    @BindView(R.id.medicament_tested_storage) protected InfoEditText storageEdt;

    private MedicationsDataPresenter presenter;
    /**
     * Becomes true once any watched form field changes text, and is reset to false whenever the
     * presenter refills the fields or the storage.
     */
    private boolean mDirtyMedications;
    /**
     * Mirrors the tested-medication fragment's own dirty state, reported through onDirty, and is
     * reset when the presenter refills that list.
     */
    private boolean mDirtyMedicationsTested;

    /**
     * Looked up by id in the inflated layout rather than created here, so it can be null; the
     * tested-list getter and updater both allow for that.
     */
    protected MedicationsTestedFragment mMedicationsTestedFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicaments_form);
        // Binding has to come before initViewEvents, which dereferences the bound fields to attach
        // the watchers.
        ButterKnife.bind(this);
        mMedicationsTestedFragment = (MedicationsTestedFragment) getSupportFragmentManager().findFragmentById(R.id.medicament_tested_fragment);

        initViewEvents();

        // Only a fresh start loads from the presenter, so a recreated activity keeps the widget
        // state the framework restored instead of being refilled.
        if(savedInstanceState == null){
            getPresenter().onReadData();
        }
    }

    /**
     * Creates the presenter lazily on first use and attaches this activity as its view, so
     * onCreate, onResume and the menu handler all share one instance.
     */
    private MedicationsDataPresenter getPresenter(){
        if (presenter == null) {
            presenter = new MedicationsDataPresenter();
            presenter.setView(this);
        }
        return presenter;
    }

    @Override
    protected String getToolbarTitleString() {
        return getString(R.string.MEDICAMENTS_MODULE_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().resume();
    }

    /**
     * Any text change, whether typed or set in code, marks the form dirty. The unit spinners have
     * no watcher, so changing only a unit leaves this flag as it was.
     */
    private TextWatcher dirtyMedicamentsWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setDirtyMedicaments(true);
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    /**
     * The storage field gets the same watcher as the medication fields, so storage edits count
     * toward the same dirty flag.
     */
    private void initViewEvents(){
        mAntihistamineName.addTextChangedListener(dirtyMedicamentsWatcher);
        mAntihistamineMg.addTextChangedListener(dirtyMedicamentsWatcher);
        mAntihistamineAmount.addTextChangedListener(dirtyMedicamentsWatcher);

        mCorticosteroidName.addTextChangedListener(dirtyMedicamentsWatcher);
        mCorticosteroidMg.addTextChangedListener(dirtyMedicamentsWatcher);
        mCorticosteroidAmount.addTextChangedListener(dirtyMedicamentsWatcher);

        mAdrenalineName.addTextChangedListener(dirtyMedicamentsWatcher);
        mInhalationSprayName.addTextChangedListener(dirtyMedicamentsWatcher);

        storageEdt.addTextChangedListener(dirtyMedicamentsWatcher);
    }

    private void setDirtyMedicaments(boolean isDirty){
        mDirtyMedications = isDirty;
    }

    private void setDirtyMedicamentsTested(boolean isDirty){
        mDirtyMedicationsTested = isDirty;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.menu_subactivity_edit_form,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_save){
            getPresenter().onSaveData();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if(close()){
            super.onBackPressed();
        }
    }

    /**
     * Returns true when neither flag is set, which lets onBackPressed go ahead. Otherwise it shows
     * the discard dialog and returns false, so the back press is consumed. Confirming calls
     * finish; cancelling leaves the screen open with both flags unchanged.
     */
    private boolean close(){
        boolean result = false;
        if(!mDirtyMedications && !mDirtyMedicationsTested){
            result = true;
        }else{
            ConfirmDialogFragment confirmDiscardDialog = new ConfirmDialogFragment.Builder()
                    .setTitle(R.string.CREATION_DISCARD_TITLE)
                    .setMessage(R.string.CREATION_DISCARD_TEXT)
                    .setPositive(R.string.CREATION_DISCARD_ACTION)
                    .show(this);
            confirmDiscardDialog.setOnConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    MedicationsActivity.this.finish();
                }

                @Override
                public void onCancel() {}
            });
        }
        return result;
    }

    /**
     * Parses the trimmed text after turning commas into dots and returns the Float's string form,
     * or null when parsing throws, as it does on empty text. Example: "1,5" becomes "1.5", and "2"
     * becomes "2.0" because String.valueOf prints the parsed Float.
     */
    private String getFloatFromEditText(EditText editText){
        Float data = null;
        try{
            data = Float.valueOf(editText.getText().toString().trim().replace(",","."));
        }catch(Exception e){
            e.printStackTrace();
        }
        return (data!=null)?String.valueOf(data):null;
    }

    @Override
    public void onAddTestMedicament() {
        // Scroll to the bottom once the new child has been laid out
        scrollView.post(new Runnable() {

            @Override
            public void run() {
                // Taking the child count minus one selects the last child, and its bottom edge is
                // the scroll target, so the view ends up scrolled to the very end.
                scrollView.invalidate();
                scrollView.smoothScrollTo(0, scrollView.getChildAt(scrollView.getChildCount() - 1).getBottom());
            }
        });
    }

    @Override
    public void onDirty(boolean isDirty) {
        // Called by the tested-medication fragment to report whether its list has unsaved changes.
        setDirtyMedicamentsTested(isDirty);
    }


    //region *** METHODS FOR INTERFACE IMPLEMENTATION MedicamentsDataPresenterViewInterface
    @Override
    public List<MedicamentViewModel> getMedicamentList() {
        // Builds four entries in a fixed order (antihistamine, corticosteroid, adrenaline, spray),
        // each marked enabled. Only the first two carry mg, amount and unit. Names are the trimmed
        // field text; mg and amount go through getFloatFromEditText, so unparsable input is passed
        // on as null.
        List<MedicamentViewModel> medicamentList = new ArrayList<>();

        MedicamentViewModel viewModel = new MedicamentViewModel();
        viewModel.setMedicamentType(MedicamentType.ANTIHISTAMINE);
        if(mAntihistamineName.getText() != null){
            viewModel.setName(mAntihistamineName.getText().toString().trim());
        }
        viewModel.setEnabled(true);
        viewModel.setMg(getFloatFromEditText(mAntihistamineMg));
        viewModel.setAmmount(getFloatFromEditText(mAntihistamineAmount));
        // The spinner position is used as the enum ordinal, the reverse of the mapping
        // updateMedicamentList uses, so the spinner's entries must stay in MedicamentUnitType's
        // declaration order.
        int unitPos = mAntihistamineUnit.getSelectedItemPosition();
        MedicamentUnitType unit = MedicamentUnitType.values()[unitPos];
        viewModel.setUnit(unit);
        medicamentList.add(viewModel);

        viewModel = new MedicamentViewModel();
        viewModel.setMedicamentType(MedicamentType.CORTICOSTEROID);
        if(mCorticosteroidName.getText() != null){
            viewModel.setName(mCorticosteroidName.getText().toString().trim());
        }
        viewModel.setEnabled(true);
        viewModel.setMg(getFloatFromEditText(mCorticosteroidMg));
        viewModel.setAmmount(getFloatFromEditText(mCorticosteroidAmount));
        unitPos = mCorticosteroidUnit.getSelectedItemPosition();
        unit = MedicamentUnitType.values()[unitPos];
        viewModel.setUnit(unit);
        medicamentList.add(viewModel);

        viewModel = new MedicamentViewModel();
        viewModel.setMedicamentType(MedicamentType.ADRENALINE);
        if(mAdrenalineName.getText() != null){
            viewModel.setName(mAdrenalineName.getText().toString().trim());
        }
        viewModel.setEnabled(true);
        medicamentList.add(viewModel);

        viewModel = new MedicamentViewModel();
        viewModel.setMedicamentType(MedicamentType.SPRAY);
        if(mInhalationSprayName.getText() != null){
            viewModel.setName(mInhalationSprayName.getText().toString().trim());
        }
        viewModel.setEnabled(true);
        medicamentList.add(viewModel);

        return medicamentList;
    }

    @Override
    public List<MedicamentTestedViewModel> getMedicamentTestedList() {
        // Returns null, not an empty list, when the fragment was not found in the layout.
        return (mMedicationsTestedFragment!=null)?mMedicationsTestedFragment.getMedicaments():null;
    }

    @Override
    public String getStorage() {
        return storageEdt.getInfoEditText();
    }

    @Override
    public void showUserName(String name) {
        // Prefixes the name with the localized profile label and a single space.
        String username = getString(R.string.MEDICAMENTS_MODULE_CURRENT_PROFILE_LABEL);
        username = username + " " + name;
        mUserName.setText(username);
    }

    @Override
    public void updateMedicamentList(List<MedicamentViewModel> medicamentList) {
        // Entries without a type are skipped, and a later entry of the same type overwrites an
        // earlier one. Antihistamine and corticosteroid entries need a non-null unit, since its
        // ordinal selects the spinner row.
        for(MedicamentViewModel viewModel : medicamentList){
            if(viewModel.getMedicamentType() != null) {
                switch (viewModel.getMedicamentType()) {
                    case ANTIHISTAMINE:
                        mAntihistamineName.setText(viewModel.getName());
                        mAntihistamineMg.setText(viewModel.getMg());
                        mAntihistamineAmount.setText(viewModel.getAmmount());
                        mAntihistamineUnit.setSelection(viewModel.getUnit().ordinal());
                        break;
                    case CORTICOSTEROID:
                        mCorticosteroidName.setText(viewModel.getName());
                        mCorticosteroidMg.setText(viewModel.getMg());
                        mCorticosteroidAmount.setText(viewModel.getAmmount());
                        mCorticosteroidUnit.setSelection(viewModel.getUnit().ordinal());
                        break;
                    case ADRENALINE:
                        mAdrenalineName.setText(viewModel.getName());
                        break;
                    case SPRAY:
                        mInhalationSprayName.setText(viewModel.getName());
                        break;
                    default:
                        break;
                }
            }
        }
        // The setText calls above fire the dirty watcher, so the flag is cleared only after every
        // field is filled; clearing it earlier would leave freshly loaded data counted as an edit.
        setDirtyMedicaments(false);
    }

    @Override
    public void updateMedicamentTestedList(List<MedicamentTestedViewModel> medicamentTestedList) {
        if(mMedicationsTestedFragment != null){
            mMedicationsTestedFragment.showUpdateMedicamentList(medicamentTestedList);
        }
        setDirtyMedicamentsTested(false);
    }

    @Override
    public void updateStorage(String storage) {
        // Null and empty storage both end up as an empty field, so text from an earlier state is
        // replaced either way.
        if(!TextUtils.isEmpty(storage)){
            storageEdt.setInfoEditText(storage);
        }else{
            storageEdt.setInfoEditText("");
        }
        setDirtyMedicaments(false);
    }

    @Override
    public void saveSuccess() {
        // Finishing here, after the presenter's save emitted a result, closes the screen without
        // the dirty-flag check that onBackPressed applies.
        finish();
    }
    //endregion
}
