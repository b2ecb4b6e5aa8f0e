/*
 * Looks up the image, text and selection indicator of a MenuEntryView by resource id and stores
 * them in its fields, returning an Unbinder that sets them back to null. Each lookup is required,
 * and the quoted field name is used in error messages. The unbinder works once; a second unbind()
 * throws IllegalStateException.
 */
package es.lorroto.allergiepass.presentation.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class MenuEntryView$$ViewBinder<T extends MenuEntryView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.menu_item_image, "field 'menuImageView'");
    target.menuImageView = finder.castView(view, R.id.menu_item_image, "field 'menuImageView'");
    view = finder.findRequiredView(source, R.id.menu_item_text, "field 'menuTextView'");
    target.menuTextView = finder.castView(view, R.id.menu_item_text, "field 'menuTextView'");
    view = finder.findRequiredView(source, R.id.menu_item_selection, "field 'menuSelection'");
    // The selection indicator is stored as a plain View, so no cast is needed.
    target.menuSelection = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MenuEntryView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing target after the first call makes any further call fail fast.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each field that bind() assigned.
     */
    protected void unbind(T target) {
      target.menuImageView = null;
      target.menuTextView = null;
      target.menuSelection = null;
    }
  }
}
