package es.lorroto.allergiepass.presentation.copyright;

import android.content.res.Resources;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;
import es.lorroto.allergiepass.presentation.viewmodel.OfferViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *   CopyrightPresenter is the method used to implements the MVP pattern (See {@link
 * CopyrightActivity} Activity. It loads the Credits' data provided in the
 * application and displays it.
 * </p>
 */
public class CopyrightPresenter implements BasePresenter {

  public interface OffersViewInterface {
    /** Update offers data list. */
    void updateOffers(List<OfferViewModel> offers);
  }

  /**
   * May be null; getOffers then builds the list but notifies nobody.
   */
  private OffersViewInterface mView;

  public void setView(OffersViewInterface view) {
    mView = view;
  }

  @Override
  public void resume() {
    // Nothing to do.
  }


  @Override
  public void pause() {
    // Nothing to do.
  }

  /**
   * Request the offers then notify the View interface with the resulting entity.
   */
  public void getOffers() {
    List<OfferViewModel> offers = new ArrayList<>();
    Resources resources = App.getAppContext().getResources();

    offers.add(new OfferViewModel(resources.getString(R.string.CREDITS_ITEM_IMPRESSUM),
        "file:///android_asset/" + resources.getString(R.string.copyright_file) + "/"
            + "Impressum.html"));
    offers.add(new OfferViewModel(resources.getString(R.string.CREDITS_ITEM_PRIVACY),
        "file:///android_asset/" + resources.getString(R.string.copyright_file) + "/"
            + "Privacy.html"));
    offers.add(new OfferViewModel(resources.getString(R.string.CREDITS_ITEM_DISCLAIMER),
        "file:///android_asset/" + resources.getString(R.string.copyright_file) + "/"
            + "Disclaimer.html"));
    offers.add(new OfferViewModel(resources.getString(R.string.CREDITS_ITEM_COPYRIGHT),
        "file:///android_asset/" + resources.getString(R.string.copyright_file) + "/"
            + "Copyright.html"));

    // Without a view attached, the list is simply discarded.
    if (mView != null) {
      mView.updateOffers(offers);
    }
  }
}
