/*
 * Builds a local user's profile, medication and allergy through the app's own forms, then checks
 * what the emergency, contacts, PDF export and eSymptoms entries do with them. Calls that leave
 * the app are checked on the started Intent: dialer intents in assertDialed(), and the store or
 * launcher intent for eSymptoms. PrintRecorder replaces the print service, and its static fields
 * hold the last job's name and attributes. The premium purchase held in StorePurchases is static
 * too, so noPurchase() empties it after each test.
 */
package es.lorroto.allergiepass.presentation.emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.webkit.WebView;

import es.lorroto.allergiepass.AppTest;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.inappbilling.StorePurchases;
import es.lorroto.allergiepass.domain.usecases.OpenESymptoms;
import es.lorroto.allergiepass.presentation.premium.PremiumActivity;
import es.lorroto.allergiepass.presentation.ui.activity.ExportPdfActivity;
import es.lorroto.allergiepass.presentation.user.UserFormActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Emergency steps, contacts and calling, the allergy pass export, eSymptoms.
 */
public class EmergencyJobsTest extends AppTest {

    @After
    public void noPurchase() {
        StorePurchases.clear();
    }

    /** Adds and selects a user and enters her phone and an emergency contact in her profile. */
    private void userWithContact() throws Exception {
        start();
        addLocalUser("Eva", "Notfall");
        tapUser("Eva");
        click(R.id.menuPersonalData);
        next();
        // Choosing female is what gives the Ms title later seen in the exported pass.
        click(R.id.user_gender_female);
        type(R.id.add_user_phone, "079 111 22 33");
        type(R.id.add_user_contact_1_name, "Max");
        type(R.id.add_user_contact_1_surname, "Notfall");
        type(R.id.add_user_contact_1_phone, "079 444 55 66");
        click(R.id.user_action_save);
        finished();
    }

    /** Enters a medicament, where it is kept, a tested medicament and an allergy; ends in the submenu. */
    private void medicamentAndAllergy() throws Exception {
        click(R.id.menuViewAllergies);
        next();
        click(R.id.menuMedicaments);
        next();
        type(R.id.medicaments_antihistamine_name, "Xyzal");
        type(R.id.medicaments_antihistamine_mg, "5");
        type(R.id.medicaments_antihistamine_ammount, "1");
        // This is the field for where the medicament is kept; the emergency screen and the pass
        // both show it as Handtasche.
        type(R.id.info_edittext, "Handtasche");
        // The add button is tapped before the name and date are typed into the tested-medicament
        // row.
        click(R.id.medicaments_tested_add);
        type(R.id.medicament_tested_item_name, "Penicillin");
        type(R.id.medicament_tested_item_date, "03.04.2015");
        shadowOf(current()).clickMenuItem(R.id.action_save);
        settle();
        finished();
        click(R.id.menuAllergies);
        next();
        addCustom("Wespen");
        // Closing the allergy list leaves the submenu current, which the callers rely on.
        close();
    }

    /** The nine steps with the user's medication and its place; step 4 dials 144. */
    @Test
    public void emergencyStepsShowTheMedicationAndCall144() throws Exception {
        userWithContact();
        medicamentAndAllergy();
        // Goes back from the submenu to the screen that holds the emergency entry.
        close();
        click(R.id.menuEmergency);
        next();
        for (int step = 1; step <= 9; step++) {
            // Each step title starts with its number, a period and a space, from 1. to 9.; the
            // assertion message names the missing step.
            assertTrue("step " + step, shows(step + ". "));
        }
        // The typed 5 and 1 come back as 5.0 and 1.0, so the amounts are shown as decimals.
        assertEquals("Antihistamine: Xyzal (5.0mg) - 1.0 Tablets", text(R.id.view_user_medication_all));
        assertEquals("Handtasche", text(R.id.medicamentsStorageTv));
        assertEquals("Penicillin (03.04.2015) Provoziert ", text(R.id.testedMedicamentsTv));
        current().findViewById(R.id.emergency_step4).findViewById(R.id.expandable_cardview_title).performClick();
        assertDialed("144");
    }

