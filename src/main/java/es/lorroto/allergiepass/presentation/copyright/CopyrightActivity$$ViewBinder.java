package es.lorroto.allergiepass.presentation.copyright;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public class CopyrightActivity$$ViewBinder<T extends CopyrightActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is not in the source, and the quoted description names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.offers_recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.offers_recycler, "field 'recyclerView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends CopyrightActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerView = null;
    }
  }
}
