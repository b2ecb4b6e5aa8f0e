/*
 * Binds the premium screen's two container views: bind finds the required views with ids
 * scrollView and purchase_app_layout in source and stores them as plain View fields, so no cast is
 * needed. The returned unbinder keeps the target until unbind, which nulls both fields; unbinding
 * twice throws IllegalStateException.
 */
package es.lorroto.allergiepass.presentation.premium;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class PremiumActivity$$ViewBinder<T extends PremiumActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups; if a required view is missing, the lookup throws
    // and no unbinder is returned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = view;
    view = finder.findRequiredView(source, R.id.purchase_app_layout, "field 'purchaseAppLayout'");
    target.purchaseAppLayout = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PremiumActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.scrollView = null;
      target.purchaseAppLayout = null;
    }
  }
}
