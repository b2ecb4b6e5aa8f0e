package es.lorroto.allergiepass;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.data.webservice.APIClient;
import es.lorroto.allergiepass.presentation.allergies.cards.view.AllergyValidationCardView;
import es.lorroto.allergiepass.presentation.ui.view.MenuItemView;
import es.lorroto.stubs.server.StubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the app as a user does: from the launcher entry, then by clicks, with the app's
 * background work (rx io threads) waited for. Every web client of the app goes to the stand-in
 * server of stubs/server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    protected static StubServer server;

    @Before
    public void resetSingletons() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty(APIClient.SERVER_SETTING, server.getBaseUrl());
        // Robolectric keeps static state between tests; the app's storage singleton holds the
        // selected user of the previous test.
        LocalStorage.instance = null;
    }

    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /** Starts the app from the manifest's launcher entry. */
    protected Activity start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return launch(launch);
    }

    /** Opens a screen on top of the current one, as the system does for a started intent. */
    protected Activity launch(Intent intent) throws Exception {
        if (!screens.isEmpty()) {
            screens.peek().pause();
        }
        if (intent.getComponent() == null) {
            // an implicit intent (a deep link): the manifest's filters choose the screen
            intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.push(controller);
        settle();
        return controller.get();
    }

    /** Opens the screen that the current one started last. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next() throws Exception {
        Intent intent = shadowOf(current()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was started from " + current().getClass().getSimpleName());
        }
        return (T) launch(intent);
    }

    protected Activity current() {
        return screens.peek().get();
    }

    /** The user presses back. */
    protected Activity pressBack() {
        current().onBackPressed();
        settle();
        return current().isFinishing() ? close() : current();
    }

    /**
     * Closes the current screen (finished by itself or by back), hands its result to the screen
     * below when that one asked for it, and resumes that screen.
     */
    protected Activity close() {
        ActivityController<? extends Activity> top = screens.pop();
        Activity child = top.get();
        if (!child.isFinishing()) {
            child.finish();
        }
        Activity parent = current();
        try {
            shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        } catch (RuntimeException notForResult) {
            // the screen below did not start this one for a result
        }
        top.pause().stop().destroy();
        screens.peek().resume();
        settle();
        return parent.isFinishing() ? close() : parent;
    }

    protected void click(View view) {
        view.performClick();
        settle();
    }

    /** The visible text view of the current screen that shows exactly the text. */
    protected View text(String text) {
        View found = withText(current().getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no text " + text);
        }
        return found;
    }

    /** The text that the current screen's view with this id shows. */
    protected String text(int id) {
        return ((TextView) current().findViewById(id)).getText().toString();
    }

    /** Taps the positive button of the alert that shows (framework or support library alike). */
    protected void confirm() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle();
    }

    /** The row at this position of the current screen's list. */
    protected View row(int position) {
        return ((RecyclerView) current().findViewById(R.id.recyclerView)).getLayoutManager().findViewByPosition(position);
    }

    /** On the allergy list: adds an allergy under a name of one's own. */
    protected void addCustom(String name) throws Exception {
        click(text("Add allergy or intolerance"));
        next();
        type(R.id.allergy_other_custom, name);
        click(R.id.allergy_custom_buttom);
        next();
        click(R.id.allergy_details_save);
        close();
    }

    /** The allergy card of the list that shows exactly this name. */
    protected View card(String name) {
        View card = text(name);
        while (!(card instanceof AllergyValidationCardView)) {
            card = (View) card.getParent();
        }
        return card;
    }

    /** Adds a local user from the main menu as a user does, and is back at the main menu. */
    protected void addLocalUser(String firstName, String lastName) throws Exception {
        click(R.id.menuUsersAdd);
        next();
        click(R.id.register_menu_local);
        next();
        type(R.id.add_user_name, firstName);
        type(R.id.add_user_surname, lastName);
        type(R.id.add_user_birthday, "01.02.1980");
        click(R.id.user_action_save);
        close();
    }

    /**
     * Registers a new user with the server from the main menu as a user does, follows the mailed
     * confirmation link, and is back at the main menu when the app has seen the confirmation.
     */
    protected void registerUser(String firstName, String lastName, String email, String password) throws Exception {
        click(R.id.menuUsersAdd);
        next();
        click(R.id.register_menu_register);
        next();
        click(R.id.user_gender_female);
        type(R.id.add_user_name, firstName);
        type(R.id.add_user_surname, lastName);
        type(R.id.add_user_birthday, "01.02.1980");
        click(R.id.user_action_register);
        next();
        type(R.id.register_email, email);
        type(R.id.register_password, password);
        type(R.id.register_password2, password);
        click(R.id.register_button);
        waitFor(() -> !server.getMails(email).isEmpty());
        server.confirm(server.getMails(email).get(0).token);
        waitFor(() -> current().isFinishing());
        close();
    }

    /** Taps the user's tile in the main menu. */
    protected void tapUser(String name) {
        ViewGroup users = (ViewGroup) current().findViewById(R.id.menuUsersContainer);
        for (int i = 0; i < users.getChildCount(); i++) {
            if (texts(users.getChildAt(i)).contains(name)) {
                users.getChildAt(i).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no user tile " + name);
    }

    protected void click(int viewId) {
        View view = current().findViewById(viewId);
        if (view == null) {
            throw new AssertionError("no view " + current().getResources().getResourceEntryName(viewId));
        }
        view.performClick();
        settle();
    }

    protected void type(int viewId, String text) {
        ((TextView) current().findViewById(viewId)).setText(text);
        settle();
    }

    /** The texts of the visible text views under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** True when a visible text of the current screen contains the text. */
    protected boolean shows(String text) {
        for (String shown : texts(current().getWindow().getDecorView())) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Lets the main thread run what is posted to it, and the app's background work finish. */
    protected void settle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            sleep(30);
        }
        throw new AssertionError("timed out waiting");
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Draws the screen into target/screenshots/NAME.png. */
    protected void screenshot(String name) throws Exception {
        View root = laidOut();
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target/screenshots").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screenshots/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // helpers for users

    /** Closes every open screen, as when the user leaves the app; start() then starts it anew. */
    protected void closeAll() {
        while (screens.size() > 1) {
            close();
        }
        ActivityController<? extends Activity> last = screens.pop();
        last.get().finish();
        last.pause().stop().destroy();
        settle();
    }

    // helpers for screens2 (emergency, forecasts, content, settings)

    /**
     * Lays the current screen out at phone size, where tiles are smallest, and fails when a
     * tile's label breaks a word or does not show whole (text is measured in NATIVE graphics only).
     */
    protected void assertTileLabelsWhole() {
        assertLabelsWhole(laidOut());
    }

    private static void assertLabelsWhole(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof MenuItemView) {
            TextView label = (TextView) view.findViewById(R.id.menu_item_text);
            Layout layout = label.getLayout();
            String text = label.getText().toString();
            for (int line = 0; line < layout.getLineCount(); line++) {
                int end = layout.getLineEnd(line);
                assertTrue(text, end == text.length() ? line == layout.getLineCount() - 1 : text.charAt(end - 1) == ' ');
            }
            View tile = (View) label.getParent();
            assertTrue(text, label.getTop() + layout.getHeight() <= tile.getHeight() - tile.getPaddingBottom());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertLabelsWhole(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Lays the current screen out at phone size (lists and grids make their rows only then). */
    protected View laidOut() {
        View root = current().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** Clicks the visible view showing the text, or its clickable parent. */
    protected void clickText(String text) {
        View view = withText(laidOut(), text);
        if (view == null) {
            throw new AssertionError("no text " + text + " in " + texts(current().getWindow().getDecorView()));
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** The visible text view under the view that shows exactly the text, or null. */
    protected static View withText(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the item of the list or grid that shows the text. */
    protected void clickItem(int adapterViewId, String text) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) laidOut().findViewById(adapterViewId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        throw new AssertionError("no item " + text + " in " + texts(list));
    }
}
