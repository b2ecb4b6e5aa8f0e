/*
 * Wires the confirm-password-reset screen's views to the activity's fields, wires its confirm
 * button to onClickConfirm, and undoes all of this on request. bind looks up each view by resource
 * id and casts it into the matching target field. It then returns an InnerUnbinder that remembers
 * the button view. Calling unbind on that object once nulls the fields and detaches the click
 * listener; a second call throws.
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

public class SecureConfirmPasswordResetActivity$$ViewBinder<T extends SecureConfirmPasswordResetActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is not in the source, and the quoted text names the field
    // in that failure message.
    view = finder.findRequiredView(source, R.id.passwordInputLayout, "field 'inputNewPasswordLayout'");
    target.inputNewPasswordLayout = finder.castView(view, R.id.passwordInputLayout, "field 'inputNewPasswordLayout'");
    view = finder.findRequiredView(source, R.id.passwordInputEdt, "field 'inputNewPasswordEdt'");
    target.inputNewPasswordEdt = finder.castView(view, R.id.passwordInputEdt, "field 'inputNewPasswordEdt'");
    view = finder.findRequiredView(source, R.id.passwordRepeatInputLayout, "field 'inputNewPasswordRepeatLayout'");
    target.inputNewPasswordRepeatLayout = finder.castView(view, R.id.passwordRepeatInputLayout, "field 'inputNewPasswordRepeatLayout'");
    view = finder.findRequiredView(source, R.id.passwordRepeatInputEdt, "field 'inputNewPasswordRepeatEdt'");
    target.inputNewPasswordRepeatEdt = finder.castView(view, R.id.passwordRepeatInputEdt, "field 'inputNewPasswordRepeatEdt'");
    view = finder.findRequiredView(source, R.id.requestPasswordChangeBtn, "field 'confirmPasswordChangeBtn' and method 'onClickConfirm'");
    target.confirmPasswordChangeBtn = view;
    // The unbinder keeps its own reference to the button, so the listener can still be detached
    // after the target field has been cleared.
    unbinder.confirmPasswordChangeBtnView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap runs onClickConfirm
    // once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can supply its own unbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends SecureConfirmPasswordResetActivity> implements Unbinder {
    private T target;

    View confirmPasswordChangeBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled right after the fields are cleared, unbind can be used only once
      // per binding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.inputNewPasswordLayout = null;
      target.inputNewPasswordEdt = null;
      target.inputNewPasswordRepeatLayout = null;
      target.inputNewPasswordRepeatEdt = null;
      // Detaches the listener through the stored view rather than through
      // target.confirmPasswordChangeBtn, whose field is cleared on the next line.
      confirmPasswordChangeBtnView.setOnClickListener(null);
      target.confirmPasswordChangeBtn = null;
    }
  }
}
