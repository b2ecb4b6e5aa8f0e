/*
 * Presents the banner for one fixed place. Each resume loads it through BannerModel on an IO
 * thread and delivers each emitted BannerLanguage on the main thread to the view, if one is set.
 * Errors only go to Logger.StackTrace, and pause does nothing. A pending load is not cancelled;
 * its result is dropped only when the view is null at delivery.
 */
package es.lorroto.allergiepass.presentation.ui;

import es.lorroto.allergiepass.data.jsonentity.banners.Banner;
import es.lorroto.allergiepass.data.jsonentity.banners.BannerPlace;
import es.lorroto.allergiepass.domain.usecases.banners.BannerModel;
import es.lorroto.allergiepass.util.Logger;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BannerPresenter implements BasePresenter {
    private final BannerPlace.BannerPlaceId placeId;
    private BannerPresenterViewInterface view;

    public BannerPresenter(BannerPlace.BannerPlaceId placeId){
        this.placeId = placeId;
    }

    public void setView(BannerPresenterViewInterface view) {
        this.view = view;
    }

    @Override
    public void resume() {
        loadBanner();
    }

    @Override
    public void pause() {

    }

    public void loadBanner(){
        BannerModel bannerModel = new BannerModel();
        // The subscription is not kept, so each resume starts an independent load, and results may
        // reach the view more than once.
        bannerModel.getBanner(placeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Banner.BannerLanguage>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.StackTrace(e);

                    }

                    @Override
                    public void onNext(Banner.BannerLanguage banner) {
                        // The view is read at delivery time, so setView(null) after starting a
                        // load suppresses the update.
                        if(view != null){
                            view.updateBanner(banner);
                        }
                    }

                });
    }

    public  interface BannerPresenterViewInterface {
        void updateBanner(Banner.BannerLanguage banner);
    }
}
