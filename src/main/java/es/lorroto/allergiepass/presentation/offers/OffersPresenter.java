/*
 * Builds the offer list for the offers screen from the language-specific configuration and opens
 * the screens an offer links to. On each resume it reads the OFFERS entries, turns each into a
 * view model and pushes the whole list to the attached view; the configuration lookup is cached
 * after its first non-null result. setView must be called before resume for the list to reach any
 * screen, and the Context given to the constructor is passed to each Navigator it creates.
 */
package es.lorroto.allergiepass.presentation.offers;

import android.content.Context;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.asset.ConfigHelper;
import es.lorroto.allergiepass.data.asset.ConfigItem;
import es.lorroto.allergiepass.presentation.Navigator;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;
import es.lorroto.allergiepass.presentation.viewmodel.OfferViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OffersPresenter implements BasePresenter {

    private final Context mContext;
    private OffersViewInterface mView;
    private List<ConfigItem> mOffersList;

    public OffersPresenter(Context context){
        mContext = context;
    }

    public void setView(OffersViewInterface view){
        mView = view;
    }


    @Override
    public void pause() {

    }
    @Override
    public void resume() {

        List<OfferViewModel> offers = new ArrayList<>();
        List<ConfigItem> csvOffers = getOffersList();

        // A null list, from a missing configuration map or OFFERS key, still sends an empty list
        // to the view.
        if(csvOffers != null){
            for (ConfigItem offer : csvOffers) {
                // Case-insensitive check: a tiny URL such as banner.png becomes an IMAGE_WEB item
                // that carries the image and uses the comment URL as its link; any other entry
                // uses the two-argument constructor with the tiny URL.
                if (offer.getTiny_url().toUpperCase().contains(".PNG")) {
                    OfferViewModel item = new OfferViewModel(offer.getDisplay_name(), OfferViewModel.OfferType.IMAGE_WEB);
                    item.setImageUrl(offer.getTiny_url());
                    item.setUrl(offer.getComment_url());
                    offers.add(item);
                } else {
                    offers.add(new OfferViewModel(offer.getDisplay_name(), offer.getTiny_url()));
                }
            }
        }
        // Actualizamos la lista de offerwa
        if(mView != null)
             mView.updateOffers(offers);

    }

    private List<ConfigItem> getOffersList() {
        // Only a non-null result is cached; if the map or its OFFERS key is missing, the lookup is
        // repeated on the next resume.
        if(mOffersList == null){ //Lo cogeremos solo una vez, cuando la cargue ya no será necesaria
            // Nuestra instancia al configurador de languages
            ConfigHelper menuParser = ConfigHelper.getInstance();
            // Deducimos el language a partir de context
            String languageFile = App.getAppContext().getString(R.string.language_file);

            // Seleccionamos el hasmap que corresponde al language
            HashMap<String, List<ConfigItem>> menuItems = menuParser.getItemTypeHashMap(languageFile);
            if(menuItems != null)
                mOffersList = menuItems.get("OFFERS");

        }
        return mOffersList;
    }

    public void onOpenWeb(OfferViewModel item) {
        // Creamos navegador
        Navigator parentNavigator = new Navigator(mContext);
        //Abrimos un webview activity
        parentNavigator.openWebViewActivity(item.getTitle(), item.getUrl());
    }

    public void onOpenAllergie(String imageUriString){
        // Creamos navegador
        Navigator parentNavigator = new Navigator(mContext);
        //Abrimos un allergies activity
        parentNavigator.openOfferAllergies(imageUriString);
    }

    /**
     * Opens the same screen as onOpenAllergie, but through the overload that also receives the
     * offer's web URL.
     */
    public void onOpenImageWeb(String imageUriString, String webUrl) {
        // Creamos navegador
        Navigator parentNavigator = new Navigator(mContext);
        //Abrimos un allergies activity
        parentNavigator.openOfferAllergies(imageUriString, webUrl);
    }

    // El contrato de esta vista
    public interface OffersViewInterface{
        void updateOffers(List<OfferViewModel> offers);
    }
    /*--------------------------------------------------------------------------------------------*/
}
