/*
 * Wires the pollen screen's views to the activity's fields and its two tab buttons to its click
 * methods, and undoes that wiring on unbind. bind looks up each id in source, casting where the
 * field's type is narrower than View. It returns an unbinder that remembers the two tab views.
 * unbind may run only once; a second call throws because the target has been cleared.
 */
package es.lorroto.allergiepass.presentation.forecast.pollen;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class PollenActivity$$ViewBinder<T extends es.lorroto.allergiepass.presentation.forecast.pollen.PollenActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // so every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.weather_pollen_forecast_today, "field 'forecastToday'");
    target.forecastToday = finder.castView(view, R.id.weather_pollen_forecast_today, "field 'forecastToday'");
    view = finder.findRequiredView(source, R.id.weather_pollen_forecast_tomorrow, "field 'forecastTomorrow'");
    target.forecastTomorrow = finder.castView(view, R.id.weather_pollen_forecast_tomorrow, "field 'forecastTomorrow'");
    view = finder.findRequiredView(source, R.id.weather_pollen_forecast_today_container, "field 'forecastTodayContainer'");
    target.forecastTodayContainer = view;
    view = finder.findRequiredView(source, R.id.weather_pollen_forecast_tomorrow_container, "field 'forecastTomorrowContainer'");
    target.forecastTomorrowContainer = view;
    view = finder.findRequiredView(source, R.id.fragmentContainerScrollView, "field 'fragmentContainerScrollView'");
    target.fragmentContainerScrollView = view;
    view = finder.findRequiredView(source, R.id.fragmentContainer, "field 'fragmentContainer'");
    target.fragmentContainer = finder.castView(view, R.id.fragmentContainer, "field 'fragmentContainer'");
    // The tab views are kept in the unbinder as well as on the target, because unbind needs them
    // to remove the click listeners.
    view = finder.findRequiredView(source, R.id.tab_button_pollen_forecast, "field 'tabBtnForecast' and method 'onClickTabForecast'");
    target.tabBtnForecast = view;
    unbinder.tabBtnForecastView = view;
    // A debouncing listener ignores taps that arrive before the previous tap has finished being
    // handled, so a fast double tap calls onClickTabForecast once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTabForecast();
      }
    });
    view = finder.findRequiredView(source, R.id.tab_button_pollen_last_week, "field 'tabBtnLastWeek' and method 'onClickTabLastWeek'");
    target.tabBtnLastWeek = view;
    unbinder.tabBtnLastWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTabLastWeek();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends es.lorroto.allergiepass.presentation.forecast.pollen.PollenActivity> implements Unbinder {
    private T target;

    View tabBtnForecastView;

    View tabBtnLastWeekView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, which is how a repeat call is detected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.forecastToday = null;
      target.forecastTomorrow = null;
      target.forecastTodayContainer = null;
      target.forecastTomorrowContainer = null;
      target.fragmentContainerScrollView = null;
      target.fragmentContainer = null;
      // Listeners are removed through the stored views, since the target's own fields are nulled
      // in the same pass.
      tabBtnForecastView.setOnClickListener(null);
      target.tabBtnForecast = null;
      tabBtnLastWeekView.setOnClickListener(null);
      target.tabBtnLastWeek = null;
    }
  }
}
