/*
 * Works on the doctor list of one local user, which openDoctorList() reaches through two menu
 * steps from the main screen. One test adds, edits and deletes a doctor by hand, and checks that a
 * second add leads to the premium screen. The other searches the directory, picks a result, and
 * checks that it becomes the stored doctor selected for validation. rows() and search() read and
 * drive whichever screen is current.
 */
package es.lorroto.allergiepass.presentation.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;

import androidx.test.platform.app.InstrumentationRegistry;

import es.lorroto.allergiepass.AppTest;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.domain.DoctorModel;
import es.lorroto.allergiepass.domain.usecases.validation.ValidationDataSelection;
import es.lorroto.allergiepass.presentation.premium.PremiumActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The doctors of a selected local user and the doctor directory search, from the
 * app's start.
 */
@Config(qualifiers = "w400dp-h4000dp")
public class DoctorJobsTest extends AppTest {

    /** Add a doctor by hand, edit (the phone shown again), delete; a second doctor asks for premium (billing unpaid). */
    @Test
    public void addEditDeleteDoctorAndSecondNeedsPremium() throws Exception {
        openDoctorList();
        shadowOf(current()).clickMenuItem(R.id.action_add);
        settle();
        next();
        // Saving the empty form is refused: the screen stays open until the fields below are
        // filled.
        click(R.id.doctor_save);
        assertFalse(current().isFinishing());
        type(R.id.doctor_title, "Dr.");
        type(R.id.doctor_name, "Hans");
        type(R.id.doctor_surname, "Weber");
        type(R.id.doctor_zip, "3011");
        type(R.id.doctor_phone, "0311234567");
        click(R.id.doctor_save);
        finished();
        waitFor(() -> shows("Dr. Hans Weber"));
        assertTrue(shows("Dr. Hans Weber"));
        // Only the zip 3011 was typed, yet the list shows 3011 Bern, so the place name is filled
        // in from the zip.
        assertTrue(shows("3011 Bern"));

        row(0).performClick();
        next();
        // The form loads the stored doctor after it opens, so the phone is waited for before it is
        // compared.
        waitFor(() -> "0311234567".equals(text(R.id.doctor_phone)));
        assertEquals("0311234567", text(R.id.doctor_phone));
        type(R.id.doctor_surname, "Weber-Gut");
        // leaving the app and coming back keeps the edit
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // A pause and a resume run back to back, then the pending work is let finish, before the
        // typed surname is read back.
        instrumentation.callActivityOnPause(current());
        instrumentation.callActivityOnResume(current());
        backgroundWorkDone();
        settle();
        assertEquals("Weber-Gut", text(R.id.doctor_surname));
        click(R.id.doctor_save);
        finished();
        waitFor(() -> shows("Dr. Hans Weber-Gut"));
        assertTrue(shows("Dr. Hans Weber-Gut"));
        // Still one row: saving the edit replaced the doctor instead of adding one.
        assertEquals(1, rows().getAdapter().getItemCount());

        shadowOf(current()).clickMenuItem(R.id.action_add);
        settle();
        assertTrue(next() instanceof PremiumActivity);
        close();

        row(0).performClick();
        next();
        click(R.id.doctor_delete);
        confirm();
        finished();
        waitFor(() -> rows().getAdapter().getItemCount() == 0);
        assertEquals(0, rows().getAdapter().getItemCount());
    }

    /** The directory on the stand-in server finds a name and nothing for an unknown one; the pick is stored. */
    @Test
    public void searchFindsDoctorAndPickIsStored() throws Exception {
        openDoctorList();
        // Focusing the search field opens the search screen, which next() then yields.
        current().findViewById(R.id.searchView).requestFocus();
        settle();
        next();
        search("Keller");
        waitFor(() -> rows().getAdapter().getItemCount() > 0);
        // An unknown name empties the list, and the repeated Keller search shows that the list
        // fills again after being empty.
        search("Zzyzx");
        waitFor(() -> rows().getAdapter().getItemCount() == 0);
        search("Keller");
        waitFor(() -> rows().getAdapter().getItemCount() > 0);
        assertTrue(shows("Dr. med. Anna Keller"));
        row(0).performClick();
        settle();
        // Picking a result finishes the search screen and returns to the list, which now holds
        // that one doctor.
        finished();
        waitFor(() -> shows("Dr. med. Anna Keller"));
        assertTrue(shows("Dr. med. Anna Keller"));
        assertTrue(shows("Bahnhofstrasse 12"));
        assertEquals(1, rows().getAdapter().getItemCount());
        // The first stored doctor, the only one here, must be the one chosen for validation.
        assertEquals(new DoctorModel().getAll().iterator().next().getUuid(),
                new ValidationDataSelection().getSelectedDoctorUuid());
    }

    private void openDoctorList() throws Exception {
        start();
        addLocalUser("Anna", "Muster");
        tapUser("Anna");
        click(R.id.menuViewAllergies);
        next();
        click(R.id.menuDoctorData);
        next();
    }

    /**
     * The query is set without submitting, so the results must follow from the text change alone.
     */
    private void search(String query) {
        ((SearchView) current().findViewById(R.id.searchView)).setQuery(query, false);
        settle();
    }

    private RecyclerView rows() {
        return (RecyclerView) current().findViewById(R.id.recyclerView);
    }
}
