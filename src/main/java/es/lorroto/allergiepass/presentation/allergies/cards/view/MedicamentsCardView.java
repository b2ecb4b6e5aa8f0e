/*
 * A card that shows a user's medications, tested medications and storage note inside a
 * RelativeLayout. Every constructor inflates card_view_user_meds into the card and binds the child
 * views, so the fields are ready before setData runs. setData casts the model to
 * MedicationCardViewModel, builds one newline-separated string per section, and hands each string
 * to a setter. Each setter shows or hides the text view, and the section label follows that
 * result.
 */
package es.lorroto.allergiepass.presentation.allergies.cards.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.jsonentity.MedicamentEntity;
import es.lorroto.allergiepass.data.jsonentity.MedicamentTestedEntity;
import es.lorroto.allergiepass.util.DateTools;
import es.lorroto.allergiepass.util.ViewUtils;

public class MedicamentsCardView extends RelativeLayout implements RecyclerViewItem {

    /**
     * Model last passed to setData and returned by getData; it stays null until setData runs.
     */
    private MedicationCardViewModel medication;
    private RecyclerViewListener listener;

    @BindView(R.id.view_user_medication_all)
    protected TextView tvAll;

    @BindView(R.id.medicamentsStorageLabel)
    protected View storageLabel;

    @BindView(R.id.medicamentsStorageTv)
    protected TextView storageTv;

    @BindView(R.id.testedMedicamentsLabel)
    protected TextView testedMedicamentsLabel;

    @BindView(R.id.testedMedicamentsTv)
    protected TextView testedMedicamentsTv;


    public MedicamentsCardView(Context context){
        super(context);
        initialize();
    }

    public MedicamentsCardView(Context context, AttributeSet attrs){
        super(context, attrs);
        initialize();
    }

    public MedicamentsCardView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @Override
    public void initialize() {
        // Passing this as the root attaches the layout's views as children of the card, so the ids
        // bound below resolve inside it.
        inflate(getContext(), R.layout.card_view_user_meds, this);
        // Called directly so the view binding runs right after inflation, whichever constructor
        // was used.
        this.onFinishInflate();
    }

    @Override
    public void setInternalClickListener(RecyclerViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    public void setData(RecyclerViewItemModel data) {
        // Any other RecyclerViewItemModel type throws ClassCastException here, so this view must
        // only receive MEDICATION models.
        this.medication = (MedicationCardViewModel)data;

        //Medicamentos
        if(medication.getMedicamentList()!= null && medication.getMedicamentList().size() > 0)
        {
            // Entries with a null or empty name are skipped. Example: type T, name "Ibuprofen", mg
            // 400, amount 2 and unit TABLETS give "T: Ibuprofen (400mg) - 2 ", then the UNIT_1
            // string and a newline. The " - " separator appears only when mg is set.
            String medicamentString = "";
            for(MedicamentEntity medicament: medication.getMedicamentList()) {
                if(!TextUtils.isEmpty(medicament.getName())) {
                    medicamentString += medicament.getMedicamentType() + ": ";
                    if(medicament.getName() != null) {
                        medicamentString += medicament.getName();
                    }
                    if(medicament.getMg() != null) {
                        medicamentString += " (" + medicament.getMg() + "mg) - ";
                    }
                    if(medicament.getAmount()!= null) {
                        medicamentString += medicament.getAmount()+" ";
                    }
                    if(medicament.getUnit()!= null) {
                        // Stays empty for a unit outside the four checked below, so nothing is
                        // appended for it.
                        String unit = "";
                        if(medicament.getUnit()== MedicamentEntity.UnityTypeEntity.TABLETS)
                        {
                            unit = getResources().getString(R.string.MEDICAMENTS_MODULE_MEDICAMENT_UNIT_1);
                        }
                        if(medicament.getUnit()== MedicamentEntity.UnityTypeEntity.DROPS)
                        {
                            unit = getResources().getString(R.string.MEDICAMENTS_MODULE_MEDICAMENT_UNIT_2);
                        }
                        if(medicament.getUnit()== MedicamentEntity.UnityTypeEntity.CAPSULES)
                        {
                            unit = getResources().getString(R.string.MEDICAMENTS_MODULE_MEDICAMENT_UNIT_3);
                        }
                        if(medicament.getUnit()== MedicamentEntity.UnityTypeEntity.DRAGEES)
                        {
                            unit = getResources().getString(R.string.MEDICAMENTS_MODULE_MEDICAMENT_UNIT_4);
                        }
                        medicamentString += unit;
                    }
                    medicamentString += "\n";
                }
            }
            this.setTvAll(medicamentString);
        }
        else
        {
            // The same empty string results when every entry is skipped, so both cases reach tvAll
            // identically.
            this.setTvAll("");
        }

        //Tested medicamentos
        String tested = "";
        if(medication.getTestedMedicamentList()!= null && medication.getTestedMedicamentList().size() > 0)
        {
            for(MedicamentTestedEntity medicament: medication.getTestedMedicamentList()) {
                // An enabled flag of null counts as enabled; only an explicit false leaves the
                // entry out. Example: name "Penicillin" with a test and a date gives "Penicillin
                // <test> <formatted date>" and a newline.
                if(!TextUtils.isEmpty(medicament.getName()) && (medicament.getEnabled()== null || medicament.getEnabled())) {
                    tested += medicament.getName();
                    if(medicament.getTest() != null) {
                        tested += " " + medicament.getTest().toString();
                    }
                    if(medicament.getTestDate() != null) {
                        tested += " " + DateTools.getDateToString(medicament.getTestDate());
                    }
                    tested += "\n";
                }
            }
        }
        // Runs even when the list is null or empty, so text and label from an earlier setData call
        // are always overwritten.
        this.setTestedMedicamentsTv(tested);

        // The storage text is passed through unchanged and may be null.
        this.setStorageTv(medication.getMedicamentStorage());
    }

    @Override
    public RecyclerViewItemModel getData() {
        return this.medication;
    }

    public void setTvAll(String all) {
        ViewUtils.setOrHideText(tvAll, all);
    }

    public void setStorageTv(String storage) {
        // The label follows the boolean from setOrHideText: true makes it VISIBLE, false makes it
        // GONE so it takes no space.
        if (ViewUtils.setOrHideText(storageTv, storage)) {
            storageLabel.setVisibility(View.VISIBLE);
        } else {
            storageLabel.setVisibility(View.GONE);
        }
    }

    public void setTestedMedicamentsTv(String tested) {
        if (ViewUtils.setOrHideText(testedMedicamentsTv, tested)) {
            testedMedicamentsLabel.setVisibility(View.VISIBLE);
        } else {
            testedMedicamentsLabel.setVisibility(View.GONE);
        }
    }

}
