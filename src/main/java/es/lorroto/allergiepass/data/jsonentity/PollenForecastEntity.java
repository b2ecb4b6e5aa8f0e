/*
 * Gson model for a pollen forecast response, holding a title and a text for today and for
 * tomorrow. Each is read from an upper-case JSON key and exposed through plain getters and
 * setters. A key missing from the JSON leaves its field null, since Gson only sets the fields it
 * finds.
 */
package es.lorroto.allergiepass.data.jsonentity;

import com.google.gson.annotations.SerializedName;

public class PollenForecastEntity {

    @SerializedName("TODAY_TITLE")
    private String todayTitle;

    @SerializedName("TODAY_TEXT")
    private String todayText;

    @SerializedName("TOMORROW_TITLE")
    private String tomorrowTitle;

    @SerializedName("TOMORROW_TEXT")
    private String tomorrowText;

    public String getTodayTitle() {
        return todayTitle;
    }

    public void setTodayTitle(final String todayTitle) {
        this.todayTitle = todayTitle;
    }

    public String getTodayText() {
        return todayText;
    }

    public void setTodayText(final String todayText) {
        this.todayText = todayText;
    }

    public String getTomorrowTitle() {
        return tomorrowTitle;
    }

    public void setTomorrowTitle(String tomorrowTitle) {
        this.tomorrowTitle = tomorrowTitle;
    }

    public String getTomorrowText() {
        return tomorrowText;
    }

    public void setTomorrowText(String tomorrowText) {
        this.tomorrowText = tomorrowText;
    }
}
