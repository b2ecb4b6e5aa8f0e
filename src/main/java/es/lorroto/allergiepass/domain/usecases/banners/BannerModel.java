/*
 * Loads banner places from the web API and caches them in a static list shared by all instances.
 * From there it narrows to one place id, that place's banners, or a single weighted random banner
 * in the user's language. Each step is a filter or flatMap over getPlaces, so every chain starts
 * by reading or filling the cache.
 */
package es.lorroto.allergiepass.domain.usecases.banners;

import es.lorroto.allergiepass.data.jsonentity.banners.Banner;
import es.lorroto.allergiepass.data.jsonentity.banners.Banner.BannerLanguage;
import es.lorroto.allergiepass.data.jsonentity.banners.BannerPlace;
import es.lorroto.allergiepass.data.preference.LanguagePreferences;
import es.lorroto.allergiepass.data.webservice.APIClient;

import java.io.IOException;
import java.util.List;
import java.util.Random;

import rx.Observable;
import rx.functions.Func1;

public class BannerModel {

   /**
    * Cache of places. It stays null until a fetch returns a non-null list and is shared by every
    * BannerModel.
    */
   public static List<BannerPlace> bannerPlaceList = null;

   public Observable<BannerPlace> getPlaces(){
       return Observable.just(bannerPlaceList)
               .flatMap(new Func1<List<BannerPlace>, Observable<BannerPlace>>() {
                   @Override
                   public Observable<BannerPlace> call(List<BannerPlace> bannerPlaces) {
                       // Reads the static field rather than the argument, so a fetch finished by
                       // another subscription is seen here. A null response leaves the cache null,
                       // so the next subscription fetches again. An IOException ends the stream
                       // with that error.
                       if ( bannerPlaceList==null )
                       {
                           try {
                               APIClient client = new APIClient();
                               List<BannerPlace> resp = client.getBanners();
                               if (resp != null){
                                   bannerPlaceList = resp;
                               }
                           } catch (IOException e) {
                              return Observable.error(e);
                           }
                       }
                       return Observable.from(bannerPlaceList);
                   }
               });
   }

   public Observable<BannerPlace> getPlace(final BannerPlace.BannerPlaceId placeId){
        return getPlaces().filter(new Func1<BannerPlace, Boolean>() {
            @Override
            public Boolean call(BannerPlace bannerPlace) {
                // Compares ids by reference with ==. Several places with the same id would all
                // pass the filter.
                return bannerPlace.getId()==placeId;
            }
        });
   }

   public Observable<Banner> getBanners(final BannerPlace.BannerPlaceId place){
        return getPlace(place)
                .flatMap(new Func1<BannerPlace, Observable<Banner>>() {
                    @Override
                    public Observable<Banner> call(BannerPlace bannerPlace) {
                        return Observable.from(bannerPlace.getBannerList());
                    }
                });
   }

   public Observable<BannerLanguage> getBanner(final BannerPlace.BannerPlaceId placeId) {
       return getPlace(placeId).flatMap(new Func1<BannerPlace, Observable<Banner>>() {
            @Override
            public Observable<Banner> call(BannerPlace bannerPlace) {
                if ( bannerPlace == null || bannerPlace.getBannerList() == null || bannerPlace.getBannerList().size() == 0 ) {
                    return Observable.empty();
                }

                // Weighted random pick: each banner's chance is proportional to its weight
                Banner ret = null;
                Integer totalWeight = 0;
                for ( Banner banner : bannerPlace.getBannerList() ) totalWeight += banner.getWeight();
                // The guard keeps the bound passed to nextInt positive. Example: weights 1 and 3
                // give a total of 4 and a randomValue from 1 to 4. A value of 1 picks the first
                // banner and 2 to 4 pick the second, so the odds are 1 in 4 and 3 in 4.
                if ( totalWeight > 0 ) {
                    Random rand = new Random();
                    int randomValue = rand.nextInt(totalWeight) + 1;
                    int value = 0;
                    for ( Banner banner : bannerPlace.getBannerList() ) {
                        value += banner.getWeight();
                        if ( randomValue <= value ) {
                            ret = banner;
                            break;
                        }
                    }
                }

                // When the total weight is zero or less, no banner is picked and the first one is
                // used.
                if ( ret == null ) ret = bannerPlace.getBannerList().get(0);
                return Observable.just(ret);
            }
        }).flatMap(new Func1<Banner, Observable<BannerLanguage>>() {
           @Override
           public Observable<BannerLanguage> call(Banner banner) {
               if ( banner == null || banner.getLanguageList() == null || banner.getLanguageList().size() == 0) {
                   return Observable.empty();
               }

               String currentLang = LanguagePreferences.currentLanguage();
               // The first language entry is the fallback. The first entry whose code equals the
               // current language, ignoring case, replaces it; for example, "de" matches "DE".
               BannerLanguage ret = banner.getLanguageList().get(0);
               for ( BannerLanguage bannerLang : banner.getLanguageList() ) {
                   if ( currentLang.equalsIgnoreCase(bannerLang.getLangCode()) ) {
                       ret = bannerLang;
                       break;
                   }
               }

               return Observable.just(ret);
           }
        });
   }

}
