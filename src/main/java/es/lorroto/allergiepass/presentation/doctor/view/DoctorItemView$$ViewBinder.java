/*
 * Looks up the six child views of a DoctorItemView by resource id and stores them in its fields,
 * and returns an unbinder that later sets those same fields back to null. bind fills the fields in
 * a fixed order and stops at the first id it cannot resolve. The unbinder holds the target only
 * until it is used once.
 */
package es.lorroto.allergiepass.presentation.doctor.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class DoctorItemView$$ViewBinder<T extends DoctorItemView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, and castView
    // fails the same way when the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.addressTv, "field 'addressTv'");
    target.addressTv = finder.castView(view, R.id.addressTv, "field 'addressTv'");
    view = finder.findRequiredView(source, R.id.phoneTv, "field 'phoneTv'");
    target.phoneTv = finder.castView(view, R.id.phoneTv, "field 'phoneTv'");
    view = finder.findRequiredView(source, R.id.emailTv, "field 'emailTv'");
    target.emailTv = finder.castView(view, R.id.emailTv, "field 'emailTv'");
    view = finder.findRequiredView(source, R.id.editBt, "field 'editBt'");
    // editBt is declared as a plain View, so it is stored without a cast.
    target.editBt = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DoctorItemView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the first call makes a second unbind fail here instead of touching
      // the view again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.titleTv = null;
      target.nameTv = null;
      target.addressTv = null;
      target.phoneTv = null;
      target.emailTv = null;
      target.editBt = null;
    }
  }
}
