/*
 * Opens every screen of the app, one after another, from a started app with a local user selected.
 * Each opening goes through opens(), which runs one Navigator call built on the current activity,
 * checks the class of the activity that call started, closes it, and checks that the main screen
 * is current again. Because every step returns to the main screen, the calls can be listed in any
 * order and each one starts from the same place. Two screens have no Navigator call, so they are
 * launched by an explicit Intent and closed.
 */
package es.lorroto.allergiepass.presentation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import es.lorroto.allergiepass.AppTest;
import es.lorroto.allergiepass.domain.model.SecureActionType;
import es.lorroto.allergiepass.presentation.allergies.AllergiesOfUserActivity;
import es.lorroto.allergiepass.presentation.allergies.cards.AllergyCardListActivity;
import es.lorroto.allergiepass.presentation.allergies.selection.AllergySelectionActivity;
import es.lorroto.allergiepass.presentation.copyright.CopyrightActivity;
import es.lorroto.allergiepass.presentation.doctor.DoctorDetailActivity;
import es.lorroto.allergiepass.presentation.doctor.DoctorListActivity;
import es.lorroto.allergiepass.presentation.doctor.SearchDoctorActivity;
import es.lorroto.allergiepass.presentation.forecast.flowering.FloweringActivity;
import es.lorroto.allergiepass.presentation.forecast.pollen.PollenActivity;
import es.lorroto.allergiepass.presentation.forecast.pollen.PollenTableWebViewActivity;
import es.lorroto.allergiepass.presentation.forecast.weather.ForecastActivity;
import es.lorroto.allergiepass.presentation.history.HistoryActivity;
import es.lorroto.allergiepass.presentation.medication.MedicationsActivity;
import es.lorroto.allergiepass.presentation.offers.OfferAllergieActivity;
import es.lorroto.allergiepass.presentation.offers.OfferDonationActivity;
import es.lorroto.allergiepass.presentation.offers.OfferDonationConfirmActivity;
import es.lorroto.allergiepass.presentation.offers.OffersActivity;
import es.lorroto.allergiepass.presentation.premium.PremiumActivity;
import es.lorroto.allergiepass.presentation.settings.SettingsActivity;
import es.lorroto.allergiepass.presentation.ui.activity.AllergiesValidationSubmenuActivity;
import es.lorroto.allergiepass.presentation.ui.activity.EmergencyActivity;
import es.lorroto.allergiepass.presentation.ui.activity.ExportPdfActivity;
import es.lorroto.allergiepass.presentation.ui.activity.GuidesActivity;
import es.lorroto.allergiepass.presentation.ui.activity.MainActivity;
import es.lorroto.allergiepass.presentation.ui.activity.WebViewActivity;
import es.lorroto.allergiepass.presentation.ui.activity.WebViewLangCheckActivity;
import es.lorroto.allergiepass.presentation.user.ContactsActivity;
import es.lorroto.allergiepass.presentation.user.LoginActivity;
import es.lorroto.allergiepass.presentation.user.RegisterNewUserActivity;
import es.lorroto.allergiepass.presentation.user.RegisterUserMenuActivity;
import es.lorroto.allergiepass.presentation.user.SecureActionInputTokenActivity;
import es.lorroto.allergiepass.presentation.user.SecureConfirmDeleteUserActivity;
import es.lorroto.allergiepass.presentation.user.SecureConfirmEmailChangeActivity;
import es.lorroto.allergiepass.presentation.user.SecureConfirmPasswordResetActivity;
import es.lorroto.allergiepass.presentation.user.UserFormActivity;
import es.lorroto.allergiepass.presentation.validation.AllergiesOfUserRevocationActivity;
import es.lorroto.allergiepass.presentation.validation.AllergiesOfUserValidationActivity;
import es.lorroto.allergiepass.presentation.validation.DoctorValidationDetailActivity;
import es.lorroto.allergiepass.presentation.validation.MedicationsValidationActivity;
import es.lorroto.allergiepass.presentation.validation.RevocationConfirmActivity;
import es.lorroto.allergiepass.presentation.validation.RevocationProcessActivity;
import es.lorroto.allergiepass.presentation.validation.UserFormValidationActivity;
import es.lorroto.allergiepass.presentation.validation.ValidationConfirmActivity;
import es.lorroto.allergiepass.presentation.validation.ValidationProcessActivity;
import es.lorroto.allergiepass.presentation.validation.ValidationStartActivity;

import org.junit.Test;

/**
 * Every screen of the manifest opens from a started app through the Navigator call that opens
 * it, with all the resources it uses (a missing one would throw while it is created).
 */
public class ScreensTest extends AppTest {

    /**
     * Holds one Navigator method call per screen, written as a lambda so that opens() can build
     * the Navigator itself on whichever activity is current at that moment.
     */
    private interface Call {
        void on(Navigator navigator);
    }

    private void opens(Class<? extends Activity> screen, Call call) throws Exception {
        // A new Navigator is built each time on current(). From the second call on, opens() has
        // just checked that this is the main screen, so no call runs from a screen left over by
        // the one before.
        call.on(new Navigator(current()));
        // next() yields the activity the call started; a call that opens a different screen fails
        // here.
        assertEquals(screen, next().getClass());
        // The opened screen is closed right away, so the next call again starts from the main
        // screen, which the following assertion checks.
        close();
        assertEquals(MainActivity.class, current().getClass());
    }

