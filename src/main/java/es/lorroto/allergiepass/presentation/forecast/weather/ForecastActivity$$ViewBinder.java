/*
 * Looks up the activity's map view, three mode buttons and two legend views, stores them in the
 * activity's fields, and gives each button a debounced click listener that calls the activity's
 * onClickOzon, onClickDust or onClickWeather. The three buttons are also kept in an InnerUnbinder,
 * which bind returns. Calling unbind on it once removes the listeners and nulls the activity's
 * fields. A second call throws IllegalStateException.
 */
package es.lorroto.allergiepass.presentation.forecast.weather;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.gms.maps.MapView;

import es.lorroto.allergiepass.R;

public class ForecastActivity$$ViewBinder<T extends ForecastActivity> implements ViewBinder<T> {

	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		// Each lookup is required, and the description string names the field and, for buttons,
		// the click method, so a missing view can be reported against them.
		View view = finder.findRequiredView(source, R.id.mapview, "field 'mapView'");
		target.mapView = finder.<MapView>castView(view, R.id.mapview, "field 'mapView'");

		View ozonButton = finder.findRequiredView(source, R.id.weather_button_ozon, "field 'buttonOzon' and method 'onClickOzon'");
		target.buttonOzon = ozonButton;
		// The unbinder keeps its own reference to each button so unbind can remove listeners
		// without reading the activity's fields.
		unbinder.ozonButton = ozonButton;
		// The debouncing listener drops rapid repeated clicks before passing the click on to the
		// activity.
		ozonButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClickOzon(view);
			}
		});
		View dustButton = finder.findRequiredView(source, R.id.weather_button_dust, "field 'buttonDust' and method 'onClickDust'");
		target.buttonDust = dustButton;
		unbinder.dustButton = dustButton;
		dustButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClickDust(view);
			}
		});
		View weatherButton = finder.findRequiredView(source, R.id.weather_button_weather, "field 'buttonWeather' and method 'onClickWeather'");
		target.buttonWeather = weatherButton;
		unbinder.weatherButton = weatherButton;
		weatherButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClickWeather(view);
			}
		});

		View ozonLegend = finder.findRequiredView(source, R.id.weather_legend_ozon, "field 'ozonLegend'");
		target.ozonLegend = ozonLegend;
		View dustLegend = finder.findRequiredView(source, R.id.weather_legend_dust, "field 'dustLegend'");
		target.dustLegend = dustLegend;

		return unbinder;
	}

	/**
	 * Protected factory so a subclass binder can return an InnerUnbinder subclass that clears more
	 * fields.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}

	protected static class InnerUnbinder<T extends ForecastActivity> implements Unbinder {
		private T target;

		View ozonButton;
		View dustButton;
		View weatherButton;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// The target is nulled after the first unbind, so this guard makes unbinding a
			// one-time operation.
			if (target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}
			unbind(target);
			target = null;
		}

		/**
		 * The legend views have no listeners, so only their fields are cleared.
		 */
		protected void unbind(T target) {
			target.mapView = null;
			ozonButton.setOnClickListener(null);
			target.buttonOzon = null;
			dustButton.setOnClickListener(null);
			target.buttonDust = null;
			weatherButton.setOnClickListener(null);
			target.buttonWeather = null;
			target.ozonLegend = null;
			target.dustLegend = null;
		}
	}
}
