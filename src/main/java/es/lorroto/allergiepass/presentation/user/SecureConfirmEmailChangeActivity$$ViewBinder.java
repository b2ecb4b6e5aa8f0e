/*
 * Binds the email input layout, its EditText and the confirm button of
 * SecureConfirmEmailChangeActivity to the activity's fields. The click goes to onClickConfirm
 * through a debouncing listener. The returned unbinder clears all three fields and removes the
 * button listener. It works only once, because the target reference is set to null afterwards.
 */
package es.lorroto.allergiepass.presentation.user;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class SecureConfirmEmailChangeActivity$$ViewBinder<T extends es.lorroto.allergiepass.presentation.user.SecureConfirmEmailChangeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The field names differ from the layout ids: emailInputLayout, emailInputEdt and
    // requestEmailChangeBtn are what the layout must contain.
    view = finder.findRequiredView(source, R.id.emailInputLayout, "field 'inputNewEmailLayout'");
    // castView converts the found View to the field's type, TextInputLayout here and EditText for
    // the next field, and reports the description if the types do not match.
    target.inputNewEmailLayout = finder.castView(view, R.id.emailInputLayout, "field 'inputNewEmailLayout'");
    view = finder.findRequiredView(source, R.id.emailInputEdt, "field 'inputNewMailEdt'");
    target.inputNewMailEdt = finder.castView(view, R.id.emailInputEdt, "field 'inputNewMailEdt'");
    view = finder.findRequiredView(source, R.id.requestEmailChangeBtn, "field 'confirmEmailChangeBtn' and method 'onClickConfirm'");
    target.confirmEmailChangeBtn = view;
    unbinder.confirmEmailChangeBtnView = view;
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

  protected static class InnerUnbinder<T extends es.lorroto.allergiepass.presentation.user.SecureConfirmEmailChangeActivity> implements Unbinder {
    private T target;

    View confirmEmailChangeBtnView;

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
      target.inputNewEmailLayout = null;
      target.inputNewMailEdt = null;
      // The listener is detached through the view the unbinder kept, before the field is set to
      // null.
      confirmEmailChangeBtnView.setOnClickListener(null);
      target.confirmEmailChangeBtn = null;
    }
  }
}
