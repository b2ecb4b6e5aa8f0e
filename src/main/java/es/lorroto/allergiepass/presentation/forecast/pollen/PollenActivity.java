/*
 * Shows the pollen forecast for today and tomorrow, a station map, and a second tab holding a
 * weekly fragment. onCreate binds views, hides both forecast blocks, adds the fragments if needed
 * and asks the presenter for the forecast. The presenter later calls updateForecast on the main
 * thread, which reveals the blocks that have content. The two tab handlers only switch which tab
 * looks selected and whether the scroll view around the fragment container is visible.
 */
package es.lorroto.allergiepass.presentation.forecast.pollen;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.jsonentity.PollenForecastEntity;
import es.lorroto.allergiepass.data.jsonentity.banners.BannerPlace;
import es.lorroto.allergiepass.presentation.ui.activity.BaseToolbarActivity;
import es.lorroto.allergiepass.presentation.ui.fragment.BannerFragment;
import es.lorroto.allergiepass.presentation.ui.view.InfoTitleExpandableView;

/**
 * Screen with today's and tomorrow's pollen forecast and today's load at the stations (map), plus
 * a tab that shows the weekly fragment.
 */
public class PollenActivity extends BaseToolbarActivity implements PollenPresenter.WeatherPollenViewInterface {

    @BindView(R.id.weather_pollen_forecast_today)
    protected InfoTitleExpandableView forecastToday;
    @BindView(R.id.weather_pollen_forecast_tomorrow)
    protected InfoTitleExpandableView forecastTomorrow;
    @BindView(R.id.weather_pollen_forecast_today_container)
    protected View forecastTodayContainer;
    @BindView(R.id.weather_pollen_forecast_tomorrow_container)
    protected View forecastTomorrowContainer;
    @BindView(R.id.fragmentContainerScrollView)
    protected View fragmentContainerScrollView;
    @BindView(R.id.fragmentContainer)
    protected ViewGroup fragmentContainer;
    @BindView(R.id.tab_button_pollen_forecast)
    protected View tabBtnForecast;
    @BindView(R.id.tab_button_pollen_last_week)
    protected View tabBtnLastWeek;

    /**
     * Created on first use by getPresenter, which also attaches this activity as its view.
     */
    private PollenPresenter presenter;

    @OnClick(R.id.tab_button_pollen_forecast)
    protected void onClickTabForecast() {

        tabBtnForecast.setSelected(true);
        tabBtnLastWeek.setSelected(false);

        // Only the scroll view's visibility changes; the forecast blocks keep whatever state they
        // had.
        fragmentContainerScrollView.setVisibility(View.GONE);
    }

    @OnClick(R.id.tab_button_pollen_last_week)
    protected void onClickTabLastWeek() {

        tabBtnForecast.setSelected(false);
        tabBtnLastWeek.setSelected(true);

        fragmentContainerScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weather_pollen);
        ButterKnife.bind(this);

        // Both forecast blocks stay hidden until updateForecast has data for them, so a load that
        // never delivers a result leaves them hidden.
        forecastTodayContainer.setVisibility(View.GONE);
        forecastTomorrowContainer.setVisibility(View.GONE);

        initViews();
        showWarningContentNotInSelectedLanguage();

        // The presenter must exist and have this view set before the request, which getPresenter
        // guarantees.
        getPresenter().requestForecast();

    }

    private PollenPresenter getPresenter() {

        if (presenter == null) {
            presenter = new PollenPresenter();
            presenter.setView(this);
        }

        return presenter;
    }

    private void initViews() {

        // Starts on the forecast tab, the same selection state that onClickTabForecast sets.
        tabBtnForecast.setSelected(true);
        tabBtnLastWeek.setSelected(false);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment;
        // After a rotation the manager has restored both fragments under their tags, so they are
        // added only when it holds none.
        fragment = fm.findFragmentByTag(PollenWeekForecastFragment.TAG);
        // The week fragment's tag alone decides whether both fragments are added; the map fragment
        // is added in the same transaction under its own tag.
        if (fragment == null) {
            fragment = new PollenWeekForecastFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, fragment, PollenWeekForecastFragment.TAG)
                    .add(R.id.pollen_stations_container, PollenStationsMapFragment.getNewInstance(), PollenStationsMapFragment.TAG)
                    .commit();
        }
    }

    @Override
    protected String getToolbarTitleString() {
        return getString(R.string.POLLEN_TITLE);
    }

    @Override
    public void updateForecast(PollenForecastEntity pollenForecast) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The banner is replaced on every update, even when the forecast is null.
        ft.replace(R.id.banner_container, BannerFragment.getInstance(BannerPlace.BannerPlaceId.POLLEN_PROGNOSIS_MIDDLE));
        ft.commit();

        // With a null forecast both blocks keep their current visibility, which is hidden right
        // after onCreate.
        if (pollenForecast != null) {

            forecastToday.setInfoTitle(pollenForecast.getTodayTitle());
            forecastToday.setInfoText(pollenForecast.getTodayText());
            forecastTodayContainer.setVisibility(View.VISIBLE);

            // Tomorrow's block depends only on its text: an empty or null text hides it even if a
            // title exists, while today's block is shown whatever its text.
            if (!TextUtils.isEmpty(pollenForecast.getTomorrowText())) {

                forecastTomorrow.setInfoTitle(pollenForecast.getTomorrowTitle());
                forecastTomorrow.setInfoText(pollenForecast.getTomorrowText());
                forecastTomorrowContainer.setVisibility(View.VISIBLE);
            } else {
                forecastTomorrowContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
