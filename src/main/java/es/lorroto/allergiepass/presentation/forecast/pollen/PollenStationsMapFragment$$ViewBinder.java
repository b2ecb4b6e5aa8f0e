/*
 * Binds the title text view and the map view of the stations fragment to its fields from source,
 * and clears both on unbind. If either id is missing from source, findRequiredView fails with the
 * quoted description. unbind works only once; the target is nulled afterwards, so a second call
 * throws.
 */
package es.lorroto.allergiepass.presentation.forecast.pollen;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class PollenStationsMapFragment$$ViewBinder<T extends es.lorroto.allergiepass.presentation.forecast.pollen.PollenStationsMapFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.pollen_stations_title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.pollen_stations_title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.mapview, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapview, "field 'mapView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends es.lorroto.allergiepass.presentation.forecast.pollen.PollenStationsMapFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // No listeners were set in bind, so unbinding only nulls the two fields.
      target.titleTv = null;
      target.mapView = null;
    }
  }
}
