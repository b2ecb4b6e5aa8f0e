/*
 * Wires a LoginActivity to its layout. bind looks up the email and password fields and the
 * password-change button by id and stores them on the activity. It then attaches debounced click
 * listeners that call the activity's click handlers. It returns an unbinder that keeps the clicked
 * views, so it can later clear the fields and detach those listeners. unbind may run at most once;
 * a second call throws.
 */
package es.lorroto.allergiepass.presentation.user;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field in that error.
    view = (View) finder.findRequiredView(source, R.id.login_email, "field 'emailEdt'");
    target.emailEdt = (EditText) finder.castView(view, R.id.login_email, "field 'emailEdt'");
     view = (View) finder.findRequiredView(source, R.id.login_password, "field 'passwordEdt'");
    target.passwordEdt = (EditText) finder.castView(view, R.id.login_password, "field 'passwordEdt'");
     view = (View) finder.findRequiredView(source, R.id.requestPasswordChangeBtn, "field 'requestPasswordChangeBtn' and method 'onClickRequestPasswordChange'");
    target.requestPasswordChangeBtn = view;
    unbinder.requestPasswordChangeView = view;
    // The debouncing listener drops taps that arrive before the previous click has been handled,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRequestPasswordChange();
      }
    });
     view = (View) finder.findRequiredView(source, R.id.login_button, "method 'onClickLogin'");
      // The login button has no field on the activity, so this reference is the only way unbind
      // can reach it to remove its listener.
      unbinder.loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

      View requestPasswordChangeView;
      View loginButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target doubles as the bound flag: it is null only after a completed unbind, so a
      // second call fails here instead of touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.emailEdt = null;
      target.passwordEdt = null;
      // The listener is removed through the unbinder's own reference, which stays valid even
      // though the activity field is nulled next.
      requestPasswordChangeView.setOnClickListener(null);
      target.requestPasswordChangeBtn = null;
        loginButtonView.setOnClickListener(null);
    }
  }
}
