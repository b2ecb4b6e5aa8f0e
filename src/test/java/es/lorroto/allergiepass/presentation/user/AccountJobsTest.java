package es.lorroto.allergiepass.presentation.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import es.lorroto.allergiepass.AppTest;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.jsonentity.AllUserDataEntity;
import es.lorroto.allergiepass.data.jsonentity.PersonalDataEntity;
import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.data.webservice.APIClient;
import es.lorroto.allergiepass.domain.usecases.user.GetUserList;
import es.lorroto.allergiepass.domain.usecases.user.RemoteGetUserId;
import es.lorroto.allergiepass.domain.usecases.user.RemoteLogin;
import es.lorroto.allergiepass.domain.usecases.user.RemoteRegisterInteractor;
import es.lorroto.allergiepass.domain.usecases.user.SaveLocalUser;
import es.lorroto.allergiepass.presentation.ui.fragment.LoadingCancellableDialogFragment;
import es.lorroto.stubs.server.Mailbox;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.util.List;

/**
 * The user's account on the server (the stand-in of stubs/server), from the app's start.
 * Accounts that a job only needs as its starting point are made through the app's own use cases:
 * registered (RemoteRegisterInteractor), confirmed by following the mailed link, found
 * (RemoteGetUserId) and given data (LocalStorage.updateRemote).
 */
public class AccountJobsTest extends AppTest {

    private static final String PASSWORD = "Secret1!";
    private static int count;

    /** Register from the profile form, wait for the mailed link to be followed, the data goes up. */
    @Test
    public void registerWaitsForTheMailedLinkThenUploads() throws Exception {
        String email = newEmail();
        final FragmentActivity register = openRegistration();
        registerWith(email);
        waitFor(() -> register.getSupportFragmentManager().findFragmentByTag(LoadingCancellableDialogFragment.TAG) != null);
        assertNotNull(register.getSupportFragmentManager().findFragmentByTag(LoadingCancellableDialogFragment.TAG));
        follow(lastMail(email).link);
        finished();
        waitFor(() -> texts(current().findViewById(R.id.menuUsersContainer)).contains("Rita"));
        assertTrue(texts(current().findViewById(R.id.menuUsersContainer)).contains("Rita"));
        assertEquals(1, new GetUserList().getObservable().toBlocking().first().size());
        assertEquals("Remote", serverCopy(email, PASSWORD).getLastName());
    }

    /** An invalid e-mail is refused on the screen, an e-mail already registered by the server. */
    @Test
    public void registerRefusesInvalidAndAlreadyRegisteredEmails() throws Exception {
        String email = newEmail();
        account(email, "Otto", "Other");
        openRegistration();
        registerWith("not-an-email");
        assertEquals(current().getString(R.string.USER_PROFILE_REGISTRATION_KO_INCOMPLETE_EMAIL),
                ((TextView) current().findViewById(R.id.register_email)).getError().toString());
        registerWith(email);
        waitFor(() -> current().getString(R.string.USER_PROFILE_REGISTRATION_ALREADY_REGISTERED).equals(dialogMessage()));
        assertTrue(new GetUserList().getObservable().toBlocking().first().isEmpty());
        assertEquals(1, server.getMails(email).size());
    }

    /**
     * A user left waiting for the confirmation (the app closed during the wait, started
     * again with no user selected) resumes the wait when tapped and its password given.
     */
    @Test
    public void tappingAWaitingUserResumesTheWait() throws Exception {
        String email = newEmail();
        PersonalDataEntity person = new PersonalDataEntity();
        person.setFirstName("Wanda");
        person.setLastName("Waiting");
        new SaveLocalUser().waitingConfirmation(true, person, null, null, email, PASSWORD).toBlocking().first();
        new RemoteRegisterInteractor().execute(email, PASSWORD).toBlocking().first();
        LocalStorage.getInstance().clearUserSelection();
        LocalStorage.instance = null;
        start();
        tapUser("Wanda");
        enterPassword(PASSWORD);
        final FragmentActivity register = next();
        assertEquals(email, ((TextView) register.findViewById(R.id.register_email)).getText().toString());
        registerWith(email);
        waitFor(() -> register.getSupportFragmentManager().findFragmentByTag(LoadingCancellableDialogFragment.TAG) != null);
        assertNotNull(register.getSupportFragmentManager().findFragmentByTag(LoadingCancellableDialogFragment.TAG));
        follow(lastMail(email).link);
        waitFor(register::isFinishing);
        assertEquals("Waiting", serverCopy(email, PASSWORD).getLastName());
        assertEquals(1, new GetUserList().getObservable().toBlocking().first().size());
    }

