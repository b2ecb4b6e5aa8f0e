package es.lorroto.allergiepass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import es.lorroto.allergiepass.presentation.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app starts from its launcher entry to the main menu. Also the README's start
 * command: it leaves a screenshot of the first screen in target/screenshots/main.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

    @Test
    public void startsToMainMenuWithHeaderBannersAndPremiumReminder() throws Exception {
        final Activity main = start();
        assertEquals(MainActivity.class, main.getClass());
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.banner_container_1)).getChildCount() > 0
                && ((android.widget.ImageView) main.findViewById(R.id.banner_image)).getDrawable() != null);
        assertNotNull(((android.widget.ImageView) main.findViewById(R.id.headerImage)).getDrawable());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cardview_main_premium_banner).getVisibility());
        screenshot("main");
        assertTileLabelsWhole();
    }
}
