/*
 * Drives the main menu and user profile screens end to end under Robolectric, through helpers
 * inherited from AppTest: each test starts the app, taps tiles and menu entries, types into form
 * fields and then asserts on views, started intents and LocalStorage. A restart is imitated by
 * closing every activity and setting LocalStorage.instance to null, so the next start must read
 * the users back from storage instead of memory. The photo test registers MediaScanner for the
 * media-store authority and writes real JPEG files to the URIs the app hands to the camera and
 * crop intents, then returns those results with receiveResult. Dialogs are reached through
 * Robolectric's record of the latest alert or dialog shown.
 */
package es.lorroto.allergiepass.presentation.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.soundcloud.android.crop.CropImageActivity;

import es.lorroto.allergiepass.AppTest;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.presentation.premium.PremiumActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The users on the main menu, selecting, adding, editing, the photo and deleting.
 */
public class UserJobsTest extends AppTest {

    /** After a restart the main menu shows the users stored in the database. */
    @Test
    public void mainMenuShowsUserTilesFromDatabase() throws Exception {
        start();
        click(R.id.menuPersonalData);
        // With no user selected, the personal data entry must start no activity; the string is
        // only the message shown if the assertion fails.
        assertNull("the locked personal data entry opens a form", shadowOf(current()).getNextStartedActivity());
        addLocalUser("Ada", "One");
        addLocalUser("Ben", "Two");
        tapUser("Ada");
        closeAll();
        // Dropping the singleton makes the next start build a fresh LocalStorage, so the tiles and
        // the selection must come from what was stored.
        LocalStorage.instance = null;

        start();
        restored("Ada");
        // The container holds three children for two users, so only the first two are compared as
        // names.
        assertEquals(Arrays.asList("Ada", "Ben"), texts(users()).subList(0, 2));
        assertEquals(3, users().getChildCount());
        // The selection of Ada made before the restart is still in effect, and the personal data
        // entry is not marked selected.
        assertTrue(tile("Ada").isSelected());
        assertFalse(current().findViewById(R.id.menuPersonalData).isSelected());
    }

    /** A registered user asks for its password; a wrong one is refused. */
    @Test
    public void registeredUserAsksForPassword() throws Exception {
        start();
        // The nanoTime suffix gives each run a new address, so the server does not refuse the
        // registration as already registered.
        String email = "reg" + System.nanoTime() + "@example.com";
        registerUser("Rita", "Reg", email, "Secret-123");
        addLocalUser("Lu", "Local");
        tapUser("Lu");
        assertFalse(current().findViewById(R.id.menuViewAllergies).isSelected());

        tapUser("Rita");
        // A wrong password changes nothing: Rita stays unselected and Lu keeps the selection.
        answerPassword("wrong");
        assertFalse(tile("Rita").isSelected());
        assertTrue(tile("Lu").isSelected());
        answerPassword("Secret-123");
        // After the right password the selection can change later than the click, hence the wait
        // before asserting.
        waitFor(() -> tile("Rita").isSelected());
        assertTrue(tile("Rita").isSelected());
        assertFalse(tile("Lu").isSelected());
    }

    /** The three ways to add a user, and the premium screen for a third user. */
    @Test
    public void addUserChoicesAndPremiumGate() throws Exception {
        start();
        click(R.id.menuUsersAdd);
        next();
        click(R.id.register_menu_register);
        next();
        // Coming from the register choice, the profile form offers the register action and hides
        // the plain save.
        assertEquals(View.VISIBLE, current().findViewById(R.id.user_action_register).getVisibility());
        assertEquals(View.GONE, current().findViewById(R.id.user_action_save).getVisibility());
        close();
        click(R.id.register_menu_login);
        assertEquals(LoginActivity.class, next().getClass());
        close();
        // Two closes leave the login screen and the add menu, back to the main menu.
        close();
        addLocalUser("One", "A");
        addLocalUser("Two", "B");
        // Two users give three children in the container; with them, the add entry opens
        // PremiumActivity instead of the add menu.
        assertEquals(3, users().getChildCount());
        click(R.id.menuUsersAdd);
        assertEquals(PremiumActivity.class, next().getClass());
    }

