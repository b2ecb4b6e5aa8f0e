/*
 * Binds the three views that WebViewActivity displays and clears them again on request. bind looks
 * up each required view by its layout id, casts it, and assigns it to the activity's field. It
 * returns an InnerUnbinder that holds the activity until unbind sets those same fields back to
 * null.
 */
package es.lorroto.allergiepass.presentation.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ViewBinder<T> {
  /**
   * findRequiredView fails on a missing id, and the description string names the field in that
   * error; castView then converts the found View to the field's declared type.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.internet_needs_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.internet_needs_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.progress_loader, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_loader, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.progress_loader_centered, "field 'progressBarCentered'");
    target.progressBarCentered = finder.castView(view, R.id.progress_loader_centered, "field 'progressBarCentered'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WebViewActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The target is nulled after the first call, so a second unbind throws instead of silently
     * doing nothing.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.webView = null;
      target.progressBar = null;
      target.progressBarCentered = null;
    }
  }
}
