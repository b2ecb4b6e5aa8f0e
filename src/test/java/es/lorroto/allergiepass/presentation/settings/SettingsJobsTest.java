/*
 * Drives settings features from the main menu and checks what they change. Language choice
 * restarts the app in German and switches strings, assets and the web service language id. A
 * premium reminder shows on a fixed cycle of starts, and server banners link to pollen table
 * pages. A debug mode logs requests and writes a report. Two tests work below the screens: one
 * feeds the debug interceptor a cut-off body over a local socket, and one records every URI the
 * default proxy selector is asked about. The banner cache is reset before each test so each one
 * fetches its own banners.
 */
package es.lorroto.allergiepass.presentation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import es.lorroto.allergiepass.AppTest;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.preference.LanguagePreferences;
import es.lorroto.allergiepass.domain.usecases.banners.BannerModel;
import es.lorroto.allergiepass.presentation.ui.activity.MainActivity;
import es.lorroto.hallelujah.debugLog.DebugInterceptor;
import es.lorroto.hallelujah.debugLog.LorrotoLogger;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Language, premium reminder, server banners, debug log, updater.
 */
public class SettingsJobsTest extends AppTest {

    /**
     * Without this reset a test would reuse banners fetched by an earlier test in the same
     * process, possibly in another language.
     */
    @Before
    public void noBannerCache() {
        // BannerModel keeps the server's banners in a static field for the whole process.
        BannerModel.bannerPlaceList = null;
    }

    /** Choosing German restarts the app in German: strings, whole tile labels, CSV content, legal pages, web service language id. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void languageChoiceRestartsTheAppInIt() throws Exception {
        start();
        // In English the newsletter tile is hidden; after switching to German it must become
        // visible.
        assertEquals(View.GONE, current().findViewById(R.id.menuNewsletter).getVisibility());
        click(R.id.menuSettingsLanguage);
        next();
        clickItem(R.id.settings_language_list, "Deutsch");
        // Choosing a language finishes the settings screen and opens a fresh MainActivity, which
        // next() returns.
        assertEquals(MainActivity.class, next().getClass());
        assertTrue(shows("Angebote"));
        assertTileLabelsWhole();
        assertEquals(View.VISIBLE, current().findViewById(R.id.menuNewsletter).getVisibility());
        // German maps to web service language id "1".
        assertEquals("1", LanguagePreferences.getWebserviceLangId());
        click(R.id.menuOffers);
        next();
        waitFor(() -> shows("Allergikerfreundliche Produkte"));
        close();
        click(R.id.menuSettingsCopy);
        next();
        clickText(current().getString(R.string.CREDITS_ITEM_IMPRESSUM));
        assertEquals("file:///android_asset/copyright_de/Impressum.html",
                shadowOf((WebView) next().findViewById(R.id.internet_needs_view)).getLastLoadedUrl());
    }

    /** The premium reminder shows on the first run of a version, then on every 6th run. */
    @Test
    public void premiumReminderOnFirstAndEverySixthRun() throws Exception {
        // Each start() counts as one run; the string gets 'X' when the reminder card is visible
        // and '-' otherwise.
        StringBuilder shown = new StringBuilder();
        for (int run = 1; run <= 7; run++) {
            start();
            shown.append(current().findViewById(R.id.cardview_main_premium_banner).getVisibility() == View.VISIBLE ? 'X' : '-');
        }
        // Run 1 shows it, runs 2 to 6 do not, and run 7, six runs after the first, shows it again.
        assertEquals("X-----X", shown.toString());
    }

    /** The three banner places show an English banner of the server; a tap opens its link. */
    @Test
    public void serverBannersShowAndOpen() throws Exception {
        start();
        // Each place may get either of two stations, so the expected station codes are given as
        // regex alternatives.
        assertBanner(R.id.banner_container_1, "PZH|PBE", true);
        assertBanner(R.id.banner_container_2, "PBS|PGE", true);
        click(R.id.menuWeatherPollen);
        next();
        assertBanner(R.id.banner_container, "PLU|PLS", false);
    }

    /**
     * Waits until the banner image exists and has a drawable, since banners load after the screen
     * opens. The link is read from the image's content description and matched against the
     * server's base URL with the escaped query. With tap set, a click must start an ACTION_VIEW
     * intent for that same link.
     */
    private void assertBanner(int container, String stations, boolean tap) throws Exception {
        waitFor(() -> banner(container) != null && banner(container).getDrawable() != null);
        String link = banner(container).getContentDescription().toString();
        assertTrue(link, link.matches(server.getBaseUrl() + "/data/pollentable\\.php\\?station=(" + stations + ")&lang=en"));
        if (tap) {
            banner(container).performClick();
            Intent open = started();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(link, open.getDataString());
        }
    }