    /** Log in with an account on a fresh install; a wrong password is refused, then the data comes down. */
    @Test
    public void loginBringsTheAccountIntoANewUser() throws Exception {
        String email = newEmail();
        account(email, "Lena", "Login");
        openLogin();
        type(R.id.login_email, email);
        type(R.id.login_password, "Wrong1!");
        click(R.id.login_button);
        waitFor(() -> current().getString(R.string.USER_PROFILE_LOGIN_KO_MESSAGE).equals(dialogMessage()));
        type(R.id.login_password, PASSWORD);
        click(R.id.login_button);
        finished();
        waitFor(() -> texts(current().findViewById(R.id.menuUsersContainer)).contains("Lena"));
        assertTrue(texts(current().findViewById(R.id.menuUsersContainer)).contains("Lena"));
        LocalUserEntity user = LocalStorage.getInstance().getSelectedUser();
        assertEquals("Login", user.getUserData().getPersonalData().getLastName());
        assertTrue(user.isRegistered());
    }

    /** Forgot password from the login screen, the mailed token typed in; the new password works everywhere. */
    @Test
    public void forgotPasswordFromLoginByTypedToken() throws Exception {
        String email = newEmail();
        account(email, "Fred", "Forgot");
        Long localId = new RemoteLogin().login(email, PASSWORD).toBlocking().first().getLocalId();
        openLogin();
        type(R.id.login_email, email);
        click(R.id.requestPasswordChangeBtn);
        next();
        waitFor(() -> server.getMails(email).size() == 2);
        type(R.id.tokenInputEdt, lastMail(email).token);
        click(R.id.confirmTokenBtn);
        openStarted(SecureConfirmPasswordResetActivity.class);
        type(R.id.passwordInputEdt, "Newpass2!");
        type(R.id.passwordRepeatInputEdt, "Newpass2!");
        click(R.id.requestPasswordChangeBtn);
        waitFor(() -> current().getString(R.string.SECURE_ACTIONS_CONFIRM_SUCCESS).equals(dialogMessage()));
        assertEquals("Forgot", serverCopy(email, "Newpass2!").getLastName());
        assertNull(serverCopy(email, PASSWORD));
        LocalStorage.instance = null;
        assertEquals("Fred", LocalStorage.getInstance().getUser(localId, "Newpass2!").getUserData().getPersonalData().getFirstName());
    }

