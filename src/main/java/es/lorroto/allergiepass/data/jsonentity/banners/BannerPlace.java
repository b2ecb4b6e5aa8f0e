package es.lorroto.allergiepass.data.jsonentity.banners;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A place in the app that shows banners, with the banners to pick from.
 */
public class BannerPlace {

    public enum BannerPlaceId {
        MAIN_MENU_MIDDLE,
        MAIN_MENU_BOTTOM,
        POLLEN_PROGNOSIS_MIDDLE
    }

    @SerializedName("id")
    private BannerPlaceId id;

    @SerializedName("banners")
    private List<Banner> bannerList;

    public BannerPlaceId getId() {
        return id;
    }

    public List<Banner> getBannerList() {
        return bannerList;
    }
}
