/*
 * Tab that shows allergy plant items in a two-column grid of tiles. onCreateView inflates the
 * shared forecast layout and binds the recycler view. onViewCreated creates a
 * FloweringPlantsPresenter with the activity, gives it this fragment as its view, and installs an
 * adapter whose taps go to presenter.onClickItem. Lists the presenter delivers through showItems
 * replace the adapter's contents.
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

public class FloweringPlantsFragment extends BaseTabFragment implements
    FloweringPlantsPresenter.WeatherLocalPlantsViewInterface {

  @BindView(R.id.recycler)
  protected RecyclerView recyclerView;
  private FloweringPlantsPresenter presenter;
  private FloweringAdapter mAdapter;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.weather_local_forecast, container, false);
    // Binding happens here so that recyclerView is set before onViewCreated uses it.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    presenter = new FloweringPlantsPresenter(getActivity());
    // The presenter receives this fragment as its view before mAdapter is created below.
    presenter.setView(this);

    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    // The adapter starts empty, and each showItems call empties and replaces that list through
    // updateList.
    mAdapter = new FloweringAdapter(new ArrayList<WeatherLocalItem>());
    mAdapter.setOnItemClickListener(new FloweringAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(WeatherLocalItem item) {
        presenter.onClickItem(item);
      }
    });

    recyclerView.setAdapter(mAdapter);
  }

  private FloweringPlantsPresenter getPresenter(){
    if (presenter == null){
      presenter = new FloweringPlantsPresenter(getActivity());
      presenter.setView(this);
    }
    return presenter;
  }

  @Override
  protected void setupTitle() {
    setTabTitle(App.getAppContext().getString(R.string.WEATHER_LIST_ALLERGY_PLANTS_NID));
  }

  @Override
  public void showItems(List<WeatherLocalItem> weatherLocalItems) {
    mAdapter.updateList(weatherLocalItems);
  }
}
