/*
 * Checks under Robolectric how LanguagePreferences picks the app language from the device locale
 * set by each test's qualifier, and which web service language id goes with that language.
 */
package es.lorroto.allergiepass.data.preference;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LanguagePreferencesTest {

    @Test
    @Config(qualifiers = "fr")
    public void deviceLanguageIsTakenWhenOffered() {
        assertEquals("fr", LanguagePreferences.currentLanguage());
        assertEquals("2", LanguagePreferences.getWebserviceLangId());
    }

    @Test
    @Config(qualifiers = "es")
    public void unofferedLanguageFallsBackAndUnknownCodeIsNotStored() {
        // Spanish is not among the offered languages, so the English default is taken.
        assertEquals("en", LanguagePreferences.currentLanguage());
        LanguagePreferences.storeLanguage("de");
        LanguagePreferences.storeLanguage("xx");
        assertEquals("en", LanguagePreferences.currentLanguage());
    }
}
