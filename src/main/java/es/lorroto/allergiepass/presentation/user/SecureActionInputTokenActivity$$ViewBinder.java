/*
 * Wires the views of SecureActionInputTokenActivity to its fields and click handlers, and returns
 * an unbinder that undoes that wiring. bind looks up each id in source through the Finder and
 * stores the view on the target. For the four buttons it also keeps the view in the unbinder, so
 * the listener can be removed later. Each button click passes through a DebouncingOnClickListener
 * into the matching target method. unbind works once; a second call throws, because the first call
 * clears the target reference.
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

public class SecureActionInputTokenActivity$$ViewBinder<T extends es.lorroto.allergiepass.presentation.user.SecureActionInputTokenActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The description string names the field, and the method where there is one, for the Finder's
    // error report if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.tokenInputLayout, "field 'tokenInputLayout'");
    target.tokenInputLayout = finder.castView(view, R.id.tokenInputLayout, "field 'tokenInputLayout'");
    view = finder.findRequiredView(source, R.id.tokenInputEdt, "field 'tokenInputEdt'");
    target.tokenInputEdt = finder.castView(view, R.id.tokenInputEdt, "field 'tokenInputEdt'");
    view = finder.findRequiredView(source, R.id.confirmTokenBtn, "field 'confirmTokenBtn' and method 'onClickConfirm'");
    // Buttons are typed as plain View, so no cast is needed. The same view is also kept in the
    // unbinder so that unbind can detach its click listener.
    target.confirmTokenBtn = view;
    unbinder.confirmTokenBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    view = finder.findRequiredView(source, R.id.requestPasswordChangeBtn, "field 'requestPasswordChangeBtn' and method 'onClickRequestPasswordChange'");
    target.requestPasswordChangeBtn = view;
    unbinder.requestPasswordChangeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickRequestPasswordChange();
      }
    });
    view = finder.findRequiredView(source, R.id.requestEmailChangeBtn, "field 'requestEmailChangeBtn' and method 'onClickRequestEmailChange'");
    target.requestEmailChangeBtn = view;
    unbinder.requestEmailChangeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickRequestEmailChange();
      }
    });
    view = finder.findRequiredView(source, R.id.requestDeleteUserBtn, "field 'requestDeleteUserBtn' and method 'onClickRequestDeleteUser'");
    target.requestDeleteUserBtn = view;
    unbinder.requestDeleteUserBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickRequestDeleteUser();
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a subclass of this binder can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends es.lorroto.allergiepass.presentation.user.SecureActionInputTokenActivity> implements Unbinder {
    private T target;

    View confirmTokenBtnView;

    View requestPasswordChangeBtnView;

    View requestEmailChangeBtnView;

    View requestDeleteUserBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a double unbind: target is set to null right after the first clearing pass.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tokenInputLayout = null;
      target.tokenInputEdt = null;
      // Listeners are removed through the views the unbinder kept, because the target's button
      // fields are set to null in this same pass.
      confirmTokenBtnView.setOnClickListener(null);
      target.confirmTokenBtn = null;
      requestPasswordChangeBtnView.setOnClickListener(null);
      target.requestPasswordChangeBtn = null;
      requestEmailChangeBtnView.setOnClickListener(null);
      target.requestEmailChangeBtn = null;
      requestDeleteUserBtnView.setOnClickListener(null);
      target.requestDeleteUserBtn = null;
    }
  }
}
