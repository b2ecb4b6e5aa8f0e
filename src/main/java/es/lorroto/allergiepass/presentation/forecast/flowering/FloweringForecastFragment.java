/*
 * Tab that lists flowering forecast items in a two-column grid. onCreateView inflates and binds
 * the layout. onViewCreated then creates the presenter, hands it this fragment as the view (which
 * starts loading), and sets up the adapter. Loaded lists arrive through showItems, and taps go
 * back to the presenter.
 */
package es.lorroto.allergiepass.presentation.forecast.flowering;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.domain.model.WeatherLocalItem;
import es.lorroto.allergiepass.presentation.ui.fragment.BaseTabFragment;

import java.util.ArrayList;
import java.util.List;

public class FloweringForecastFragment extends BaseTabFragment implements FloweringForecastPresenter.WeatherLocalForecastViewInterface {

    @BindView(R.id.recycler)
    protected RecyclerView recyclerView;
    private FloweringForecastPresenter mPresenter;
    private FloweringAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weather_local_forecast, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPresenter = new FloweringForecastPresenter(getActivity());
        // Loading starts here, but results come through the main-thread scheduler, so showItems
        // runs only after this method has returned and mAdapter has been set.
        mPresenter.setView(this);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Starts with an empty list, so the grid shows no rows and updateList has a list to
        // replace.
        mAdapter = new FloweringAdapter(new ArrayList<WeatherLocalItem>());
        mAdapter.setOnItemClickListener(new FloweringAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(WeatherLocalItem item) {
                // Forwards the tapped item to the presenter, which opens its web page.
                mPresenter.onCickItem(item);
            }
        });

        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void setupTitle() {
        setTabTitle(App.getAppContext().getString(R.string.WEATHER_BEGINNING_FLOWERING_NID));
    }

    @Override
    public void showItems(List<WeatherLocalItem> weatherLocalItems) {
        mAdapter.updateList(weatherLocalItems);
    }
}