    @Test
    public void everyScreenOpensThroughItsNavigatorCall() throws Exception {
        start();
        // A local user is added and selected before any screen opens, so the user-bound screens
        // further down are created with a user selected.
        addLocalUser("Screen", "Test");
        tapUser("Screen");
        opens(RegisterUserMenuActivity.class, n -> n.openAddUserActivity());
        opens(UserFormActivity.class, n -> n.openAddUserLocal());
        opens(LoginActivity.class, n -> n.openAddUserLogin());
        // The registration screen gets an empty JSON object as its first argument and null as its
        // second, which is enough for it to be created.
        opens(RegisterNewUserActivity.class, n -> n.openUserRegister("{}", null));
        opens(AllergiesValidationSubmenuActivity.class, n -> n.openAllergiesValidationSubmenu());
        opens(AllergyCardListActivity.class, n -> n.openAllergyCardActivity());
        opens(AllergiesOfUserActivity.class, n -> n.openAllergiesOfUser());
        opens(AllergySelectionActivity.class, n -> n.openAddNewAllergy());
        opens(HistoryActivity.class, n -> n.openHistory());
        opens(ContactsActivity.class, n -> n.openViewContacts());
        opens(EmergencyActivity.class, n -> n.openEmergency());
        opens(DoctorListActivity.class, n -> n.openDoctorList());
        opens(DoctorDetailActivity.class, n -> n.openDoctorData());
        opens(SearchDoctorActivity.class, n -> n.openDoctorSearch());
        opens(MedicationsActivity.class, n -> n.openMedicamentsData());
        opens(ValidationStartActivity.class, n -> n.openValidation());
        opens(ValidationProcessActivity.class, n -> n.openValidationProcess());
        opens(ValidationConfirmActivity.class, n -> n.openValidationConfirm());
        opens(AllergiesOfUserValidationActivity.class, n -> n.openAllergiesOfUserToValidate());
        opens(MedicationsValidationActivity.class, n -> n.openMedicamentsDataToValidate());
        opens(UserFormValidationActivity.class, n -> n.openPersonalDataToValidate(1L));
        opens(DoctorValidationDetailActivity.class, n -> n.openDoctorDataToValidate());
        opens(RevocationProcessActivity.class, n -> n.openRevocationProcess());
        opens(AllergiesOfUserRevocationActivity.class, n -> n.openAllergiesOfUserToRevocate());
        opens(RevocationConfirmActivity.class, n -> n.openRevocationConfirm());
        opens(ExportPdfActivity.class, n -> n.openPdfExport());
        opens(PremiumActivity.class, n -> n.openPremium());
        opens(OffersActivity.class, n -> n.openOffers());
        // The offer screen gets an image from the app's assets and a web link; only its creation
        // is checked here, not that the image loads.
        opens(OfferAllergieActivity.class, n -> n.openOfferAllergies("file:///android_asset/images/offers/summer_camp.PNG", "https://example.org"));
        // The guide screen is opened for one guide type, Asthma; the other types are not opened
        // here.
        opens(GuidesActivity.class, n -> n.openGuide(GuidesActivity.GuideType.Asthma));
        opens(ForecastActivity.class, n -> n.openWeather());
        opens(PollenActivity.class, n -> n.openWeatherPollen());
        opens(FloweringActivity.class, n -> n.openWeatherLocalInfo());
        opens(SettingsActivity.class, n -> n.openSettingsLanguage());
        opens(CopyrightActivity.class, n -> n.openSettingsCopyright());
        // The plain web view is given a title and an English legal page from the assets as its
        // URL.
        opens(WebViewActivity.class, n -> n.openWebViewActivity("Page", "file:///android_asset/copyright_en/Impressum.html"));
        opens(WebViewLangCheckActivity.class, n -> n.openWebViewLangCheckActivity("Page", "https://example.org"));
        opens(PollenTableWebViewActivity.class, n -> n.openWebViewPollenTableActivity("Table", "https://example.org"));
        // The token screen is opened for the password change action; the other SecureActionType
        // values are not tried.
        opens(SecureActionInputTokenActivity.class, n -> n.openInsertTokenActivity(SecureActionType.passwordChange));
        // Each of the three confirm screens takes two short strings as its two arguments; only
        // their creation is checked, not the values.
        opens(SecureConfirmPasswordResetActivity.class, n -> n.openPasswordResetActivity("T", "U"));
        opens(SecureConfirmEmailChangeActivity.class, n -> n.openEmailChangeActivity("T", "U"));
        opens(SecureConfirmDeleteUserActivity.class, n -> n.openDeleteUserActivity("T", "U"));
        // the deprecated donation screens have no Navigator call
        launch(new Intent(current(), OfferDonationActivity.class));
        close();
        // The confirm screen is launched the same way once the first one is closed, from the
        // screen left after that close.
        launch(new Intent(current(), OfferDonationConfirmActivity.class));
        close();
    }
}
