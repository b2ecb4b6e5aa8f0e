package es.lorroto.allergiepass.presentation.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.Gson;

import es.lorroto.allergiepass.AppTest;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.CypherUtils;
import es.lorroto.allergiepass.data.jsonentity.AllUserDataEntity;
import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.jsonentity.util.JsonUtils;
import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.data.webservice.APIClient;
import es.lorroto.allergiepass.domain.usecases.validation.ValidationDataSelection;
import es.lorroto.allergiepass.presentation.allergies.AllergiesOfUserActivity;
import es.lorroto.allergiepass.presentation.ui.activity.AllergiesValidationSubmenuActivity;
import es.lorroto.allergiepass.presentation.ui.view.InfoEditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Validation and revocation of a registered user's allergies, from the app's
 * start, with the stand-in server answering as the doctor.
 */
@Config(qualifiers = "w400dp-h4000dp")
public class ValidationJobsTest extends AppTest {

    @Before
    public void clearSelection() {
        // the validation selection is static state of the app
        new ValidationDataSelection().clear();
    }

    /**
     * Doctor chosen, each check ticks, the request shows the server's id, the doctor
     * answers, the polling sees it and sends the summary; the allergy shows as validated. A wait
     * on an id the server no longer knows as open ends with the retry button.
     */
    @Test
    public void validationIsRequestedAnsweredAndShown() throws Exception {
        registeredUserWithAllergiesAndDoctor();
        click(R.id.menuDataEntry);
        next();
        assertFalse(current().findViewById(R.id.validation_start).isEnabled());
        chooseDoctor();
        waitFor(() -> current().findViewById(R.id.validation_start).isEnabled());
        assertTrue(current().findViewById(R.id.validation_start).isEnabled());
        assertFalse(current().findViewById(R.id.revocation_start).isEnabled());
        click(R.id.validation_start);
        next();
        String id = checkAllAndSend("Latex");

        new APIClient().cancelValidation(id);
        waitFor(() -> current().findViewById(R.id.validation_error_wrong_id).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, current().findViewById(R.id.timer).getVisibility());
        final String cancelled = id;
        click(R.id.validation_error_wrong_id);
        waitFor(() -> !cancelled.equals(text(R.id.verification_code)));
        id = shownId();

        assertTrue(server.answerValidation(id, "OK"));
        waitFor(() -> current().findViewById(R.id.validation_success_button).getVisibility() == View.VISIBLE);
        waitFor(() -> server.getValidations(user().getRemoteId()).contains("\"amountallergies\":\"2\""));
        assertTrue(server.getValidations(user().getRemoteId()).contains("\"usergender\":\"Female\""));
        assertTrue(openListFromSuccess() instanceof AllergiesOfUserActivity);
        waitFor(() -> validationShown("Latex"));
        assertTrue(card("Latex").findViewById(R.id.validation_info_container).getVisibility() == View.VISIBLE);
        assertFalse(card("Nickel").findViewById(R.id.validation_info_container).getVisibility() == View.VISIBLE);
        assertTrue(shows("Dr. med. Anna Keller, Allergology"));
        pressBack();
        click(R.id.menuViewAllergies);
        next();
        waitFor(() -> shows("Dr. med. Anna Keller"));
        assertTrue(shows("Dr. med. Anna Keller"));
    }

    /**
     * Of two allergies validated together, one is revoked through the revocation screens
     * and the server; the other stays validated, and an allergy never validated is not offered.
     */
    @Test
    public void validatedAllergyIsRevoked() throws Exception {
        registeredUserWithAllergiesAndDoctor();
        validate("Latex", "Nickel");
        addCustom("Mould");
        pressBack();
        click(R.id.menuDataEntry);
        next();
        chooseDoctor();
        waitFor(() -> current().findViewById(R.id.revocation_start).isEnabled());
        assertTrue(current().findViewById(R.id.revocation_start).isEnabled());
        click(R.id.revocation_start);
        assertTrue(next() instanceof RevocationProcessActivity);
        click(R.id.allergies_title);
        assertTrue(next() instanceof AllergiesOfUserRevocationActivity);
        assertTrue(shows("Nickel"));
        assertFalse(shows("Mould"));
        close();
        String id = checkAllAndSend("Latex");
        assertTrue(current() instanceof RevocationConfirmActivity);
        assertTrue(server.answerValidation(id, "OK"));
        waitFor(() -> current().findViewById(R.id.validation_success_button).getVisibility() == View.VISIBLE);
        assertTrue(shows("Revocation sent"));
        assertTrue(server.getValidations(user().getRemoteId()).contains("\"status\":\"REVOKED\",\"type\":\"DOCTOR\""));
        openListFromSuccess();
        waitFor(() -> !validationShown("Latex"));
        assertEquals(View.GONE, card("Latex").findViewById(R.id.validation_info_container).getVisibility());
        assertEquals(View.VISIBLE, card("Nickel").findViewById(R.id.validation_info_container).getVisibility());
    }

