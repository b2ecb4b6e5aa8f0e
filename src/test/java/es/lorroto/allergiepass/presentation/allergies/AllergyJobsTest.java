/*
 * Drives one local user's allergy screens through the started app. openAllergyList() adds and
 * selects a user and walks two menu steps to the allergy list. Each test then uses addFromGrid(),
 * addCustom() or editCard() before checking what the list, the cards or the history show. One test
 * ends by dropping the stored instance and starting again, so its last checks read what was saved.
 */
package es.lorroto.allergiepass.presentation.allergies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import es.lorroto.allergiepass.AppTest;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.asset.ConfigItem;
import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.presentation.allergies.cards.AllergyCardListActivity;
import es.lorroto.allergiepass.presentation.allergies.selection.AllergySelectionActivity;
import es.lorroto.allergiepass.presentation.history.HistoryActivity;
import es.lorroto.allergiepass.presentation.ui.activity.WebViewActivity;
import es.lorroto.allergiepass.presentation.validation.ValidationStartActivity;
import es.lorroto.allergiepass.presentation.ui.view.InfoEditText;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The allergy cards, the allergy list, adding, editing and deleting an
 * allergy, and the history, from the app's start with a selected local user.
 */
@Config(qualifiers = "w400dp-h4000dp")
public class AllergyJobsTest extends AppTest {

