/*
 * Binds DoctorSearchResultView's name, address, phone and email text views by resource id. Each
 * must exist and cast to its field type, or binding fails with the quoted field name. The unbinder
 * clears all four fields and refuses a second call.
 */
package es.lorroto.allergiepass.presentation.doctor;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class DoctorSearchResultView$$ViewBinder<T extends DoctorSearchResultView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.addressTv, "field 'addressTv'");
    target.addressTv = finder.castView(view, R.id.addressTv, "field 'addressTv'");
    view = finder.findRequiredView(source, R.id.phoneTv, "field 'phoneTv'");
    target.phoneTv = finder.castView(view, R.id.phoneTv, "field 'phoneTv'");
    view = finder.findRequiredView(source, R.id.emailTv, "field 'emailTv'");
    target.emailTv = finder.castView(view, R.id.emailTv, "field 'emailTv'");
    return unbinder;
  }

  /**
   * Overridable, so a subclass binder can supply an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DoctorSearchResultView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Target is nulled after the first unbind, which makes this check reject any repeat.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears only the four fields bound above.
     */
    protected void unbind(T target) {
      target.nameTv = null;
      target.addressTv = null;
      target.phoneTv = null;
      target.emailTv = null;
    }
  }
}
