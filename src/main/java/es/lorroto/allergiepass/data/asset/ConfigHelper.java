/*
 * Reads a semicolon-separated asset file, chosen by the language_file string resource, into a map
 * from upper-cased row type to the ConfigItems of that type, and serves typed lists from it. One
 * lazily created instance keeps both the map and the name of the file it came from. Every getter
 * goes through getItemTypeHashMap, which reloads only when the requested file name differs or
 * nothing is loaded yet.
 */
package es.lorroto.allergiepass.data.asset;

import android.text.TextUtils;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfigHelper {

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static ConfigHelper INSTANCE;
    public static final String TYPE_URL = "URL";
    public static final String TYPE_PROGNOSIS = "PROGNOSIS";
    public static final String TYPE_PLANTS = "PLANTS";
    public static final String TYPE_GUIDE = "RATGEBER";
    public static final String TYPE_TESTS = "TESTS";
    public static final String TYPE_OFFERS = "OFFERS";
    public static final String TYPE_INFOLINE = "INFOLINE";
    public static final String TYPE_NEWSLETTER = "NEWSLETTER";

    /**
     * Name of the file the current map was read from; set only after a load returns without
     * throwing.
     */
    private String mLanguageFile;

    /**
     * Each getter returns null, not an empty list, when the file has no row of that type.
     */
    public List<ConfigItem> getUrlItemList() {
        return getItemTypeHashMap().get(ConfigHelper.TYPE_URL);
    }

    public List<ConfigItem> getPrognosisItemList() {
        return getItemTypeHashMap().get(ConfigHelper.TYPE_PROGNOSIS);
    }

    public List<ConfigItem> getPlantsItemList() {
        return getItemTypeHashMap().get(ConfigHelper.TYPE_PLANTS);
    }

    public List<ConfigItem> getGuideItemList() {
        return getItemTypeHashMap().get(ConfigHelper.TYPE_GUIDE);
    }

    public List<ConfigItem> getTestItemList() {
        return getItemTypeHashMap().get(ConfigHelper.TYPE_TESTS);
    }

    public List<ConfigItem> getOffersItemList() {
        return getItemTypeHashMap().get(ConfigHelper.TYPE_OFFERS);
    }

    public List<ConfigItem> getInfolineItemList() {
        return getItemTypeHashMap().get(ConfigHelper.TYPE_INFOLINE);
    }

    public List<ConfigItem> getNewsletterItemList() {
        return getItemTypeHashMap().get(ConfigHelper.TYPE_NEWSLETTER);
    }

    private HashMap<String, List<ConfigItem>> itemTypeHashMap;

    public static ConfigHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ConfigHelper();
        }
        return INSTANCE;
    }

    /**
     * If loadMenuItems throws, mLanguageFile and the map keep their old values, so the next call
     * tries the load again.
     */
    public HashMap<String, List<ConfigItem>> getItemTypeHashMap(String languageFile) {
        if (mLanguageFile == null || !mLanguageFile.equals(languageFile) || itemTypeHashMap == null) {
            loadMenuItems(languageFile);
            mLanguageFile = languageFile;
        }
        return itemTypeHashMap;
    }

    public HashMap<String, List<ConfigItem>> getItemTypeHashMap() {
        // The resource is looked up on each call, so a configuration change that alters
        // language_file triggers a reload on the next access.
        return getItemTypeHashMap(App.getAppContext().getString(R.string.language_file));
    }

    public ConfigHelper loadMenuItems(String languageFile) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(App.getAppContext().getAssets().open(languageFile)))) {

            // A fresh map per load keeps rows of a previous language file out. It is filled locally
            // and put into the field once complete, so readers on other threads never see it half filled.
            HashMap<String, List<ConfigItem>> itemTypeHashMap = new HashMap<>();

            String reader = "";
            while ((reader = in.readLine()) != null) {
                // Padding each separator with spaces keeps empty columns that split would
                // otherwise drop at the end of a row. For example, "URL;1;;;;;;;;" gives ten
                // fields that trim to "URL", "1" and eight empty strings. A row with fewer than
                // nine separators throws ArrayIndexOutOfBoundsException below.
                String[] RowData = reader.replaceAll(";", " ; ").split(";");

                ConfigItem item = new ConfigItem();
                item.setType(RowData[0].trim());
                item.setId(RowData[1].trim());
                item.setErfassung(RowData[2].trim());
                item.setFirst_level(RowData[3].trim());
                item.setDisplay_name(RowData[4].trim());
                item.setComment(RowData[5].trim());
                item.setXml_name(RowData[6].trim());
                item.setImage_id(RowData[7].trim());
                item.setTiny_url(RowData[8].trim());
                item.setComment_url(RowData[9].trim());
                // Rows with a blank type are parsed but not stored. The key is upper-cased so that
                // "url" and "URL" rows share one list, while the item keeps its type as written.
                if (!TextUtils.isEmpty(item.getType())) {
                    String type = item.getType().toUpperCase();
                    if (itemTypeHashMap.containsKey(type)) {
                        itemTypeHashMap.get(type).add(item);
                    } else {
                        ArrayList<ConfigItem> itemList = new ArrayList<>();
                        itemList.add(item);
                        itemTypeHashMap.put(type, itemList);
                    }
                }
            }
            in.close();
            this.itemTypeHashMap = itemTypeHashMap;
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file becomes an unchecked exception, and the previous map
            // stays in place because the field is assigned only after the whole file is read.
            throw new RuntimeException(e);
        }

        return this;
    }


}
