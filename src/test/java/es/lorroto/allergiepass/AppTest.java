package es.lorroto.allergiepass;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.data.webservice.APIClient;
import es.lorroto.allergiepass.presentation.allergies.cards.view.AllergyValidationCardView;
import es.lorroto.allergiepass.presentation.ui.fragment.LoadingDialogFragment;
import es.lorroto.allergiepass.presentation.ui.view.MenuItemView;
import es.lorroto.stubs.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import rx.plugins.RxJavaHooks;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the app as a user does: from the launcher entry, then by clicks, with the app's
 * background work (rx io threads) waited for. Every web client of the app goes to the stand-in
 * server of stubs/server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    protected static StubServer server;

    /** The app's rx tasks that run at the moment (on the io and computation threads). */
    private static final AtomicInteger running = new AtomicInteger();

    @Before
    public void resetSingletons() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty(APIClient.SERVER_SETTING, server.getBaseUrl());
        // Robolectric keeps static state between tests; the app's storage singleton holds the
        // selected user of the previous test.
        LocalStorage.instance = null;
        RxJavaHooks.setOnScheduleAction(action -> () -> {
            running.incrementAndGet();
            try {
                action.call();
            } finally {
                running.decrementAndGet();
            }
        });
    }

    /** After the test, its background work ends, so that it cannot write into the next test's storage. */
    @After
    public void letBackgroundWorkEnd() throws Exception {
        backgroundWorkDone();
    }

    /** Waits for the app's background work to end (no rx task running, three checks in a row). */
    protected void backgroundWorkDone() throws Exception {
        int[] quiet = {0};
        waitFor(() -> (quiet[0] = running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0) == 3);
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
        return (T) launch(started());
    }

    /**
     * The intent that the app started last (a screen, a link, a dial), waited for. What the same
     * tap started before it (the submenu that a list is opened on) is dropped, as it shows below;
     * so are permission requests, which the system answers in its own dialog.
     */
    protected Intent started() {
        Intent intent = waitFor("no screen was started from " + current().getClass().getSimpleName(), () -> {
            Intent next = shadowOf(current()).getNextStartedActivity();
            while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                next = shadowOf(current()).getNextStartedActivity();
            }
            return next;
        });
        dropStarted();
        return intent;
    }

    protected Activity current() {
        return screens.peek().get();
    }

    /** The user turns the phone: the current screen is made again from its saved state. */
    protected Activity rotate() {
        screens.peek().recreate();
        settle();
        return current();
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

    /** Waits for the current screen to finish by itself (after a save or an answer), then closes it. */
    protected Activity finished() throws Exception {
        waitFor(() -> current().isFinishing());
        return close();
    }

    /** Taps the view; next() then opens what this tap starts, not what earlier ones started. */
    protected void click(View view) {
        dropStarted();
        view.performClick();
        settle();
    }

    private void dropStarted() {
        while (shadowOf(current()).getNextStartedActivity() != null) {
            // started before
        }
    }

    /** The visible text view of the current screen that shows exactly the text. */
    protected View text(String text) {
        return waitFor("no text " + text, () -> withText(current().getWindow().getDecorView(), text));
    }

    /** The text that the current screen's view with this id shows. */
    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Taps the positive button of the alert that shows (framework or support library alike). */
    protected void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
    }

    /** The row at this position of the current screen's list. */
    protected View row(int position) {
        return waitFor("no row " + position,
                () -> ((RecyclerView) current().findViewById(R.id.recyclerView)).getLayoutManager().findViewByPosition(position));
    }

    /** On the allergy list: adds an allergy under a name of one's own. */
    protected void addCustom(String name) throws Exception {
        click(text("Add allergy or intolerance"));
        next();
        type(R.id.allergy_other_custom, name);
        click(R.id.allergy_custom_buttom);
        next();
        click(R.id.allergy_details_save);
        finished();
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
        finished();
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
        finished();
    }

    /** Taps the user's tile in the main menu. */
    protected void tapUser(String name) throws Exception {
        // the menu takes taps once it has loaded the users and the last selection
        click(waitFor("no user tile " + name, () -> loading() ? null : tile(name)));
        waitFor(() -> !loading());
    }

    /** After a start: waits for the main menu to have brought back this user as the selected one. */
    protected void restored(String name) throws Exception {
        waitFor(() -> tile(name) != null && tile(name).isSelected());
    }

    /** The main menu's tile of the user with this name, or null. */
    protected View tile(String name) {
        ViewGroup users = (ViewGroup) current().findViewById(R.id.menuUsersContainer);
        for (int i = 0; i < users.getChildCount(); i++) {
            if (texts(users.getChildAt(i)).contains(name)) {
                return users.getChildAt(i);
            }
        }
        return null;
    }

    /** The dialog that asks for a user's password, waited for. */
    protected AlertDialog passwordDialog() {
        return waitFor("no password asked", () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.login_password) != null ? dialog : null;
        });
    }

    /** True while the current screen, not closing, shows the app's blocking loading dialog, which takes no taps. */
    protected boolean loading() {
        return current() instanceof FragmentActivity && !current().isFinishing()
                && ((FragmentActivity) current()).getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG) != null;
    }

    protected void click(int viewId) {
        click(view(viewId));
    }

    protected void type(int viewId, String text) {
        ((TextView) view(viewId)).setText(text);
        settle();
    }

    /** The current screen's view with this id, waited for. */
    protected View view(int viewId) {
        return waitFor("no view " + current().getResources().getResourceEntryName(viewId), () -> current().findViewById(viewId));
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

    /** What the lookup finds once the app's work has made it; fails with the message when nothing comes. */
    @SuppressWarnings("unchecked")
    protected <T> T waitFor(String missing, Callable<T> lookup) {
        Object[] found = new Object[1];
        try {
            waitFor(() -> (found[0] = lookup.call()) != null);
        } catch (Exception | AssertionError e) {
            throw new AssertionError(missing, e);
        }
        return (T) found[0];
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
        View view = waitFor("no text " + text, () -> withText(laidOut(), text));
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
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
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view(adapterViewId);
        int i = waitFor("no item " + text, () -> {
            laidOut();
            for (int child = 0; child < list.getChildCount(); child++) {
                if (texts(list.getChildAt(child)).contains(text)) {
                    return child;
                }
            }
            return null;
        });
        int position = list.getFirstVisiblePosition() + i;
        list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
        settle();
    }
}
