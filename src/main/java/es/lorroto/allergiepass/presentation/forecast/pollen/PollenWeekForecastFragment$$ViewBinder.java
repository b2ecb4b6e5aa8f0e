/*
 * Binds the fragment's five views from the inflated layout into its fields and returns an unbinder
 * that clears them again. bind looks each view up by resource id, failing if one is absent, and
 * casts it to the field's type. The unbinder holds the target until unbind is called once.
 */
package es.lorroto.allergiepass.presentation.forecast.pollen;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.gms.maps.MapView;

import es.lorroto.allergiepass.R;
import es.lorroto.hallelujah.views.FontView;

public class PollenWeekForecastFragment$$ViewBinder<T extends PollenWeekForecastFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.mapview, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapview, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.map_date, "field 'mapDate'");
    target.mapDate = finder.castView(view, R.id.map_date, "field 'mapDate'");
    view = finder.findRequiredView(source, R.id.weather_pollen_station_spinner, "field 'stationSpinner'");
    target.stationSpinner = finder.castView(view, R.id.weather_pollen_station_spinner, "field 'stationSpinner'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.webview_progress, "field 'webViewProgress'");
    // No cast is needed because the field is a plain View.
    target.webViewProgress = view;
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PollenWeekForecastFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the target reference is dropped after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each bound field so the fragment stops holding the views once unbound.
     */
    protected void unbind(T target) {
      target.mapView = null;
      target.mapDate = null;
      target.stationSpinner = null;
      target.webView = null;
      target.webViewProgress = null;
    }
  }
}