    /**
     * The banner image is looked up inside the given container, because every banner place uses
     * the same inner id.
     */
    private ImageView banner(int container) {
        return (ImageView) current().findViewById(container).findViewById(R.id.banner_image);
    }

    /**
     * A long press on the credits title turns debugging on and restarts; the floating
     * button then lists the app's requests to the server, and the report is written to Downloads.
     */
    @Test
    public void debugLogListsRequestsAndWritesTheReport() throws Exception {
        start();
        click(R.id.menuSettingsCopy);
        next();
        // The long press turns debugging on and finishes this screen; the restarted main screen
        // then shows the floating debug button.
        current().findViewById(R.id.toolbar).performLongClick();
        assertTrue(current().isFinishing());
        next();
        assertEquals(View.VISIBLE, current().findViewById(R.id.debug).getVisibility());
        // Location was allowed before, so the weather screen asks for no permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        click(R.id.menuWeather);
        Activity weather = next();
        // Waits until the logger has recorded something before the log dialog is opened.
        waitFor(() -> LorrotoLogger.get().getEvents() != null);
        click(R.id.debug);
        // The log dialog is found by its fragment tag in the weather activity that opened it.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) weather).getSupportFragmentManager().findFragmentByTag("dialog");
        TextView log = (TextView) dialog.getView().findViewById(R.id.debugtext);
        waitFor(() -> log.getText().length() > 0);
        String shown = log.getText().toString();
        // The first logged entry is the request to actionRequest.php, and its body carries action
        // 14.
        assertTrue(shown, shown.startsWith("Server Request\n\nURL: " + server.getBaseUrl() + "/actionRequest.php"));
        assertTrue(shown, shown.contains("action=14&request="));

        // Report (the phone's storage mounted): first asks for the storage permission; once granted the log is written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The first report tap only requests the storage permission.
        dialog.getView().findViewById(R.id.debug_report).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(weather).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The test grants the permission and hands the result to the activity itself, using the
        // request's own code.
        weather.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        File report = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "DEBUG_LOG_es.lorroto.allergiepass.txt");
        // The written file holds exactly the text the dialog showed.
        assertEquals(shown, new String(Files.readAllBytes(report.toPath()), "UTF-8"));
        // With the permission now held, a second tap shares the file. The started intent wraps the
        // ACTION_SEND intent, which is read from EXTRA_INTENT and points at the report file.
        dialog.getView().findViewById(R.id.debug_report).performClick();
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(report), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** With zipped logging, a body that breaks off mid-transfer hands the read error on to the caller. */
    @Test(expected = IOException.class)
    public void zippedDebugLogPassesOnABrokenBody() throws Exception {
        // Port 0 picks a free port on loopback; the backlog of 1 is enough for the single call.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket client = socket.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    // Reading stops at the blank line that ends the request headers.
                    while (!request.readLine().isEmpty()) {
                        // the request's headers
                    }
                    // The headers promise 100 bytes of gzip data, but only one byte follows before
                    // the socket closes, so the body breaks off.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: application/gzip\r\nContent-Length: 100\r\n\r\n\u001f".getBytes("ISO-8859-1"));
                } catch (IOException ignored) {
                    // the client saw the connection end
                }
            }).start();
            // The interceptor is built with zipped logging on. The read error from the short body
            // must escape execute, which the expected IOException checks.
            new OkHttpClient.Builder().addInterceptor(DebugInterceptor.getDebugLoggerInterceptor(true)).build()
                    .newCall(new Request.Builder().url("http://localhost:" + socket.getLocalPort() + "/").build()).execute();
        }
    }

    /** The updater stays off (string apk_server is "no"): starting asks the updater host nothing. */
    @Test
    public void updaterIsNotCalledAtStart() throws Exception {
        // Every URI the default selector is asked about is recorded; a thread-safe list is used
        // because requests may be made from background threads.
        final List<URI> asked = new CopyOnWriteArrayList<>();
        ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                asked.add(uri);
                // NO_PROXY keeps every connection direct, so only the recording is added.
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            start();
            // Waiting for at least one recorded URI makes sure start-up network work has begun
            // before settling.
            waitFor(() -> !asked.isEmpty());
            settle();
        } finally {
            // The system selector is restored in finally so later tests are not affected.
            ProxySelector.setDefault(system);
        }
        // Confirms the configuration that keeps the updater off.
        assertEquals("no", current().getString(R.string.apk_server));
        for (URI uri : asked) {
            // No recorded request may go to the updater host.
            assertNotEquals("apkserver.updates.example", uri.getHost());
        }
    }
}
