/*
 * Shows a vertical list of offers and routes user taps to a presenter. onCreate binds views,
 * creates the presenter with this activity as both its Context and its view, and attaches an
 * adapter that starts with an empty list. Each onResume asks the presenter to reload, and the
 * presenter answers through updateOffers, which replaces the adapter's list. Adapter click
 * callbacks are forwarded unchanged to the presenter's navigation methods.
 */
package es.lorroto.allergiepass.presentation.offers;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;
import es.lorroto.allergiepass.presentation.viewmodel.OfferViewModel;

import java.util.ArrayList;
import java.util.List;

public class OffersActivity
        extends BaseToolbarActivity
        implements OffersPresenter.OffersViewInterface
        , OfferAdapter.OnItemClickListener{

    @BindView(R.id.offers_recycler)
    protected RecyclerView mRecyclerView;

    private OffersPresenter mPresenter;
    private OfferAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);
        // Must run after setContentView so the views exist, and before the recycler is configured
        // below, since mRecyclerView stays null until bound.
        ButterKnife.bind(this);
        mPresenter = new OffersPresenter(this);
        mPresenter.setView(this);

        // Configuracion recyclerview
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty so the list is valid before the first onResume delivers data.
        mAdapter = new OfferAdapter(new ArrayList<OfferViewModel>());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    protected String getToolbarTitleString(){ return getString(R.string.OFFERS_SECTION_TITLE);}

    @Override
    protected void onResume(){
        super.onResume();
        mPresenter.resume();
    }

    /*--------------------------------------------------------------------------------------------*/
    // Callback del presenter
    @Override
    public void updateOffers(List<OfferViewModel> offers){
        ((OfferAdapter) mRecyclerView.getAdapter()).updateList(offers);
    }
    /*--------------------------------------------------------------------------------------------*/
    // Callback del adapter
    @Override
    public void onClickWeb(OfferViewModel item){
        mPresenter.onOpenWeb(item);

    }

    @Override
    public void onClickAllergy(String imageUriString){
        mPresenter.onOpenAllergie(imageUriString);
    }

    @Override
    public void onClickImageWeb(String imageUriString, String webUrl) {
        mPresenter.onOpenImageWeb(imageUriString, webUrl);
    }
}
