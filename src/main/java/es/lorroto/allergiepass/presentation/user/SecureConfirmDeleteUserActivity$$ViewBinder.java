/*
 * Binds the single confirm button of SecureConfirmDeleteUserActivity to its confirmDeleteUserBtn
 * field and to onClickConfirm, through a debouncing click listener. The returned unbinder keeps
 * that view so unbind can remove the listener and clear the field. A second unbind throws.
 */
package es.lorroto.allergiepass.presentation.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class SecureConfirmDeleteUserActivity$$ViewBinder<T extends es.lorroto.allergiepass.presentation.user.SecureConfirmDeleteUserActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The field is named confirmDeleteUserBtn, but the id looked up is requestDeleteUserBtn, the
    // id the layout must contain.
    view = finder.findRequiredView(source, R.id.requestDeleteUserBtn, "field 'confirmDeleteUserBtn' and method 'onClickConfirm'");
    target.confirmDeleteUserBtn = view;
    unbinder.confirmDeleteUserBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends es.lorroto.allergiepass.presentation.user.SecureConfirmDeleteUserActivity> implements Unbinder {
    private T target;

    View confirmDeleteUserBtnView;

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
      // The listener is removed through the kept view before the target field is set to null.
      confirmDeleteUserBtnView.setOnClickListener(null);
      target.confirmDeleteUserBtn = null;
    }
  }
}
