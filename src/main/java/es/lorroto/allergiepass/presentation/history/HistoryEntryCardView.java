/*
 * Card that renders one history record as a date line and a message line. setData formats the
 * date, then builds the message from the record's topic, event type and subtype. For a
 * modification, it lists each changed field as a label and value, and resolves test results to
 * display names from the app config. getData returns the model last set. Only the allergy topic
 * produces text, so any other topic leaves the message empty.
 */
package es.lorroto.allergiepass.presentation.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.asset.ConfigHelper;
import es.lorroto.allergiepass.data.asset.ConfigItem;
import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.jsonentity.History;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItem;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewListener;
import es.lorroto.allergiepass.util.DateUtils;
import es.lorroto.allergiepass.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.format.DateTimeFormat;

public class HistoryEntryCardView extends RelativeLayout implements RecyclerViewItem {

    @BindView(R.id.history_message)
    protected TextView tvMessage;
    @BindView(R.id.history_date)
    protected TextView tvDate;

    /**
     * Set by setData and returned by getData; null until the first setData.
     */
    private HistoryEntryViewModel historyModel;
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    private RecyclerViewListener listener;

    public HistoryEntryCardView(Context context) {
        super(context);
        initialize();
    }

    public HistoryEntryCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public HistoryEntryCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @Override
    public void initialize() {
        inflate(getContext(), R.layout.history_entry_view, this);
        this.onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void setData(final RecyclerViewItemModel data) {
        // The model must be a HistoryEntryViewModel; any other model type throws
        // ClassCastException here.
        historyModel = (HistoryEntryViewModel) data;
        History history = historyModel.getHistory();

        // The date is written as day-month-year with 24-hour time and seconds; without a date the
        // field is cleared, so a reused card shows no old date.
        if (history.getDate() != null) {
            final String formattedDate = history.getDate().toString(DateTimeFormat.forPattern("dd-MM-yyyy HH:mm:ss"));
            tvDate.setText(formattedDate);
        } else {
            tvDate.setText("");
        }

        StringBuilder sb = new StringBuilder();
        // Only ALLERGY has a case, so every other topic leaves sb empty and the message text is
        // cleared.
        switch (history.getTopic()) {
            case ALLERGY:

                switch (history.getType()) {
                    case CREATION: {
                        // A creation whose subtype is COPIED uses the copied text. Any other
                        // subtype, null included, uses the created text. Both are filled with the
                        // record's name.
                        if (history.getSubType() == History.EventSubType.COPIED) {
                            sb.append(String.format(ViewUtils.getString(R.string.ALLERGY_HISTORY_COPIED), history.getIdentifiers().getName()));
                        } else {
                            sb.append(String.format(ViewUtils.getString(R.string.ALLERGY_HISTORY_CREATED), history.getIdentifiers().getName()));
                        }
                        break;
                    }
                    case MODIFICATION: {
                        // Collects one line per changed field. It stays empty when the record
                        // carries no modified fields, so the modified text then gets just the name
                        // and an empty second argument.
                        StringBuilder modSb = new StringBuilder();
                        if (history.getModifiedFields() != null) {
                            final AllergyEntity allergyModifiedFields = (AllergyEntity) history.getModifiedFields();
                            final List<Pair<String, String>> changes = getModifiedFields(allergyModifiedFields);
                            for (Pair<String, String> change : changes) {
                                String value = change.second;
                                // A blank value is shown as a dash; for example, a value of two
                                // spaces gives a line with "-" in place of the value.
                                if (TextUtils.isEmpty(value.trim())) {
                                    value = "-";
                                }
                                // Each line starts with a newline so the field lines stack below
                                // one another, in the order getModifiedFields returns them.
                                modSb.append("\n").append(String.format(ViewUtils.getString(R.string.ALLERGY_HISTORY_FIELD_MODIFIED), change.first, value));
                            }
                        }
                        sb.append(String.format(ViewUtils.getString(R.string.ALLERGY_HISTORY_MODIFIED), history.getIdentifiers().getName(), modSb.toString()));
                        break;
                    }
                    case DELETION: {
                        sb.append(String.format(ViewUtils.getString(R.string.ALLERGY_HISTORY_DELETED), history.getIdentifiers().getName()));
                        break;
                    }
                    // Other event types add nothing, which leaves the message empty.
                    default: {
                        break;
                    }
                }
                break;
        }
        tvMessage.setText(sb.toString());
    }

    /**
     * Turns the non-null fields of the modified-fields entity into (label, value) pairs in a fixed
     * order. Labels come from string resources, and both dates are formatted as day-month-year.
     * Fields left null are skipped.
     */
    private List<Pair<String, String>> getModifiedFields(final AllergyEntity allergy) {
        final List<Pair<String, String>> changesList = new ArrayList<>();
        if (allergy.getSpecialName() != null) {
            changesList.add(Pair.create(App.getAppContext().getString(R.string.NEW_ALLERGY_MODULE_SPECIAL_NAME_NID), allergy.getSpecialName()));
        }
        if (allergy.getGeneralName() != null) {
            changesList.add(Pair.create(App.getAppContext().getString(R.string.NEW_ALLERGY_MODULE_GENERAL_NAME), allergy.getGeneralName()));
        }
        if (allergy.getReactionDate() != null) {
            changesList.add(Pair.create(App.getAppContext().getString(R.string.NEW_ALLERGY_MODULE_REACTION_DATE),
                    DateUtils.getFormattedDate(allergy.getReactionDate(), "dd-MM-yyyy")));
        }
        if (allergy.getSymptomsString() != null) {
            changesList.add(Pair.create(App.getAppContext().getString(R.string.NEW_ALLERGY_MODULE_SYMPTOMS), allergy.getSymptomsString()));
        }
        if (allergy.getDiagnoseDate() != null) {
            changesList.add(Pair.create(App.getAppContext().getString(R.string.NEW_ALLERGY_MODULE_DIAGNOSE_DATE),
                    DateUtils.getFormattedDate(allergy.getDiagnoseDate(), "dd-MM-yyyy")));
        }
        if (allergy.getRemarksString() != null) {
            changesList.add(Pair.create(App.getAppContext().getString(R.string.NEW_ALLERGY_MODULE_REMARKS), allergy.getRemarksString()));
        }
        if (allergy.getPatientProofRemarks() != null) {
            changesList.add(Pair.create(App.getAppContext().getString(R.string.NEW_ALLERGY_MODULE_PROOF_REMARKS_PATIENT_LABEL), allergy.getPatientProofRemarks()));
        }
        if (allergy.getClinicalManifestation() != null) {
            changesList.add(Pair.create(App.getAppContext().getString(R.string.NEW_ALLERGY_MODULE_CLINIC_CONFIRMATION), allergy.getClinicalManifestation()));
        }

        // Each test item is looked up by identifier in the config's TESTS list. A match overwrites
        // the item's name with the display name, which changes the entity passed in. Items still
        // without a name after the lookup are left out.
        if (allergy.getTestItems() != null && allergy.getTestItems().size() > 0) {
            for(AllergyEntity.TestItem item: allergy.getTestItems()) {
                // The config map is fetched again for every test item; when it is null, the item
                // keeps its existing name.
                final HashMap<String, List<ConfigItem>> menuItems = ConfigHelper.getInstance().getItemTypeHashMap();
                if (menuItems != null) {
                    for (ConfigItem test : menuItems.get("TESTS")) {
                        if (test.getId().equals(item.getIdentifier())) {
                            item.setName(test.getDisplay_name());
                            break;
                        }
                    }
                }
                if (!TextUtils.isEmpty(item.getName())) {
                    // A tested value of true maps to the checked text; false or null maps to the
                    // unchecked text.
                    changesList.add(Pair.create(
                            item.getName(),
                            (item.getTested() != null && item.getTested()) ? App.getAppContext().getString(R.string.ALLERGY_HISTORY_FIELD_MODIFIED_TEST_CHECKED) :
                                    App.getAppContext().getString(R.string.ALLERGY_HISTORY_FIELD_MODIFIED_TEST_UNCHECKED)
                    ));
                }
            }
        }
        return changesList;
    }

    @Override
    public RecyclerViewItemModel getData() {
        return historyModel;
    }

    @Override
    public void setInternalClickListener(RecyclerViewListener listener) {
        this.listener = listener;
    }
}
