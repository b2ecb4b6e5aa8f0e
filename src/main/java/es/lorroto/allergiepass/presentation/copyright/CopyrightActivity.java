/*
 * Shows the credits screen as a list of entries. onCreate binds the recycler view, gives it a
 * linear layout and an empty OfferAdapter, then asks the presenter for the entries. The presenter
 * sends them back through updateOffers, which replaces the adapter's list. Item clicks from the
 * adapter go to the navigator, which opens a web view or the allergy screens. The presenter is
 * built lazily and gets this activity as its view.
 */
package es.lorroto.allergiepass.presentation.copyright;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.offers.OfferAdapter;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;
import es.lorroto.allergiepass.presentation.viewmodel.OfferViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * CopyrightActivity is a simple Activity that shows texts for the legal requirements of the
 * application.
 * </p>
 */
public class CopyrightActivity extends BaseToolbarActivity
  implements CopyrightPresenter.OffersViewInterface, OfferAdapter.OnItemClickListener {

  private CopyrightPresenter presenter;

  @BindView(R.id.offers_recycler)
  protected RecyclerView recyclerView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_offers);
    // Binding must come before recyclerView is touched, because the field is null until then.
    ButterKnife.bind(this);

    recyclerView.setLayoutManager(new LinearLayoutManager(this));

    // The list starts empty. updateOffers later casts the recycler's adapter to OfferAdapter, so
    // this adapter must stay an OfferAdapter.
    OfferAdapter adapter = new OfferAdapter(new ArrayList<OfferViewModel>());
    adapter.setOnItemClickListener(this);
    recyclerView.setAdapter(adapter);

    getPresenter().getOffers();

    // A long press on the credits title switches the debug options on or off.
    toolbar.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        activateDebugOptions();
        // Returning true consumes the long press, so no ordinary click handling follows it.
        return true;
      }
    });
  }

  /**
   * Creates the presenter on first use and wires this activity as its view, so each later call
   * reuses the same instance.
   */
  private CopyrightPresenter getPresenter() {
    if (presenter == null) {
      presenter = new CopyrightPresenter();
      presenter.setView(this);
    }
    return presenter;
  }

  @Override
  protected String getToolbarTitleString() {
    return getString(R.string.CREDITS_TITLE);
  }

  @Override
  public void updateOffers(List<OfferViewModel> offers) {
    ((OfferAdapter) recyclerView.getAdapter()).updateList(offers);
  }

  @Override
  public void onClickWeb(OfferViewModel item) {
    getNavigator().openWebViewActivity(item.getTitle(), item.getUrl());
  }

  @Override
  public void onClickAllergy(String imageUriString) {
    getNavigator().openOfferAllergies(imageUriString);
  }

  @Override
  public void onClickImageWeb(String imageUriString, String webUrl) {
    getNavigator().openOfferAllergies(imageUriString, webUrl);
  }
}
