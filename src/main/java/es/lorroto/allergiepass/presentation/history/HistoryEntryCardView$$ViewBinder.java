/*
 * Binds the date and message text views of a HistoryEntryCardView to its fields, and returns an
 * Unbinder that sets both back to null. Each lookup fails if the view id is missing or the found
 * view has the wrong type.
 */
package es.lorroto.allergiepass.presentation.history;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class HistoryEntryCardView$$ViewBinder<T extends HistoryEntryCardView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.history_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.history_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.history_message, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.history_message, "field 'tvMessage'");
    return unbinder;
  }

  /**
   * A subclass binder can override this to supply its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HistoryEntryCardView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvDate = null;
      target.tvMessage = null;
    }
  }
}