    /**
     * Editing a validated allergy keeps it and saves a copy, so the validation
     * stands; when the synced data holds a changed validated allergy (saved on another phone),
     * the app cancels that validation on the server.
     */
    @Test
    public void changedValidatedAllergyIsRevokedAutomatically() throws Exception {
        registeredUserWithAllergiesAndDoctor();
        validate("Latex");
        click(card("Latex").findViewById(R.id.allergy_edit_btn));
        confirm();
        next();
        InfoEditText name = (InfoEditText) current().findViewById(R.id.allergy_details_general_name);
        waitFor(() -> "Latex".equals(name.getEditText().getText().toString()));
        name.getEditText().setText("Latex gloves");
        click(R.id.allergy_details_save);
        finished();
        assertTrue(card("Latex").findViewById(R.id.validation_info_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card("Latex gloves").findViewById(R.id.validation_info_container).getVisibility());
        assertFalse(server.getValidations(user().getRemoteId()).contains("REVOKED"));

        Thread.sleep(1100);
        LocalUserEntity me = user();
        Gson gson = JsonUtils.getGsonWithDate();
        AllUserDataEntity other = gson.fromJson(gson.toJson(me.getUserData()), AllUserDataEntity.class);
        for (AllergyEntity allergy : other.getAllergies()) {
            if ("Latex".equals(allergy.getGeneralName())) {
                allergy.setRemarksString("changed on another phone");
            }
        }
        String data = CypherUtils.encodeBase64(CypherUtils.encrypt(me.getPassword(), gson.toJson(other)));
        new APIClient().updateData(me.getRemoteId(), me.getRegisteredEmail(), data, CypherUtils.calculateDataChecksum(data));
        pressBack();
        click(R.id.menuAllergies);
        next();
        waitFor(() -> server.getValidations(me.getRemoteId()).contains("REVOKED"));
        assertTrue(server.getValidations(me.getRemoteId()).contains("REVOKED"));
        waitFor(() -> !validationShown("Latex"));
        assertEquals(View.GONE, card("Latex").findViewById(R.id.validation_info_container).getVisibility());
    }

    // helpers for the validation jobs

    /** Registers a user through the app, confirms it on the server, selects it, adds two allergies and a doctor; ends on the submenu. */
    private void registeredUserWithAllergiesAndDoctor() throws Exception {
        final String email = "vera" + System.nanoTime() + "@example.org";
        start();
        registerUser("Vera", "Muster", email, "Secret-2016");
        tapUser("Vera");
        click(R.id.menuViewAllergies);
        next();
        click(R.id.menuViewAllergies);
        next();
        addCustom("Latex");
        addCustom("Nickel");
        pressBack();
        click(R.id.menuDoctorData);
        next();
        current().findViewById(R.id.searchView).requestFocus();
        settle();
        next();
        ((SearchView) current().findViewById(R.id.searchView)).setQuery("Keller", false);
        waitFor(() -> ((RecyclerView) current().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        click(row(0));
        finished();
        pressBack();
    }

    /** From the submenu: validates the allergies in one request, the doctor answering OK; ends on the allergy list. */
    private void validate(String... allergies) throws Exception {
        click(R.id.menuDataEntry);
        next();
        chooseDoctor();
        click(R.id.validation_start);
        next();
        assertTrue(server.answerValidation(checkAllAndSend(allergies), "OK"));
        waitFor(() -> current().findViewById(R.id.validation_success_button).getVisibility() == View.VISIBLE);
        openListFromSuccess();
    }

    /** The success button opens the allergy list above the submenu, clearing the screens between (CLEAR_TOP). */
    private Activity openListFromSuccess() throws Exception {
        // the answer's summary is stored after the success shows
        backgroundWorkDone();
        click(R.id.validation_success_button);
        Intent list = started();
        while (!(current() instanceof AllergiesValidationSubmenuActivity)) {
            close();
        }
        return launch(list);
    }

    /** On the start screen: picks the user's doctor in the doctor list. */
    private void chooseDoctor() throws Exception {
        click(R.id.validation_module_doctor);
        next();
        click(row(0));
        finished();
    }

    /** On the process screen: goes through the four checks (each ticks), sends, and returns the shown id. */
    private String checkAllAndSend(String... allergies) throws Exception {
        click(R.id.allergies_title);
        next();
        for (String allergy : allergies) {
            ((CompoundButton) card(allergy).findViewById(R.id.allergy_select_switch)).setChecked(true);
            settle();
            next();
            pressBack();
        }
        click(R.id.validate_button);
        finished();
        for (int title : new int[] {R.id.medicaments_title, R.id.patient_title}) {
            click(title);
            next();
            click(R.id.validate_button);
            finished();
        }
        click(R.id.doctor_title);
        next();
        // the server dates the data to the second: the app fetches the answer's state after this
        // save only when the save comes in a later second than the app's last fetch
        waitFor(() -> user().getLastRemoteUpdate() == null
                || System.currentTimeMillis() / 1000 > user().getLastRemoteUpdate().getTime() / 1000);
        click(R.id.doctor_save);
        finished();
        for (int check : new int[] {R.id.allergies_check, R.id.medicaments_check, R.id.patient_check, R.id.doctor_check}) {
            waitFor(() -> ((CompoundButton) current().findViewById(check)).isChecked());
            assertTrue(((CompoundButton) current().findViewById(check)).isChecked());
        }
        click(R.id.validation_start);
        next();
        return shownId();
    }

    private String shownId() throws Exception {
        final TextView id = (TextView) current().findViewById(R.id.verification_code);
        waitFor(() -> id.getVisibility() == View.VISIBLE && id.getText().toString().startsWith("V"));
        return id.getText().toString();
    }

    /** True when the list card of the allergy shows its validation. */
    private boolean validationShown(String allergy) {
        return card(allergy).findViewById(R.id.validation_info_container).getVisibility() == View.VISIBLE;
    }

    private static LocalUserEntity user() {
        return LocalStorage.getInstance().getSelectedUser();
    }
}