    /**
     * From the profile, the password changed by the mailed link (a wrong token refused
     * first), then the e-mail changed by the typed token.
     */
    @Test
    public void profileChangesPasswordByLinkAndEmailByToken() throws Exception {
        String email = newEmail();
        String newEmail = newEmail();
        account(email, "Paul", "Profile");
        new RemoteLogin().login(email, PASSWORD).toBlocking().first();
        start();
        openProfile("Paul");
        click(R.id.requestPasswordChangeBtn);
        waitFor(() -> server.getMails(email).size() == 2);
        String link = lastMail(email).link;
        openLink(link.replace(lastMail(email).token, "WRONG1"), SecureConfirmPasswordResetActivity.class);
        type(R.id.passwordInputEdt, "Newpass2!");
        type(R.id.passwordRepeatInputEdt, "Newpass2!");
        click(R.id.requestPasswordChangeBtn);
        waitFor(() -> current().getString(R.string.SECURE_ACTIONS_CONFIRM_ERROR_GENERIC).equals(dialogMessage()));
        close();
        openLink(link, SecureConfirmPasswordResetActivity.class);
        type(R.id.passwordInputEdt, "Newpass2!");
        type(R.id.passwordRepeatInputEdt, "Newpass2!");
        click(R.id.requestPasswordChangeBtn);
        waitFor(() -> current().getString(R.string.SECURE_ACTIONS_CONFIRM_SUCCESS).equals(dialogMessage()));
        assertEquals("Profile", serverCopy(email, "Newpass2!").getLastName());
        assertEquals("Newpass2!", LocalStorage.getInstance().getSelectedUser().getPassword());
        close();
        click(R.id.requestEmailChangeBtn);
        next();
        waitFor(() -> server.getMails(email).size() == 3);
        type(R.id.tokenInputEdt, lastMail(email).token);
        click(R.id.confirmTokenBtn);
        openStarted(SecureConfirmEmailChangeActivity.class);
        type(R.id.emailInputEdt, newEmail);
        click(R.id.requestEmailChangeBtn);
        waitFor(() -> current().getString(R.string.SECURE_ACTIONS_CONFIRM_SUCCESS).equals(dialogMessage()));
        assertEquals("Profile", serverCopy(newEmail, "Newpass2!").getLastName());
        assertEquals(newEmail, LocalStorage.getInstance().getSelectedUser().getRegisteredEmail());
    }

    /** Delete the account from the profile; an expired token is refused, a new one deletes it. */
    @Test
    public void profileDeletesTheAccountOnlyWithAFreshToken() throws Exception {
        String email = newEmail();
        String userId = account(email, "Dora", "Delete");
        new RemoteLogin().login(email, PASSWORD).toBlocking().first();
        start();
        openProfile("Dora");
        click(R.id.requestDeleteUserBtn);
        next();
        waitFor(() -> server.getMails(email).size() == 2);
        server.expireTokens(userId);
        type(R.id.tokenInputEdt, lastMail(email).token);
        click(R.id.confirmTokenBtn);
        openStarted(SecureConfirmDeleteUserActivity.class);
        click(R.id.requestDeleteUserBtn);
        waitFor(() -> current().getString(R.string.SECURE_ACTIONS_CONFIRM_ERROR_EXPIRED_TOKEN).equals(dialogMessage()));
        close();
        click(R.id.requestDeleteUserBtn);
        waitFor(() -> server.getMails(email).size() == 3);
        type(R.id.tokenInputEdt, lastMail(email).token);
        click(R.id.confirmTokenBtn);
        openStarted(SecureConfirmDeleteUserActivity.class);
        click(R.id.requestDeleteUserBtn);
        waitFor(() -> current().getString(R.string.SECURE_ACTIONS_CONFIRM_SUCCESS).equals(dialogMessage()));
        assertTrue(new GetUserList().getObservable().toBlocking().first().isEmpty());
        assertNull(serverCopy(email, PASSWORD));
    }

    /**
     * A save goes up; a newer copy on the server comes down when the user is opened; a
     * copy not newer than the last one brought down leaves an edit made offline alone.
     */
    @Test
    public void syncUpAndDown() throws Exception {
        String email = newEmail();
        String userId = account(email, "Sina", "Sync");
        new RemoteLogin().login(email, PASSWORD).toBlocking().first();
        start();
        openProfile("Sina");
        type(R.id.add_user_surname, "Saved");
        click(R.id.user_action_save);
        finished();
        assertEquals("Saved", serverCopy(email, PASSWORD).getLastName());

        Thread.sleep(1100);
        upload(userId, email, "Sina", "Phone");
        openProfile("Sina");
        waitFor(() -> "Phone".equals(text(R.id.add_user_surname)));
        assertEquals("Phone", ((TextView) current().findViewById(R.id.add_user_surname)).getText().toString());

        System.setProperty(APIClient.SERVER_SETTING, "http://127.0.0.1:1");
        type(R.id.add_user_surname, "Offline");
        click(R.id.user_action_save);
        finished();
        System.setProperty(APIClient.SERVER_SETTING, server.getBaseUrl());
        openProfile("Sina");
        assertEquals("Offline", ((TextView) current().findViewById(R.id.add_user_surname)).getText().toString());
        assertEquals("Phone", serverCopy(email, PASSWORD).getLastName());
    }