    /** One card per allergy (data binding card) with its tests, the medications card, the guide link. */
    @Test
    public void cardsShowEachAllergyMedicationsAndGuideLink() throws Exception {
        openAllergyList();
        // Pollen is looked up across the grids and saved with the Skin prick test ticked, which
        // the cards are expected to show.
        addFromGrid("Pollen", "Skin prick test");
        addCustom("Latex");
        // Back leaves the list; the same menu entry on the screen below then opens the card list,
        // which the next lines check.
        pressBack();
        click(R.id.menuViewAllergies);
        next();
        assertTrue(current() instanceof AllergyCardListActivity);
        // Latex was added last, so once it shows the cards have been filled; without the wait, the
        // checks below could run before the cards are bound.
        waitFor(() -> shows("Latex"));
        assertTrue(shows("Anna"));
        assertTrue(shows("Pollen"));
        assertTrue(shows("Skin prick test"));
        assertTrue(shows("Latex"));
        assertTrue(current().findViewById(R.id.view_user_medication_all) != null);
        // the guide link comes with the guide's data
        waitFor(() -> current().findViewById(R.id.view_user_allergy_image).hasOnClickListeners());
        click(current().findViewById(R.id.view_user_allergy_image));
        // The started Intent is checked, not an activity: the English guide URL for Pollen is
        // passed as its url extra.
        Intent guide = started();
        assertEquals(WebViewActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("https://www.aha-allergy.example/en/guide/pollen", guide.getStringExtra("url"));
    }

    /** The list shows the allergies and its Add / Validate / History buttons open their screens. */
    @Test
    public void listButtonsOpenAddValidateAndHistory() throws Exception {
        openAllergyList();
        addCustom("Latex");
        assertTrue(shows("Latex"));
        click(text("Add allergy or intolerance"));
        assertTrue(next() instanceof AllergySelectionActivity);
        close();
        click(text("Have allergies validated by a doctor"));
        // The validation start is checked only by the class name of the started Intent, without
        // creating that screen.
        assertEquals(ValidationStartActivity.class.getName(),
                started().getComponent().getClassName());
        click(text("History"));
        assertTrue(next() instanceof HistoryActivity);
    }

    /** From the CSV grid with a ticked test, and a custom entry; a save without a name is refused. */
    @Test
    public void addsAllergyFromGridAndCustomNameRequired() throws Exception {
        openAllergyList();
        addFromGrid("Lactose intolerance", "H2 breath test");
        click(text("Add allergy or intolerance"));
        next();
        assertEquals(3, ((GridView) current().findViewById(R.id.grid_view_intolerances)).getAdapter().getCount());
        type(R.id.allergy_other_custom, "Latex");
        // The custom button carries the typed name to the details screen, where it fills the name
        // field.
        click(R.id.allergy_custom_buttom);
        next();
        assertEquals("Latex", edit(R.id.allergy_details_general_name).getText().toString());
        // A name made only of a space counts as empty: the save is refused, the screen stays open,
        // and the field shows its error.
        edit(R.id.allergy_details_general_name).setText(" ");
        click(R.id.allergy_details_save);
        assertFalse(current().isFinishing());
        assertEquals("Please fill in this field", edit(R.id.allergy_details_general_name).getError());
        edit(R.id.allergy_details_general_name).setText("Latex");
        click(R.id.allergy_details_save);
        finished();
        // The list reloads after the details screen finishes, so both the grid entry and the
        // custom entry are waited for.
        waitFor(() -> shows("Lactose intolerance"));
        assertTrue(shows("Lactose intolerance"));
        assertTrue(shows("Latex"));
    }

    /** An edit is saved in place; a delete removes the allergy from the list and the cards. */
    @Test
    public void editsAndDeletesAllergy() throws Exception {
        openAllergyList();
        addCustom("Latex");
        addCustom("Nickel");
        editCard("Latex");
        edit(R.id.allergy_details_general_name).setText("Latex gloves");
        click(R.id.allergy_details_save);
        finished();
        waitFor(() -> shows("Latex gloves"));
        assertTrue(shows("Latex gloves"));
        // withText finds no view that carries the old name Latex, so the edit replaced the allergy
        // instead of adding a second one.
        assertEquals(null, withText(current().getWindow().getDecorView(), "Latex"));
        editCard("Nickel");
        click(R.id.allergy_details_delete);
        confirm();
        finished();
        assertFalse(shows("Nickel"));
        pressBack();
        click(R.id.menuViewAllergies);
        next();
        waitFor(() -> shows("Latex gloves"));
        assertTrue(shows("Latex gloves"));
        assertFalse(shows("Nickel"));
    }

    /** A new user's history is empty; an add, an edit and a delete each show as an entry, the edit also after a restart. */
    @Test
    public void historyListsAddEditAndDelete() throws Exception {
        openAllergyList();
        click(text("History"));
        next();
        assertEquals(0, ((RecyclerView) current().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        close();
        addCustom("Latex");
        editCard("Latex");
        // The remark is the change this edit makes, and the history is expected to show it, also
        // after the restart.
        edit(R.id.allergy_details_remarks).setText("since 2010");
        click(R.id.allergy_details_save);
        finished();
        editCard("Latex");
        click(R.id.allergy_details_delete);
        confirm();
        finished();
        click(text("History"));
        next();
        waitFor(() -> shows("Allergy \"Latex\" created"));
        assertTrue(shows("Allergy \"Latex\" created"));
        assertTrue(shows("since 2010"));
        assertTrue(shows("Allergy \"Latex\" deleted"));

        closeAll();
        // Clearing the static storage instance makes the next start build a new one, so the
        // history must come from what was saved before the restart.
        LocalStorage.instance = null;
        start();
        restored("Anna");
        click(R.id.menuViewAllergies);
        next();
        click(R.id.menuViewAllergies);
        next();
        click(text("History"));
        next();
        waitFor(() -> shows("since 2010"));
        assertTrue(shows("since 2010"));
    }

    // helpers

    private void openAllergyList() throws Exception {
        start();
        addLocalUser("Anna", "Muster");
        tapUser("Anna");
        // The same id is tapped on two screens in turn: once on the main screen, and once on the
        // screen that tap opens, which leads to the list.
        click(R.id.menuViewAllergies);
        next();
        click(R.id.menuViewAllergies);
        next();
    }

    private void addFromGrid(String name, String test) throws Exception {
        click(text("Add allergy or intolerance"));
        next();
        // The four grids are tried in this order and the first one holding the name wins, so a
        // name found in two grids is picked from the earlier one.
        for (int grid : new int[] {R.id.grid_view_allergy, R.id.grid_view_intolerances, R.id.grid_view_asthma, R.id.grid_view_ecxzema}) {
            if (pickFromGrid(grid, name)) {
                break;
            }
        }
        // The grid click opens the details screen, where the named test is ticked and a
        // manifestation is entered before saving.
        next();
        ((CheckBox) text(test)).setChecked(true);
        edit(R.id.allergy_details_manifestation).setText("Sneezing");
        click(R.id.allergy_details_save);
        finished();
    }

    /** Taps the edit button of the list card that shows this name. */
    private void editCard(String name) throws Exception {
        click(card(name).findViewById(R.id.allergy_edit_btn));
        next();
        // The name field fills after the screen opens, so the wait also makes sure the right
        // allergy was opened.
        waitFor(() -> name.equals(edit(R.id.allergy_details_general_name).getText().toString()));
    }

    private boolean pickFromGrid(int gridId, String name) {
        GridView grid = (GridView) current().findViewById(gridId);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((ConfigItem) grid.getAdapter().getItem(i)).getDisplay_name())) {
                // getChildAt(i) is taken as the view at adapter position i. This holds only while
                // the grid lays out its children starting from the first item.
                grid.performItemClick(grid.getChildAt(i), i, i);
                settle();
                return true;
            }
        }
        return false;
    }

    private EditText edit(int infoEditTextId) {
        // The ids name InfoEditText wrappers; the inner EditText holds both the text and the
        // error.
        return ((InfoEditText) current().findViewById(infoEditTextId)).getEditText();
    }
}
