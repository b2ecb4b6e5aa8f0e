package es.lorroto.allergiepass.presentation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.jsonentity.History;
import es.lorroto.allergiepass.domain.model.SecureActionType;
import es.lorroto.allergiepass.presentation.allergies.AllergiesOfUserActivity;
import es.lorroto.allergiepass.presentation.allergies.cards.AllergyCardListActivity;
import es.lorroto.allergiepass.presentation.allergies.details.AllergyDetailsActivity;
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

/**
 * Class used to navigate through the application.
 */
public class Navigator {

    /**
     * Every launch comes from this activity. Results of startActivityForResult are therefore
     * delivered to its onActivityResult.
     */
    private final Activity activityContext;

    public Navigator(Context context) {
        // The cast throws ClassCastException unless the Context passed in is an Activity, so an
        // application or service context cannot be used here.
        activityContext = (Activity) context;
    }

    /**
     * Goes to the main screen.
     */
    public void openMainActivity() {
        Intent intentToLaunch = new Intent(activityContext, MainActivity.class);
        // CLEAR_TOP finishes every activity above an existing MainActivity in the task. Without
        // SINGLE_TOP, and under the default launch mode, that MainActivity instance is also
        // finished and recreated rather than handed the intent.
        intentToLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intentToLaunch);
    }

    public void restartApplication() {
        Intent i = activityContext.getPackageManager()
                .getLaunchIntentForPackage( activityContext.getPackageName() );
        // CLEAR_TOP brings an existing launcher activity to the front and drops everything above
        // it in the task.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(i);
    }


    /**
     * Goes to the Register User menu screen.
     */
    public void openAddUserActivity() {
        Intent intentToLaunch = new Intent(activityContext, RegisterUserMenuActivity.class);
        startActivity(intentToLaunch);
    }

    /**
     * Goes to the Allergy card screen.
     */
    public void openAllergyCardActivity() {
        Intent intentToLaunch = new Intent(activityContext, AllergyCardListActivity.class);
        startActivity(intentToLaunch);
    }

    /**
     * Goes to the WebView Activity screen.
     */
    public void openWebViewActivity(String title, String url) {
        Intent intentToLaunch = WebViewActivity.newIntent(activityContext, title, url);
        startActivity(intentToLaunch);

    }

    /**
     * Opens the WebViewLangCheckActivity.
     *
     * @param title    of the WebView
     * @param htmlUrl  html file name to be rendered.
     */
    public void openWebViewLangCheckActivity(String title, String htmlUrl) {
        Intent intentToLaunch = WebViewLangCheckActivity.newIntent(activityContext, title, htmlUrl);
        startActivity(intentToLaunch);
    }

    /**
     * Opens the PollenTableWebViewActivity.
     *
     * @param title    of the WebView
     * @param htmlUrl  html file name to be rendered.
     */
    public void openWebViewPollenTableActivity(String title, String htmlUrl) {

        Intent intentToLaunch = new Intent(activityContext, PollenTableWebViewActivity.class);
        // These raw keys must match what PollenTableWebViewActivity reads, since no newIntent
        // helper is used for it.
        intentToLaunch.putExtra("title", title);
        intentToLaunch.putExtra("url", htmlUrl);
        startActivity(intentToLaunch);

    }


    public void openViewContacts() {
        Intent intentToLaunch = new Intent(activityContext, ContactsActivity.class);
        startActivity(intentToLaunch);
    }

    public void openEmergency() {
        Intent intentToLaunch = new Intent(activityContext, EmergencyActivity.class);
        startActivity(intentToLaunch);
    }

    /**
     * Goes to the History screen.
     */
    public void openHistory() {
        openHistory(null);
    }

    /**
     * Goes to the History screen with a specific topic.
     */
    public void openHistory(History.TopicType topic) {
        Intent intentToLaunch = new Intent(activityContext, HistoryActivity.class);
        // The topic may be null, which is what openHistory() passes. The enum travels as a
        // Serializable extra under "EXTRA_TOPIC".
        intentToLaunch.putExtra("EXTRA_TOPIC", topic);
        startActivity(intentToLaunch);
    }

    /**
     * Goes to the Doctor List screen.
     */
    public void openDoctorList() {
        Intent intentToLaunch = new Intent(activityContext, DoctorListActivity.class);
        startActivity(intentToLaunch);
    }

    /**
     * Goes to the Doctor Detail screen.
     */
    public void openDoctorData() {
        Intent intentToLaunch = new Intent(activityContext, DoctorDetailActivity.class);
        // Request code 4 covers all three doctor screens, so a result cannot tell them apart by
        // code alone.
        activityContext.startActivityForResult(intentToLaunch, 4);
    }

    /**
     * Goes to the Doctor Detail screen.
     */
    public void openDoctorData(String doctorUUID) {
        Intent intentToLaunch = new Intent(activityContext, DoctorDetailActivity.class);
        intentToLaunch.putExtra("uuid", doctorUUID);
        activityContext.startActivityForResult(intentToLaunch, ValidationProcessActivity.ACTIVITY_RESULT_DOCTOR);
    }

    /**
     * Goes to the Doctor Detail screen to validate a doctor.
     */
    public void openDoctorDataToValidate() {
        Intent intentToLaunch = new Intent(activityContext, DoctorValidationDetailActivity.class);
        activityContext.startActivityForResult(intentToLaunch, 4);
    }

    /**
     * Goes to the Medications screen.
     */
    public void openMedicamentsData() {
        Intent intentToLaunch = new Intent(activityContext, MedicationsActivity.class);
        // Request code 2 is shared with openMedicamentsDataToValidate and openAddUserLogin.
        activityContext.startActivityForResult(intentToLaunch, 2);
    }

    /**
     * Goes to the Medications screen to validate a medication.
     */
    public void openMedicamentsDataToValidate() {
        Intent intentToLaunch = new Intent(activityContext, MedicationsValidationActivity.class);
        activityContext.startActivityForResult(intentToLaunch, ValidationProcessActivity.ACTIVITY_RESULT_MEDICAMENTS);
    }

    /**
     * Goes to the Allergies screen.
     */
    public void openAllergiesOfUser() {
        Intent intentToLaunch = new Intent(activityContext, AllergiesValidationSubmenuActivity.class);
        // The submenu is started first with SINGLE_TOP | CLEAR_TOP, so an existing submenu
        // instance is reused and everything above it is cleared. The allergies list is then
        // stacked on top, so Back lands on the submenu. Swapping the two launches would let
        // CLEAR_TOP remove the list again.
        intentToLaunch.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentToLaunch);
        intentToLaunch = new Intent(activityContext, AllergiesOfUserActivity.class);
        startActivity(intentToLaunch);
    }

    /**
     * Goes to the Allergies screen to validate them.
     */
    public void openAllergiesOfUserToValidate() {
        Intent intentToLaunch = new Intent(activityContext, AllergiesOfUserValidationActivity.class);
        // Request code 1 is shared with revocation and openAddUserRemote.
        activityContext.startActivityForResult(intentToLaunch, ValidationProcessActivity.ACTIVITY_RESULT_ALLERGIES);
    }

    /**
     * Goes to the Allergies screen to revoke their validation.
     */
    public void openAllergiesOfUserToRevocate() {
        Intent intentToLaunch = new Intent(activityContext, AllergiesOfUserRevocationActivity.class);
        activityContext.startActivityForResult(intentToLaunch, ValidationProcessActivity.ACTIVITY_RESULT_ALLERGIES);
    }

    /**
     * Goes to the Normal User Form screen.
     *
     * @param userId user identifier
     */
    public void openPersonalData(Long userId) {
        Intent intentToLaunch = new Intent(activityContext, UserFormActivity.class);
        // The boxed Long resolves to the Serializable overload of putExtra, so a null userId is
        // stored as a null extra.
        intentToLaunch.putExtra("EXTRA_USER_ID", userId);
        // Request code 3 is shared with openPersonalDataToValidate.
        activityContext.startActivityForResult(intentToLaunch, 3);
    }

    /**
     * Goes to the User Form Validation screen.
     *
     * @param userId user identifier
     */
    public void openPersonalDataToValidate(Long userId) {
        Intent intentToLaunch = new Intent(activityContext, UserFormValidationActivity.class);
        intentToLaunch.putExtra("EXTRA_USER_ID", userId);
        activityContext.startActivityForResult(intentToLaunch, ValidationProcessActivity.ACTIVITY_RESULT_USER_DATA);
    }

    /**
     * Goes to the Start Validation screen.
     */
    public void openValidation() {
        Intent intentToLaunch = new Intent(activityContext, ValidationStartActivity.class);
        startActivity(intentToLaunch);
    }

    /**
     * Goes to the Validation Process screen.
     */
    public void openValidationProcess() {
        Intent intentToLaunch = new Intent(activityContext, ValidationProcessActivity.class);
        startActivity(intentToLaunch);
    }

    /**
     * Goes to the Revocation Process screen.
     */
    public void openRevocationProcess() {
        Intent intentToLaunch = new Intent(activityContext, RevocationProcessActivity.class);
        startActivity(intentToLaunch);
    }

    /**
     * Goes to the Validation Confirm screen.
     */
    public void openValidationConfirm() {
        Intent intentToLaunch = new Intent(activityContext, ValidationConfirmActivity.class);
        startActivity(intentToLaunch);
    }

    /**
     * Goes to the Revocation Confirm screen.
     */
    public void openRevocationConfirm() {
        Intent intentToLaunch = new Intent(activityContext, RevocationConfirmActivity.class);
        startActivity(intentToLaunch);
    }

    /**
     * Goes to the Offers screen.
     */
    public void openOffers() {
        Intent intentToLaunch = new Intent(activityContext, OffersActivity.class);
        startActivity(intentToLaunch);
    }

    /**
     * Goes to the Guides screen.
     *
     * @param guideType guide type to be loaded
     */
    public void openGuide(GuidesActivity.GuideType guideType) {
        Intent intentToLaunch = new Intent(activityContext, GuidesActivity.class);
        // The guide type travels as a Serializable enum under "guide".
        intentToLaunch.putExtra("guide", guideType);

        startActivity(intentToLaunch);

    }

    /**
     * Goes to the Weather forecast screen.
     */
    public void openWeather() {
        Intent intentToLaunch = new Intent(activityContext, ForecastActivity.class);
        startActivity(intentToLaunch);
    }

    /**
     * Goes to the Pollen screen.
     */
    public void openWeatherPollen() {
        Intent intentToLaunch = new Intent(activityContext, PollenActivity.class);
        startActivity(intentToLaunch);
    }

    /**
     * Goes to the Flowering screen.
     */
    public void openWeatherLocalInfo() {
        Intent intentToLaunch = new Intent(activityContext, FloweringActivity.class);
        startActivity(intentToLaunch);
    }

    /**
     * Goes to the Settings screen.
     */
    public void openSettingsLanguage() {
        Intent intentToLaunch = new Intent(activityContext, SettingsActivity.class);

        startActivity(intentToLaunch);
    }

    /**
     * Goes to the Copyright screen.
     */
    public void openSettingsCopyright() {
        Intent intentToLaunch = new Intent(activityContext, CopyrightActivity.class);
        startActivity(intentToLaunch);
    }

    /**
     * Goes to the url link .
     */
    public void openUrl(String url) {
        // A null or empty url does nothing. If no installed app handles the URI, startActivity
        // throws ActivityNotFoundException to the caller.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * Opens a video Uri in external app.
     */
    public void openVideoInExternalApp(String video) {
        if (!TextUtils.isEmpty(video)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(video), "video/*");
            startActivity(intent);
        }
    }

    /**
     * Opens an activity.
     *
     * @param intentToLaunch incoming intent to be launched.
     */
    private void startActivity(Intent intentToLaunch) {
        // Launches that expect no result all go through here, from the same activity.
        activityContext.startActivity(intentToLaunch);
    }

    /**
     * Returns null when the activity is not a FragmentActivity or the dialog cannot be
     * instantiated. Instantiation needs a public no-argument constructor, and its exception is
     * only printed. The tag lets a caller find the shown dialog later through findFragmentByTag.
     */
    public DialogFragment showDialog(Class<? extends DialogFragment> dialogClass, String dialogTag) {
        DialogFragment dialogFragment = null;
        if (activityContext instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activityContext).getSupportFragmentManager();
            try {
                dialogFragment = dialogClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dialogFragment != null) {
                dialogFragment.show(fm, dialogTag);
            }
        }
        return dialogFragment;
    }

    /**
     * Goes to the Offer allergy screen.
     */
    public void openOfferAllergies(String url) {
        Intent intentToLaunch = new Intent(activityContext, OfferAllergieActivity.class);
        // Only the offer url is passed. The two-argument overload also adds the image.
        intentToLaunch.putExtra("url", url);
        startActivity(intentToLaunch);
    }

    /**
     * Offer allergy activity.
     *
     * @param imageUrl   image url
     * @param url        offer url
     */
    public void openOfferAllergies(String imageUrl, String url) {
        Intent intentToLaunch = new Intent(activityContext, OfferAllergieActivity.class);
        intentToLaunch.putExtra("image", imageUrl);
        intentToLaunch.putExtra("url", url);
        startActivity(intentToLaunch);
    }

    /**
     * Goes to the Add User from local database.
     */
    public void openAddUserLocal() {
        Intent intentToLaunch = new Intent(activityContext, UserFormActivity.class);
        intentToLaunch.putExtra("EXTRA_REGISTER", false);
        activityContext.startActivityForResult(intentToLaunch, 0);
    }

    /**
     * Goes to the User Form to register a remote user.
     */
    public void openAddUserRemote() {
        Intent intentToLaunch = new Intent(activityContext, UserFormActivity.class);
        intentToLaunch.putExtra("EXTRA_REGISTER", true);
        activityContext.startActivityForResult(intentToLaunch, 1);
    }

    /**
     * Goes to the Register User screen.
     */
    public void openUserRegister(String userJSON, Long identifier) {
        Intent intentToLaunch = new Intent(activityContext, RegisterNewUserActivity.class);
        intentToLaunch.putExtra("EXTRA_USER_JSON", userJSON);
        // The local id extra is added only when known, so the receiver can use hasExtra to tell a
        // fresh registration from one tied to a local user.
        if (identifier != null) {
            intentToLaunch.putExtra("EXTRA_USER_LOCAL_ID", identifier);
        }
        activityContext.startActivityForResult(intentToLaunch, UserFormActivity.REGISTER_RESULT);
    }

    /**
     * Goes to the Register User confirm.
     */
    public void openConfirmRegistration(String userJSON, Long identifier, String email) {
        Intent intentToLaunch = new Intent(activityContext, RegisterNewUserActivity.class);
        intentToLaunch.putExtra("EXTRA_USER_JSON", userJSON);
        // Unlike openUserRegister, the id is always put here, even when null.
        intentToLaunch.putExtra("EXTRA_USER_LOCAL_ID", identifier);
        intentToLaunch.putExtra("EXTRA_REGISTERED_EMAIL", email);
        // REGISTER_RESULT is shared by both RegisterNewUserActivity entry points.
        activityContext.startActivityForResult(intentToLaunch, UserFormActivity.REGISTER_RESULT);
    }

    /**
     * Goes to the login User screen.
     */
    public void openAddUserLogin() {
        Intent intentToLaunch = new Intent(activityContext, LoginActivity.class);
        activityContext.startActivityForResult(intentToLaunch, 2);
    }

    /**
     * Goes to export PDF screen
     */
    public void openPdfExport() {
        Intent intentToLaunch = new Intent(activityContext, ExportPdfActivity.class);
        startActivity(intentToLaunch);
    }

    /**
     * Open dial with telephone number.
     *
     * @param phone phone number
     */
    public void openDialPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // The number is trimmed before being appended to "tel:". ACTION_DIAL only pre-fills
            // the dialer, so no call permission is involved.
            intent.setData(Uri.parse("tel:" + phone.trim()));
            startActivity(intent);
        }
    }

    /**
     * Open URL in a external browser
     *
     * @param url url to be opened externally
     */
    public void openUrlInExternalBrowser(String url) {
        // Launch browser
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Open the SMS application with an already formatted SMS message ready to be
     * send.
     * The SMS application is asked to exit once the sms is sent (exit_on_sent).
     *
     * @param phoneNumber - Phone number destination of the SMS.
     * @param message     - SMS Formatted message ready to be sent.
     * @param requestCode - request code for the result.
     */
    public void sendSMS(String phoneNumber, String message, int requestCode) {
        // The "sms:" URI carries the destination. "sms_body" and "exit_on_sent" are honoured only
        // by messaging apps that read them. The result comes back to the caller under requestCode.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phoneNumber));
        smsIntent.putExtra("sms_body", message);
        smsIntent.putExtra("exit_on_sent", true);
        activityContext.startActivityForResult(smsIntent, requestCode);
    }


    /**
     * Opens the detail of an allergy.
     *
     * @param allergy    allergy to show it's data
     */
    public void openAllergy(AllergyEntity allergy) {
        Intent intentToLaunch = new Intent(activityContext, AllergyDetailsActivity.class);

        // The allergy is passed by both local id and unique id. A null allergy throws here, before
        // anything is launched.
        intentToLaunch.putExtra("id", allergy.getIdentifier());
        intentToLaunch.putExtra("uuid", allergy.getUniqueIdentifier());

        startActivity(intentToLaunch);
    }

    public void openAllergiesValidationSubmenu() {
        Intent intentToLaunch = new Intent(activityContext, AllergiesValidationSubmenuActivity.class);
        intentToLaunch.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentToLaunch);

    }

    /**
     * Goes to the doctor search activity.
     */
    public void openDoctorSearch() {
        Intent intentToLaunch = new Intent(activityContext, SearchDoctorActivity.class);
        startActivity(intentToLaunch);
    }

    /**
     * Goes to the insert token activity for a given secure action.
     */
    public void openInsertTokenActivity(SecureActionType secureAction) {
        openInsertTokenActivity(secureAction, null);
    }

    /**
     * Goes to the insert token activity for a given secure action and, eventually, a userId.
     */
    public void openInsertTokenActivity(SecureActionType secureAction, String remoteUserId) {
        Intent intentToLaunch = new Intent(activityContext, SecureActionInputTokenActivity.class);
        intentToLaunch.putExtra("EXTRA_SECURE_ACTION", secureAction);
        // The user id extra is omitted when null or empty. The single-argument overload always
        // leaves it out.
        if (!TextUtils.isEmpty(remoteUserId)) {
            intentToLaunch.putExtra("EXTRA_USERID", remoteUserId);
        }
        startActivity(intentToLaunch);
    }

    /**
     * Goes to the App in order to reset the password for a given user and token.
     */
    public void openPasswordResetActivity(String token, String user) {
        Intent intentToLaunch = new Intent(Intent.ACTION_VIEW, new Uri.Builder()
                .scheme("apass")
                .authority("password-reset")
                .appendQueryParameter("token", token)
                .appendQueryParameter("user", user)
                .build());
        startActivity(intentToLaunch);
    }

    /**
     * Goes to the App in order to confirm the email change for a given user and token.
     */
    public void openEmailChangeActivity(String token, String user) {
        // The same deep-link scheme as the password reset, under the email-change authority.
        Intent intentToLaunch = new Intent(Intent.ACTION_VIEW, new Uri.Builder()
                .scheme("apass")
                .authority("email-change")
                .appendQueryParameter("token", token)
                .appendQueryParameter("user", user)
                .build());
        startActivity(intentToLaunch);
    }

    /**
     * Goes to the App in order to confirm the deletion of a user for a given user and token.
     */
    public void openDeleteUserActivity(String token, String user) {
        // The same deep-link scheme as the password reset, under the delete-user authority.
        Intent intentToLaunch = new Intent(Intent.ACTION_VIEW, new Uri.Builder()
                .scheme("apass")
                .authority("delete-user")
                .appendQueryParameter("token", token)
                .appendQueryParameter("user", user)
                .build());
        startActivity(intentToLaunch);
    }

    public void openAppSettings() {
        // go to app info
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI naming this app opens its own system details page, where the user can
        // change permissions.
        Uri uri = Uri.fromParts("package", activityContext.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    public void openStore(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            // The fallback is launched outside the try, so a device with no browser either still
            // throws to the caller.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Opens an app with the given package name
     *
     * @param packageName package name to be opened
     * @return false if something went wrong, true otherwise
     */
    public boolean openApp(String packageName) {
        boolean res = false;
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // activity. In that case, and on any exception, the method reports false.
        PackageManager pm = App.getAppContext().getPackageManager();

        try {
            Intent i = pm.getLaunchIntentForPackage(packageName);
            if (i != null) {
                startActivity(i);
                res = true;
            }
        } catch (Exception e) {
        }
        return res;
    }

    public void openPremium() {
        Intent intentToLaunch = new Intent(activityContext, PremiumActivity.class);
        startActivity(intentToLaunch);
    }

    /**
     * Opens AllergySelectionActivity.
     */
    public void openAddNewAllergy() {
        Intent intentToLaunch = new Intent(activityContext, AllergySelectionActivity.class);
        startActivity(intentToLaunch);
    }

}
