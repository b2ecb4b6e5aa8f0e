/*
 * Connects ValidationConfirmActivity's view fields and click handlers to the views of its inflated
 * layout, and later disconnects them. bind looks up each required view by id and stores it in the
 * matching activity field, cast to TextView or Button where the field has that type. It also
 * attaches a click listener to each of the four buttons that forwards to the activity's handler.
 * The returned InnerUnbinder keeps its own references to those four views, so unbind can remove
 * their listeners while nulling the activity fields.
 */
package es.lorroto.allergiepass.presentation.validation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class ValidationConfirmActivity$$ViewBinder<T extends ValidationConfirmActivity> implements ViewBinder<T> {
  /**
   * Each lookup throws an exception naming the field if the id is absent from source, so the
   * layout must contain all seven views before bind runs.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.validation_username, "field 'mName'");
    target.mName = finder.castView(view, R.id.validation_username, "field 'mName'");
    view = finder.findRequiredView(source, R.id.verification_code, "field 'verificationIdTv'");
    target.verificationIdTv = finder.castView(view, R.id.verification_code, "field 'verificationIdTv'");
    view = finder.findRequiredView(source, R.id.timer, "field 'timerTv'");
    target.timerTv = finder.castView(view, R.id.timer, "field 'timerTv'");
    // Only this button's handler receives the clicked view; the other three handlers take no
    // argument.
    view = finder.findRequiredView(source, R.id.validation_success_button, "field 'validationSuccessButton' and method 'onClickSuccess'");
    target.validationSuccessButton = finder.castView(view, R.id.validation_success_button, "field 'validationSuccessButton'");
    // The view is saved on the unbinder as well as on the target, because unbind uses this copy to
    // clear the listener.
    unbinder.successButtonView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap does not run
    // onClickSuccess twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSuccess(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.validation_timeover_button, "field 'validationTimeoutButton' and method 'onClickTimeover'");
    target.validationTimeoutButton = view;
    unbinder.timeoutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTimeover();
      }
    });
    view = finder.findRequiredView(source, R.id.validation_request_identifier_error_button, "field 'validationRequestIdErrorButton' and method 'onClickIdError'");
    target.validationRequestIdErrorButton = view;
    unbinder.requestIdErrorButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickIdError();
      }
    });
    view = finder.findRequiredView(source, R.id.validation_error_wrong_id, "field 'validationErrorWrongIdButton' and method 'onClickWrongId'");
    target.validationErrorWrongIdButton = view;
    unbinder.wrongIdButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickWrongId();
      }
    });
    return unbinder;
  }

  /**
   * Overridable hook that lets a subclass supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ValidationConfirmActivity> implements Unbinder {
    private T target;

    View successButtonView;

    View timeoutButtonView;

    View requestIdErrorButtonView;

    View wrongIdButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here because target was set to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are cleared through the unbinder's saved views rather than through the target
     * fields, so nulling a field first does not lose the reference needed to remove its listener.
     */
    protected void unbind(T target) {
      target.mName = null;
      target.verificationIdTv = null;
      target.timerTv = null;
      successButtonView.setOnClickListener(null);
      target.validationSuccessButton = null;
      timeoutButtonView.setOnClickListener(null);
      target.validationTimeoutButton = null;
      requestIdErrorButtonView.setOnClickListener(null);
      target.validationRequestIdErrorButton = null;
      wrongIdButtonView.setOnClickListener(null);
      target.validationErrorWrongIdButton = null;
    }
  }
}
