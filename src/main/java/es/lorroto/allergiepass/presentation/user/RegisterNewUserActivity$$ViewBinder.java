/*
 * Connects a RegisterNewUserActivity to its layout. bind finds the email field, both password
 * fields and the strength bar by id, casts them and stores them on the activity. It also puts a
 * debounced listener on the register button that calls onClickRegister. The returned unbinder
 * keeps the button, which has no activity field, so unbind can detach its listener after nulling
 * the four fields. A second unbind throws.
 */
package es.lorroto.allergiepass.presentation.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class RegisterNewUserActivity$$ViewBinder<T extends RegisterNewUserActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.register_email, "field 'emailEdt'");
    // castView checks the found view against the field's type and reports a mismatch using the
    // description that names the field.
    target.emailEdt = (EditText) finder.castView(view, R.id.register_email, "field 'emailEdt'");
     view = (View) finder.findRequiredView(source, R.id.register_password, "field 'passwordEdt'");
    target.passwordEdt = (EditText) finder.castView(view, R.id.register_password, "field 'passwordEdt'");
     view = (View) finder.findRequiredView(source, R.id.register_password2, "field 'password2Edt'");
    target.password2Edt = (EditText) finder.castView(view, R.id.register_password2, "field 'password2Edt'");
     view = (View) finder.findRequiredView(source, R.id.register_strength, "field 'progressStrength'");
    target.progressStrength = (ProgressBar) finder.castView(view, R.id.register_strength, "field 'progressStrength'");
     view = (View) finder.findRequiredView(source, R.id.register_button, "method 'onClickRegister'");
      unbinder.registerButtonView = view;
    // Debouncing drops taps that arrive before the previous click has been handled, so rapid
    // repeated taps call onClickRegister once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegister();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends RegisterNewUserActivity> implements Unbinder {
    private T target;

      View registerButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is null only after a completed unbind, which turns a repeated call into an
      // exception rather than a second clean-up.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.emailEdt = null;
      target.passwordEdt = null;
      target.password2Edt = null;
      target.progressStrength = null;
      registerButtonView.setOnClickListener(null);
    }
  }
}
