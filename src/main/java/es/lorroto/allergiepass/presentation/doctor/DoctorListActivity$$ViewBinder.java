/*
 * Fills DoctorListActivity's recycler, search and container fields from the given source by
 * resource id, failing on a missing view with the quoted field name. The returned unbinder nulls
 * those same three fields again and can be used once.
 */
package es.lorroto.allergiepass.presentation.doctor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class DoctorListActivity$$ViewBinder<T extends DoctorListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.searchView, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.searchView, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
    target.mainContainer = view;
    return unbinder;
  }

  /**
   * This is a hook, so a subclass can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DoctorListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This is protected, so a subclass unbinder can clear more fields and call this one.
     */
    protected void unbind(T target) {
      target.recyclerView = null;
      target.searchView = null;
      target.mainContainer = null;
    }
  }
}
