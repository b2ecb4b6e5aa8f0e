/*
 * Tracks a last version code and a run counter as ints in the shared base preferences file, under
 * BASE_PREF-prefixed keys.
 */
package es.lorroto.allergiepass.data.preference;

public class PremiumBannerPreferences extends BasePreferences {
    private static final String PREF_LAST_VERSION_CODE = BASE_PREF + "last_version_code";
    private static final String PREF_RUNS_COUNT = BASE_PREF+"runs_count";


    public PremiumBannerPreferences() {

    }

    public void setLastVersionCode(int value) {
        getPreferenceEditor().putInt(PREF_LAST_VERSION_CODE, value).apply();
    }

    public int getLastVersionCode() {
        // Returns -1 until a version code has been saved.
        return getPreferences().getInt(PREF_LAST_VERSION_CODE, -1);
    }

    private void setRunsCount(int value){
        getPreferenceEditor().putInt(PREF_RUNS_COUNT, value).apply();
    }

    public int getRunsCount(){
        return getPreferences().getInt(PREF_RUNS_COUNT, 0);
    }

    /**
     * Reads, increments and writes back. An absent counter reads as 0, so the first call stores 1.
     */
    public void addRunCount(){
        int count = getRunsCount();
        count++;
        setRunsCount(count);
    }

    public void resetRunsCount(){
        setRunsCount(0);
    }
}
