/*
 * Connects the validation start screen's views to the activity. bind stores the name label and the
 * two action buttons on the activity and gives four views listeners that call the activity's click
 * handlers. It returns an unbinder that keeps its own references to those four views, so it can
 * remove their listeners. Unbinding also nulls the activity's fields, and it can run only once.
 */
package es.lorroto.allergiepass.presentation.validation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class ValidationStartActivity$$ViewBinder<T extends ValidationStartActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded on it
    // as soon as it is found.
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing from source, and castView requires
    // validation_username to be a TextView.
    view = finder.findRequiredView(source, R.id.validation_username, "field 'usernameTv'");
    target.usernameTv = finder.castView(view, R.id.validation_username, "field 'usernameTv'");
    // Both start buttons are stored as plain View fields on the activity. They are also kept on
    // the unbinder, so their listeners can be cleared after the fields are nulled.
    view = finder.findRequiredView(source, R.id.validation_start, "field 'validationStartBtn' and method 'onClickValidationStart'");
    target.validationStartBtn = view;
    viewBinding.validationStartView = view;
    // The debouncing listener drops taps in quick succession, so one burst of taps calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickValidationStart();
      }
    });
    view = finder.findRequiredView(source, R.id.revocation_start, "field 'revocationStartBtn' and method 'onClickRevocationStart'");
    target.revocationStartBtn = view;
    viewBinding.revocationStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRevocationStart();
      }
    });
    // The infoline and doctor views exist only as click targets. The unbinder holds the only
    // reference this class keeps to them.
    view = finder.findRequiredView(source, R.id.validation_call_ahainfoline, "method 'onClickCallAhaInfoline'");
    viewBinding.callAhaInfolineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCallAhaInfoline();
      }
    });
    view = finder.findRequiredView(source, R.id.validation_module_doctor, "method 'onClickDoctor'");
    viewBinding.doctorModuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoctor();
      }
    });
    return viewBinding;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ValidationStartActivity> implements Unbinder {
    private T target;

    View validationStartView;
    View revocationStartView;
    View callAhaInfolineView;
    View doctorModuleView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means bindings were already cleared, so a repeated unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This mirrors bind, nulling each field it set and removing each listener it set. Any binding
     * added to bind needs its counterpart here.
     */
    protected void unbind(T target) {
      target.usernameTv = null;
      validationStartView.setOnClickListener(null);
      target.validationStartBtn = null;
      revocationStartView.setOnClickListener(null);
      target.revocationStartBtn = null;
      callAhaInfolineView.setOnClickListener(null);
      doctorModuleView.setOnClickListener(null);
    }
  }
}