    /** The dialer opens with 144, 112, the user's and the contact's phone; edit opens the profile. */
    @Test
    public void contactsDialAndEditTheProfile() throws Exception {
        userWithContact();
        click(R.id.menuViewContacts);
        next();
        waitFor(() -> shows("Max Notfall"));
        assertTrue(shows("Max Notfall"));
        click(R.id.contacts_emergency_health_action);
        assertDialed("144");
        click(R.id.contacts_emergency_international_action);
        assertDialed("112");
        click(R.id.contacts_profile_action);
        assertDialed("079 111 22 33");
        click(R.id.contacts_contact1_action);
        assertDialed("079 444 55 66");
        click(R.id.contacts_edit_button);
        assertEquals(UserFormActivity.class, next().getClass());
        assertEquals("079 111 22 33", text(R.id.add_user_phone));
    }

    /**
     * Without premium the premium screen opens; with premium the
     * filled template goes to the WebView and, once loaded, to the print service; also for a
     * user without gender.
     */
    @Test
    @Config(shadows = PrintRecorder.class)
    public void pdfExportNeedsPremiumThenPrintsTheFilledPass() throws Exception {
        userWithContact();
        medicamentAndAllergy();
        click(R.id.menuPdf);
        assertEquals(PremiumActivity.class, next().getClass());
        close();
        StorePurchases.buyPremium();
        click(R.id.menuPdf);
        assertEquals(ExportPdfActivity.class, next().getClass());
        final WebView web = (WebView) current().findViewById(R.id.internet_needs_view);
        // The filled template is loaded as data, so the test waits until a load has been recorded.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The template's assets folder is the base URL, so relative references in the HTML resolve
        // there.
        assertEquals("file:///android_asset/pdf_template/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        for (String shown : new String[] {"Ms Eva Notfall", "01.02.1980", "079 111 22 33", "Wespen",
                "Xyzal", "Handtasche", "Penicillin", "Max Notfall", "079 444 55 66", current().getString(R.string.PDF_PERSONAL_DATA)}) {
            assertTrue(shown, html.contains(shown));
        }
        // The filled HTML must contain no translate( text, so none of that markup reaches the
        // printout.
        assertFalse(html.contains("translate("));
        // The load end is fired by hand through the WebView's client, and that is what hands the
        // page to the print service that PrintRecorder records.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/pdf_template/");
        assertEquals(current().getString(R.string.app_name) + " Document", PrintRecorder.jobName);
        assertEquals(PrintAttributes.MediaSize.ISO_A4, PrintRecorder.attributes.getMediaSize());

        // a second user, who chose no gender, gets her pass too
        closeAll();
        start();
        addLocalUser("Ida", "Ohne");
        tapUser("Ida");
        click(R.id.menuViewAllergies);
        next();
        click(R.id.menuPdf);
        next();
        final WebView second = (WebView) current().findViewById(R.id.internet_needs_view);
        waitFor(() -> shadowOf(second).getLastLoadDataWithBaseURL() != null);
        // With no gender there is no title, so the name cell holds a space and then Ida Ohne,
        // where the first user's cell held Ms Eva Notfall.
        assertTrue(shadowOf(second).getLastLoadDataWithBaseURL().data.contains("<td> Ida Ohne</td>"));
    }

    /** The installed eSymptoms app is started, else its store page opens. */
    @Test
    public void eSymptomsOpensTheAppOrTheStore() throws Exception {
        start();
        addLocalUser("Eva", "Notfall");
        tapUser("Eva");
        click(R.id.menuViewAllergies);
        next();
        click(R.id.menuESymptoms);
        // With no eSymptoms app installed, the store page is opened through a market URI carrying
        // its package name.
        assertEquals("market://details?id=" + OpenESymptoms.ESYMTOMS_PACKAGE_NAME,
                started().getDataString());

        PackageInfo app = new PackageInfo();
        app.packageName = OpenESymptoms.ESYMTOMS_PACKAGE_NAME;
        // Robolectric's package manager is told that the app exists and has a MAIN/LAUNCHER
        // activity, which lets the app find it and start it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        ComponentName launcher = new ComponentName(app.packageName, app.packageName + ".MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        click(R.id.menuESymptoms);
        // Now the installed app's launcher activity is started instead of the store page.
        assertEquals(launcher, started().getComponent());
    }

    private void assertDialed(String number) {
        Intent dial = started();
        // ACTION_DIAL opens the dialer with the number filled in; no call is placed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    /** The system print service: records the job handed to it. */
    @Implements(PrintManager.class)
    public static class PrintRecorder {
        /**
         * Static so the test can read them after the shadow has run; they keep the last job until
         * the next print.
         */
        static String jobName;
        static PrintAttributes attributes;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes printAttributes) {
            jobName = printJobName;
            attributes = printAttributes;
            return null;
        }
    }
}
