/*
 * Walks the medication form end to end. A local user is created and selected, and the medications
 * screen is reached through the allergies screen. Every section is filled and saved from the menu.
 * Then the app starts again with the storage singleton dropped, so the asserted values can only
 * come from what was persisted. The qualifiers give a 400dp wide, 4000dp tall screen.
 */
package es.lorroto.allergiepass.presentation.medication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import es.lorroto.allergiepass.AppTest;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.presentation.ui.view.InfoEditText;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The medications of a selected local user, from the app's start.
 */
@Config(qualifiers = "w400dp-h4000dp")
public class MedicationJobsTest extends AppTest {

    /** Four medicaments with amounts and units, storage, a tested medicament; shown again after a restart. */
    @Test
    public void medicationsAreSavedAndShownAfterRestart() throws Exception {
        start();
        addLocalUser("Anna", "Muster");
        openMedications();
        assertTrue(shows("Profile: Anna"));
        type(R.id.medicaments_antihistamine_name, "Cetirizin");
        type(R.id.medicaments_antihistamine_mg, "10");
        // Typed with a decimal comma; after the restart the same field reads "1.5", so the test
        // also checks that the comma is accepted and shown back with a point.
        type(R.id.medicaments_antihistamine_ammount, "1,5");
        ((Spinner) current().findViewById(R.id.medicaments_antihistamine_unit)).setSelection(1);
        type(R.id.medicaments_corticosteroid_name, "Prednison");
        type(R.id.medicaments_corticosteroid_mg, "50");
        type(R.id.medicaments_corticosteroid_ammount, "2");
        ((Spinner) current().findViewById(R.id.medicaments_corticosteroid_unit)).setSelection(3);
        type(R.id.medicaments_adrenaline_name, "Jext");
        type(R.id.medicaments_inhalationspray_name, "Ventolin");
        ((InfoEditText) current().findViewById(R.id.medicament_tested_storage)).getEditText().setText("Handbag");
        // Adding a tested medicament creates the row whose name, date and test fields are filled
        // next.
        click(R.id.medicaments_tested_add);
        type(R.id.medicament_tested_item_name, "Penicillin");
        type(R.id.medicament_tested_item_date, "03.04.2015");
        ((Spinner) current().findViewById(R.id.medicament_tested_item_test)).setSelection(1);
        shadowOf(current()).clickMenuItem(R.id.action_save);
        settle();
        finished();

        // the app starts again: a new process has no selected user in memory
        LocalStorage.instance = null;
        // Second start: with the storage singleton cleared, openMedications has to select the user
        // again before the form can be read.
        start();
        openMedications();
        assertEquals("Cetirizin", text(R.id.medicaments_antihistamine_name));
        assertEquals("10", text(R.id.medicaments_antihistamine_mg));
        assertEquals("1.5", text(R.id.medicaments_antihistamine_ammount));
        // Spinner positions map to labels: position 1 of the antihistamine unit list is "Drops",
        // position 3 of the corticosteroid list is "Coated tablets", and position 1 of the test
        // list is "Tested".
        assertEquals("Drops", ((Spinner) current().findViewById(R.id.medicaments_antihistamine_unit)).getSelectedItem());
        assertEquals("2", text(R.id.medicaments_corticosteroid_ammount));
        assertEquals("Coated tablets", ((Spinner) current().findViewById(R.id.medicaments_corticosteroid_unit)).getSelectedItem());
        assertEquals("Jext", text(R.id.medicaments_adrenaline_name));
        assertEquals("Ventolin", text(R.id.medicaments_inhalationspray_name));
        assertEquals("Handbag", ((InfoEditText) current().findViewById(R.id.medicament_tested_storage)).getInfoEditText());
        assertEquals("Penicillin", text(R.id.medicament_tested_item_name));
        assertEquals("03.04.2015", text(R.id.medicament_tested_item_date));
        assertEquals("Tested", ((Spinner) current().findViewById(R.id.medicament_tested_item_test)).getSelectedItem());
    }

    /**
     * Shared by both starts: select the user on the start screen, open its allergies, then its
     * medicaments, taking each new activity with next().
     */
    private void openMedications() throws Exception {
        tapUser("Anna");
        click(R.id.menuViewAllergies);
        next();
        click(R.id.menuMedicaments);
        next();
    }
}
