/*
 * Binds the single button of a ListButtonView. bind finds the required child with id button, casts
 * it to the field's type and assigns it, and the returned InnerUnbinder later nulls that field.
 * The unbinder works once: target is cleared after the first unbind, so a second call throws
 * IllegalStateException.
 */
package es.lorroto.allergiepass.presentation.allergies.cards.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class ListButtonView$$ViewBinder<T extends es.lorroto.allergiepass.presentation.allergies.cards.view.ListButtonView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.button, "field 'button'");
    target.button = finder.castView(view, R.id.button, "field 'button'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends es.lorroto.allergiepass.presentation.allergies.cards.view.ListButtonView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.button = null;
    }
  }
}