    /** The profile and two contacts are saved and shown again after a restart. */
    @Test
    public void profileWithContactsIsSavedAndShownAfterRestart() throws Exception {
        start();
        addLocalUser("Anna", "Muster");
        tapUser("Anna");
        click(R.id.menuPersonalData);
        next();
        waitFor(() -> "Anna".equals(text(R.id.add_user_name)));
        assertEquals("Anna", text(R.id.add_user_name));
        type(R.id.add_user_zip, "9999");
        // 9999 is refused as a postal code; 8001 is accepted and fills in the city by itself.
        assertNotNull(field(R.id.add_user_zip).getError());
        type(R.id.add_user_zip, "8001");
        assertEquals("Zürich", text(R.id.add_user_city));
        type(R.id.add_user_phone, "0791234567");
        assertNull(field(R.id.add_user_phone).getError());
        type(R.id.add_user_phone, "0991234567");
        // Both numbers have ten digits, yet only the second gets an error, so the check goes
        // beyond length.
        assertNotNull(field(R.id.add_user_phone).getError());
        click(R.id.add_user_measure);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May and the field shows 17.05.2020.
        picker.updateDate(2020, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("17.05.2020", text(R.id.add_user_measure));
        type(R.id.add_user_contact_1_name, "Max");
        type(R.id.add_user_contact_1_surname, "Muster");
        type(R.id.add_user_contact_1_phone, "0311234567");
        type(R.id.add_user_contact_2_name, "Eva");
        type(R.id.add_user_contact_2_surname, "Muster");
        type(R.id.add_user_contact_2_phone, "0441234567");
        // With the name emptied, save must keep the form open and put an error on the name field.
        type(R.id.add_user_name, "");
        click(R.id.user_action_save);
        assertFalse(current().isFinishing());
        assertNotNull(field(R.id.add_user_name).getError());
        type(R.id.add_user_name, "Anne");
        click(R.id.user_action_save);
        // Finishing after save is the sign that the form was accepted and stored.
        assertTrue(current().isFinishing());
        closeAll();
        LocalStorage.instance = null;

        start();
        restored("Anne");
        click(R.id.menuPersonalData);
        next();
        waitFor(() -> "Anne".equals(text(R.id.add_user_name)));
        assertEquals("Anne", text(R.id.add_user_name));
        // The birthday was not typed in this test; it is the one the user was created with.
        assertEquals("01.02.1980", text(R.id.add_user_birthday));
        assertEquals("8001", text(R.id.add_user_zip));
        assertEquals("Zürich", text(R.id.add_user_city));
        assertEquals("17.05.2020", text(R.id.add_user_measure));
        assertEquals("Max", text(R.id.add_user_contact_1_name));
        assertEquals("0311234567", text(R.id.add_user_contact_1_phone));
        assertEquals("Eva", text(R.id.add_user_contact_2_name));
        assertEquals("0441234567", text(R.id.add_user_contact_2_phone));
    }

    /** A camera photo, cropped, becomes the user's picture. */
    @Test
    public void cameraPhotoIsCroppedAndStored() throws Exception {
        start();
        addLocalUser("Pia", "Photo");
        tapUser("Pia");
        click(R.id.menuPersonalData);
        Activity form = next();
        // Female is picked before the photo so the last assertion can check it was kept alongside
        // the picture.
        click(R.id.user_gender_female);
        // Registers MediaScanner under the media-store authority, so calls the platform makes to
        // that provider reach it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // Both permissions are granted beforehand, so the image button goes straight to the
        // capture intent.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.add_user_image_button);
        Intent camera = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // No camera runs: a 120 by 90 JPEG is written to the output URI the app chose, then
        // RESULT_OK is delivered as the camera would.
        writeJpeg((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 120, 90);
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // A successful capture makes the form start the crop screen; its output gets a 64 by 64
        // JPEG, and the result carries that URI back in EXTRA_OUTPUT.
        Intent crop = started();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(cropped, 64, 64);
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        final ImageView photo = (ImageView) form.findViewById(R.id.add_user_image);
        // The picture is loaded after the result, not at once, so the test waits until the image
        // view holds a bitmap.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        click(R.id.user_action_save);
        // Saving stores the picture in the selected user's data, where it is read back on the next
        // opening.
        assertNotNull(LocalStorage.getInstance().getSelectedUser().getUserData().getUserProfilePic());
        close();
        click(R.id.menuPersonalData);
        next();
        assertTrue(((ImageView) current().findViewById(R.id.add_user_image)).getDrawable() instanceof BitmapDrawable);
        assertTrue("the gender of a user with a photo is not shown", ((RadioButton) current().findViewById(R.id.user_gender_female)).isChecked());
    }

    /**
     * The system's media scanner, which the platform asks to turn a file:// camera output of an
     * app targeting SDK 23 into its media item: here the item is the file itself.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        /**
         * True reports the provider as ready; the remaining methods return null or zero, meaning
         * no rows, no type and no changes.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The URI's path is used as a plain file path, so only file URIs work here; the blank bitmap
     * of the given size is stored as a JPEG at quality 90.
     */
    private static void writeJpeg(Uri file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file.getPath())) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A local user is deleted after the confirmation; its tile and the selection go. */
    @Test
    public void localUserIsDeleted() throws Exception {
        start();
        addLocalUser("Dora", "Del");
        tapUser("Dora");
        click(R.id.menuPersonalData);
        next();
        click(R.id.user_action_delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button of the confirmation is what actually deletes the user.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        finished();
        // One child left means the deleted user's tile is gone; the test also waits for loading to
        // end so the menu state is final.
        waitFor(() -> users().getChildCount() == 1 && !loading());
        assertEquals(1, users().getChildCount());
        // With the selection gone the allergies entry is marked, and the contacts entry starts no
        // activity.
        assertTrue(current().findViewById(R.id.menuViewAllergies).isSelected());
        click(R.id.menuViewContacts);
        assertNull(shadowOf(current()).getNextStartedActivity());
    }

    /**
     * Checks that the dialog shows and names Rita, so it only serves the test that registers Rita.
     */
    private void answerPassword(String password) throws Exception {
        AlertDialog dialog = passwordDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rita", ((TextView) dialog.findViewById(R.id.login_username)).getText().toString());
        ((EditText) dialog.findViewById(R.id.login_password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private ViewGroup users() {
        return (ViewGroup) current().findViewById(R.id.menuUsersContainer);
    }

    private EditText field(int id) {
        return (EditText) current().findViewById(id);
    }
}
