package es.lorroto.allergiepass.presentation.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.AppTest;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.inappbilling.StorePurchases;

import org.junit.After;
import org.junit.Test;

/**
 * The premium screen against the store stand-in, unpaid and (test only) paid.
 */
public class PremiumJobsTest extends AppTest {

    @After
    public void noPurchase() {
        StorePurchases.clear();
    }

    /** The store's price shows; buying ends unpaid and the premium flag stays off. */
    @Test
    public void premiumScreenShowsThePriceAndBuyingEndsUnpaid() throws Exception {
        start();
        click(R.id.menuSettingsPremium);
        next();
        assertEquals("9", text(R.id.price_int).trim());
        assertEquals(".00", text(R.id.price_decimals));
        assertEquals("CHF", text(R.id.price_currency));
        click(R.id.purchase_button);
        assertFalse(App.isPremiumSubscriptionPurchased());
        assertEquals(View.VISIBLE, current().findViewById(R.id.price_container).getVisibility());
        assertEquals(View.VISIBLE, current().findViewById(R.id.purchase_button).getVisibility());
    }

    /** With the store set to paid, the main menu shows the premium header and the screen says purchased. */
    @Test
    public void paidStoreUnlocksPremium() throws Exception {
        StorePurchases.buyPremium();
        start();
        ImageView header = (ImageView) current().findViewById(R.id.headerImage);
        assertEquals(R.drawable.banner_premium, shadowOf(header.getDrawable()).getCreatedFromResId());
        assertTrue(App.isPremiumSubscriptionPurchased());
        click(R.id.menuSettingsPremium);
        next();
        assertEquals(View.VISIBLE, current().findViewById(R.id.purchased_container).getVisibility());
        assertEquals(View.INVISIBLE, current().findViewById(R.id.purchase_button).getVisibility());
    }
}
