/*
 * Binds the three child views of a MenuItemView to its fields by resource id and returns an
 * unbinder that later clears the same fields. bind must run before unbind. The unbinder keeps the
 * target only until it is cleared, and a second unbind is refused.
 */
package es.lorroto.allergiepass.presentation.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class MenuItemView$$ViewBinder<T extends MenuItemView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The required lookup fails with an error naming the quoted field if the id is missing from
    // the layout. It never leaves a field silently null.
    view = finder.findRequiredView(source, R.id.menu_item_image, "field 'menuImageView'");
    // castView converts the found view to the field's declared type. The same id and description
    // are reused so that a type mismatch reports the field.
    target.menuImageView = finder.castView(view, R.id.menu_item_image, "field 'menuImageView'");
    view = finder.findRequiredView(source, R.id.menu_item_text, "field 'menuTextView'");
    target.menuTextView = finder.castView(view, R.id.menu_item_text, "field 'menuTextView'");
    view = finder.findRequiredView(source, R.id.menu_item_selection, "field 'menuSelection'");
    // menuSelection is declared as a plain View, so no cast step is needed.
    target.menuSelection = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MenuItemView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a repeated call throws instead of clearing an
      // already released view twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.menuImageView = null;
      target.menuTextView = null;
      target.menuSelection = null;
    }
  }
}
