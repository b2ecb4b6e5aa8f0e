package es.lorroto.allergiepass.presentation.forecast.weather;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class WeatherFragment$$ViewBinder<T extends WeatherFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {

        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // findRequiredView fails when the id is absent from the layout; the description string
        // names the field in that error.
        view = (View) finder.findRequiredView(source, R.id.seekBar, "field 'timeSeekBar'");
        target.timeSeekBar = (SeekBar) finder.castView(view, R.id.seekBar, "field 'timeSeekBar'");
        view = (View) finder.findRequiredView(source, R.id.tvDateTime, "field 'tvSelectedDateTime'");
        target.tvSelectedDateTime = (TextView) finder.castView(view, R.id.tvDateTime, "field 'tvSelectedDateTime'");

        view = (View) finder.findRequiredView(source, R.id.tvCopyright, "method 'tvCopyright'");
        // Kept on the unbinder because the target has no field for this view, yet unbind must
        // still remove its listener.
        unbinder.copyrightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.tvCopyright();
            }
        });

        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends WeatherFragment> implements Unbinder {
        private T target;

        View copyrightView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // A second unbind finds target already null and throws, so each binding can be undone
            // only once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.timeSeekBar = null;
            target.tvSelectedDateTime = null;

            copyrightView.setOnClickListener(null);
        }
    }
}