    // ---- helpers ----

    private static String newEmail() {
        return "account" + System.nanoTime() + "-" + (count++) + "@example.org";
    }

    /** A confirmed account with its data on the server, made through the app's use cases; its user id. */
    private String account(String email, String firstName, String lastName) throws Exception {
        new RemoteRegisterInteractor().execute(email, PASSWORD).toBlocking().first();
        follow(lastMail(email).link);
        String userId = new RemoteGetUserId().execute(email).toBlocking().first();
        upload(userId, email, firstName, lastName);
        return userId;
    }

    /** Stores that data on the server as the app does after a save (on another phone). */
    private static void upload(String userId, String email, String firstName, String lastName) {
        PersonalDataEntity person = new PersonalDataEntity();
        person.setFirstName(firstName);
        person.setLastName(lastName);
        person.setBirthday(new java.util.GregorianCalendar(1980, 1, 1).getTime());
        LocalUserEntity user = new LocalUserEntity();
        user.setUserData(new AllUserDataEntity());
        user.getUserData().setPersonalData(person);
        user.setRegistered(true);
        user.setRemoteId(userId);
        user.setRegisteredEmail(email);
        user.setPassword(PASSWORD);
        LocalStorage.getInstance().updateRemote(user);
    }

    /** The personal data the server holds for that login, as the app brings it down; null if refused. */
    private static PersonalDataEntity serverCopy(String email, String password) {
        try {
            return new RemoteLogin().getRemoteUserData(email, password).toBlocking().first().getUserData().getPersonalData();
        } catch (RuntimeException refused) {
            return null;
        }
    }

    private static Mailbox.Mail lastMail(String email) {
        List<Mailbox.Mail> mails = server.getMails(email);
        return mails.get(mails.size() - 1);
    }

    /** Opens a mailed web link, as the user's browser would. */
    private static void follow(String link) throws Exception {
        new URL(link).openStream().close();
    }

    /** From the start: add a user, to be registered; its profile filled in; the registration screen. */
    private FragmentActivity openRegistration() throws Exception {
        start();
        click(R.id.menuUsersAdd);
        next();
        click(R.id.register_menu_register);
        next();
        type(R.id.add_user_name, "Rita");
        type(R.id.add_user_surname, "Remote");
        type(R.id.add_user_birthday, "03.04.1985");
        click(R.id.user_action_register);
        return next();
    }

    private void openLogin() throws Exception {
        start();
        click(R.id.menuUsersAdd);
        next();
        click(R.id.register_menu_login);
        next();
    }

    private void registerWith(String email) {
        type(R.id.register_email, email);
        type(R.id.register_password, PASSWORD);
        type(R.id.register_password2, PASSWORD);
        click(R.id.register_button);
    }

    /** The selected user's tile tapped in the main menu: its profile opens. */
    private void openProfile(String name) throws Exception {
        tapUser(name);
        next();
    }

    private void enterPassword(String password) throws Exception {
        AlertDialog dialog = passwordDialog();
        ((TextView) dialog.findViewById(R.id.login_password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Opens an app link (an apass:// deep link) as the system does: through the manifest's filters. */
    private void openLink(String link, Class<? extends Activity> expected) throws Exception {
        open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), expected);
    }

    /** Opens the screen the current one started last, resolving a started link through the manifest. */
    private void openStarted(Class<? extends Activity> expected) throws Exception {
        open(started(), expected);
    }

    private void open(Intent intent, Class<? extends Activity> expected) throws Exception {
        ResolveInfo found = current().getPackageManager().resolveActivity(intent, 0);
        assertEquals(expected.getName(), found.activityInfo.name);
        launch(intent.setClassName(found.activityInfo.packageName, found.activityInfo.name));
    }
}
