/*
 * Reads the language codes from R.array.availableLanguages and shows each one under its own name.
 * It checks the row that matches currentLanguage. A click on a different language stores it and
 * asks the navigator to restart the app. The codes array and the names array share indices, so a
 * row position maps straight back to a code.
 */
package es.lorroto.allergiepass.presentation.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;

import java.util.Locale;

/**
 * Language setting: one of the app's languages is chosen, and the app restarts in it.
 */
public class SettingsActivity extends BaseToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final String[] languages = getResources().getStringArray(R.array.availableLanguages);
        String[] names = new String[languages.length];
        for (int i = 0; i < languages.length; i++) {
            Locale locale = new Locale(languages[i]);
            // Each name is shown in its own language. For example, the code "fr" gives "français"
            // whatever language the device uses.
            names[i] = locale.getDisplayLanguage(locale);
        }

        ListView languageList = (ListView) findViewById(R.id.settings_language_list);
        languageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        languageList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        for (int i = 0; i < languages.length; i++) {
            // The match ignores case. If no code matches, no row is checked.
            if (languages[i].equalsIgnoreCase(currentLanguage())) {
                languageList.setItemChecked(i, true);
            }
        }
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the language already in use does nothing, so it causes no restart.
                if (!languages[position].equalsIgnoreCase(currentLanguage())) {
                    // The choice is stored before the restart is requested, so it is already in
                    // place when the app restarts.
                    storeLanguage(languages[position]);
                    getNavigator().restartApplication();
                }
            }
        });
    }

    @Override
    protected String getToolbarTitleString() {
        return getString(R.string.SETTINGS_LANGUAGE);
    }
}
