/*
 * Binds the offers list view: bind looks up the required view with id offers_recycler in source,
 * casts it to the field's RecyclerView type and stores it in mRecyclerView, then returns an
 * unbinder holding the target. Calling unbind on that unbinder clears the field and drops the
 * target, and a second call throws IllegalStateException.
 */
package es.lorroto.allergiepass.presentation.offers;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class OffersActivity$$ViewBinder<T extends OffersActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.offers_recycler, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.offers_recycler, "field 'mRecyclerView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends OffersActivity> implements Unbinder {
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
      target.mRecyclerView = null;
    }
  }
}
