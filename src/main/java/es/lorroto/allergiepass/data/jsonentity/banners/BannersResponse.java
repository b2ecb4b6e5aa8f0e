/*
 * Gson wrapper for a banner response that reads the "bannerPlaces" array into a list of
 * BannerPlace objects, left null if the key is missing.
 */
package es.lorroto.allergiepass.data.jsonentity.banners;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannersResponse {

    @SerializedName("bannerPlaces")
    private List<BannerPlace> placeList;

    public List<BannerPlace> getPlaceList() {
        return placeList;
    }

    public void setPlaceList(List<BannerPlace> placeList) {
        this.placeList = placeList;
    }
}
