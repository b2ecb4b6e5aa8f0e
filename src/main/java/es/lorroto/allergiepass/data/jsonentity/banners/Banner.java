package es.lorroto.allergiepass.data.jsonentity.banners;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One banner of a place: its weight in the random pick and its content per language.
 */
public class Banner {

    @SerializedName("weight")
    private Integer weight;

    @SerializedName("languages")
    private List<BannerLanguage> languageList;

    public Integer getWeight() {
        return weight;
    }

    public List<BannerLanguage> getLanguageList() {
        return languageList;
    }

    /**
     * The banner in one language: the image shown and the page its tap opens.
     */
    public static class BannerLanguage {
        @SerializedName("langCode")
        private String langCode;
        @SerializedName("imageUrl")
        private String imageUrl;
        @SerializedName("linkUrl")
        private String linkUrl;

        public String getLangCode() {
            return langCode;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
