/*
 * Binds ConfirmRegistrationActivity's email, password, repeat-password and strength-bar fields by
 * id, and routes taps on the register button to onClickRegister through a debounced listener. The
 * returned unbinder keeps the button so it can detach that listener. It also nulls the four
 * fields, and it refuses a second unbind.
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

public class ConfirmRegistrationActivity$$ViewBinder<T extends ConfirmRegistrationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that the button reference can be stored on it during
    // binding.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.register_email, "field 'emailEdt'");
    target.emailEdt = finder.castView(view, R.id.register_email, "field 'emailEdt'");
    view = finder.findRequiredView(source, R.id.register_password, "field 'passwordEdt'");
    target.passwordEdt = finder.castView(view, R.id.register_password, "field 'passwordEdt'");
    view = finder.findRequiredView(source, R.id.register_password2, "field 'password2Edt'");
    target.password2Edt = finder.castView(view, R.id.register_password2, "field 'password2Edt'");
    view = finder.findRequiredView(source, R.id.register_strength, "field 'progressStrength'");
    target.progressStrength = finder.castView(view, R.id.register_strength, "field 'progressStrength'");
    view = finder.findRequiredView(source, R.id.register_button, "method 'onClickRegister'");
    // The activity has no field for the button, so the unbinder holds it only to remove the click
    // listener later.
    unbinder.registerButton = view;
    // Butter Knife's debouncing listener suppresses rapid repeat taps, so onClickRegister is not
    // triggered twice by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // target is declared final in bind so that this anonymous listener can capture it.
        target.onClickRegister();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ConfirmRegistrationActivity> implements Unbinder {
    private T target;

    View registerButton;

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
      target.emailEdt = null;
      target.passwordEdt = null;
      target.password2Edt = null;
      target.progressStrength = null;

      // Removing the listener drops the button's hold on the listener, which captured the
      // activity.
      registerButton.setOnClickListener(null);
    }
  }
}
