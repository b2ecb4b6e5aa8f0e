/*
 * Checks the content pages from the started app's main screen. Each tap is followed to the screen
 * it opens, and page() reads the URL that screen's WebView loaded last, so the tests compare full
 * URLs built from SITE. Links that leave the app are checked on the started Intent instead.
 */
package es.lorroto.allergiepass.presentation.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import es.lorroto.allergiepass.AppTest;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.asset.ConfigItem;
import es.lorroto.allergiepass.data.preference.LanguagePreferences;
import es.lorroto.allergiepass.presentation.offers.OfferAllergieActivity;
import es.lorroto.allergiepass.presentation.ui.activity.WebViewActivity;

import org.junit.Test;

/**
 * Offers, credits and legal pages, infoline and newsletter, guides.
 */
public class ContentJobsTest extends AppTest {

    /**
     * Base of every expected web URL; each test appends the language and the page path.
     */
    private static final String SITE = "https://www.aha-allergy.example/";

    /** A web offer opens its page; an image offer shows the image, whose tap opens the link outside. */
    @Test
    public void offersOpenTheirPageOrImage() throws Exception {
        start();
        click(R.id.menuOffers);
        next();
        // The offer list fills after the screen opens, so its entry is waited for before any tap.
        waitFor(() -> shows("Allergy-friendly products"));
        clickText("Allergy-friendly products");
        assertEquals(SITE + "en/offers/products", page(next()));
        close();
        clickText("Summer camp for children with allergies");
        OfferAllergieActivity offer = next();
        ImageView image = (ImageView) offer.findViewById(R.id.offer_allergies_image);
        // The offer image loads after the screen opens, so the wait comes before the tap.
        waitFor(() -> image.getDrawable() != null);
        click(R.id.offer_allergies_image);
        Intent outside = started();
        // ACTION_VIEW with the page as data hands the link to another app, outside this one.
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(SITE + "en/offers/summer-camp", outside.getDataString());
    }

    /** The four legal pages of the chosen language from the assets. */
    @Test
    public void creditsOpenTheFourLegalPages() throws Exception {
        start();
        click(R.id.menuSettingsCopy);
        next();
        int[] titles = {R.string.CREDITS_ITEM_IMPRESSUM, R.string.CREDITS_ITEM_PRIVACY, R.string.CREDITS_ITEM_DISCLAIMER, R.string.CREDITS_ITEM_COPYRIGHT};
        String[] files = {"Impressum", "Privacy", "Disclaimer", "Copyright"};
        for (int i = 0; i < titles.length; i++) {
            clickText(current().getString(titles[i]));
            assertEquals("file:///android_asset/copyright_en/" + files[i] + ".html", page(next()));
            close();
        }
    }

    /** In German the infoline and the newsletter (German only) open their pages. */
    @Test
    public void infolineAndNewsletterOpenInGerman() throws Exception {
        // The language is stored before start(), so the app comes up in German and builds the de
        // URLs.
        LanguagePreferences.storeLanguage("de");
        start();
        click(R.id.menuInfoline);
        assertEquals(SITE + "de/infoline", page(next()));
        close();
        // The newsletter entry must be visible in German before it is tapped.
        assertEquals(View.VISIBLE, current().findViewById(R.id.menuNewsletter).getVisibility());
        click(R.id.menuNewsletter);
        assertEquals(SITE + "de/newsletter", page(next()));
    }

    /** Each guide tile lists its kind's guides (More: all); a guide opens its page. */
    @Test
    public void guideTilesListTheirKind() throws Exception {
        start();
        int[] tiles = {R.id.menuGuideAllergies, R.id.menuGuideIntolerances, R.id.menuGuideAsthma, R.id.menuGuideEczema, R.id.menuGuideMore};
        String[] first = {"Pollen", "Lactose intolerance", "Allergic asthma", "Atopic eczema", "Pollen"};
        // The arrays pair by index; More lists every guide, 11, which is the sum of the four
        // kinds' counts 5, 3, 1 and 2.
        int[] counts = {5, 3, 1, 2, 11};
        for (int i = 0; i < tiles.length; i++) {
            click(tiles[i]);
            GridView grid = (GridView) next().findViewById(R.id.guides_grid);
            waitFor(() -> grid.getAdapter() != null);
            assertEquals(counts[i], grid.getAdapter().getCount());
            assertEquals(first[i], ((ConfigItem) grid.getAdapter().getItem(0)).getDisplay_name());
            // Index 3 is the eczema tile, the only one where a guide is opened; its page is closed
            // before the list.
            if (i == 3) {
                clickItem(R.id.guides_grid, "Contact eczema");
                assertEquals(SITE + "en/guide/contact_eczema", page(next()));
                close();
            }
            close();
        }
    }

    private static String page(Activity web) {
        assertTrue(web instanceof WebViewActivity);
        // Fails unless the opened screen is a WebViewActivity, then returns the URL that
        // Robolectric's WebView shadow recorded as loaded last.
        return shadowOf((WebView) web.findViewById(R.id.internet_needs_view)).getLastLoadedUrl();
    }
}
