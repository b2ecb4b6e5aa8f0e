/*
 * Butter Knife binder for SearchDoctorActivity. bind looks up the search field, the result list
 * and the progress bar by id, casts each to its field's type and assigns it. It returns an
 * unbinder that later sets those same fields back to null.
 */
package es.lorroto.allergiepass.presentation.doctor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class SearchDoctorActivity$$ViewBinder<T extends SearchDoctorActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    SearchDoctorActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error naming the field if the layout has no view with this
    // id. The cast step reports a type mismatch the same way.
    view = finder.findRequiredView(source, R.id.searchView, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.searchView, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'searchingProgress'");
    target.searchingProgress = finder.castView(view, R.id.progress, "field 'searchingProgress'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that also clears their own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SearchDoctorActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Works only once. target is nulled afterwards, so a second call throws instead of clearing
     * fields again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * After this the activity's view fields are null, which is why its focus listener checks
     * searchView before reading it.
     */
    protected void unbind(T target) {
      target.searchView = null;
      target.recyclerView = null;
      target.searchingProgress = null;
    }
  }
}
