/*
 * Binds the views of the emergency screen to the matching fields of an EmergencyActivity through
 * ButterKnife, and clears them again. bind looks up each of the twelve required views by resource
 * id in the given source, casts it and stores it on the target. It then returns an InnerUnbinder
 * holding that target, whose unbind nulls the same twelve fields and may be called only once.
 */
package es.lorroto.allergiepass.presentation.ui.activity;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.ui.view.ExpandableCardView;

public class EmergencyActivity$$ViewBinder<T extends EmergencyActivity> implements ViewBinder<T> {
  /**
   * The Finder throws if a required id is missing from source, and the quoted field name is the
   * label it puts in that failure message. The fields are bound in the same order that unbind
   * clears them.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.emergency_user, "field 'tvUser'");
    target.tvUser = finder.castView(view, R.id.emergency_user, "field 'tvUser'");
    view = finder.findRequiredView(source, R.id.emergency_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.emergency_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.emergency_step1, "field 'mStep1'");
    target.mStep1 = finder.castView(view, R.id.emergency_step1, "field 'mStep1'");
    view = finder.findRequiredView(source, R.id.emergency_step2, "field 'mStep2'");
    target.mStep2 = finder.castView(view, R.id.emergency_step2, "field 'mStep2'");
    view = finder.findRequiredView(source, R.id.emergency_step3, "field 'mStep3'");
    target.mStep3 = finder.castView(view, R.id.emergency_step3, "field 'mStep3'");
    view = finder.findRequiredView(source, R.id.emergency_step4, "field 'mStep4'");
    target.mStep4 = finder.castView(view, R.id.emergency_step4, "field 'mStep4'");
    view = finder.findRequiredView(source, R.id.emergency_step5, "field 'mStep5'");
    target.mStep5 = finder.castView(view, R.id.emergency_step5, "field 'mStep5'");
    view = finder.findRequiredView(source, R.id.emergency_step6, "field 'mStep6'");
    target.mStep6 = finder.castView(view, R.id.emergency_step6, "field 'mStep6'");
    view = finder.findRequiredView(source, R.id.emergency_step7, "field 'mStep7'");
    target.mStep7 = finder.castView(view, R.id.emergency_step7, "field 'mStep7'");
    view = finder.findRequiredView(source, R.id.emergency_step8, "field 'mStep8'");
    target.mStep8 = finder.castView(view, R.id.emergency_step8, "field 'mStep8'");
    view = finder.findRequiredView(source, R.id.emergency_step9, "field 'mStep9'");
    target.mStep9 = finder.castView(view, R.id.emergency_step9, "field 'mStep9'");
    view = finder.findRequiredView(source, R.id.emergency_steps_container, "field 'layoutSteps'");
    target.layoutSteps = finder.castView(view, R.id.emergency_steps_container, "field 'layoutSteps'");
    return unbinder;
  }

  /**
   * Kept as a separate protected step, so a subclass binder can return its own InnerUnbinder
   * subclass that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target until unbind, and the target field also serves as the already-cleared
   * flag.
   */
  protected static class InnerUnbinder<T extends EmergencyActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind finds target null and throws, so callers must unbind exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind set, so the activity no longer references the views after
     * unbinding.
     */
    protected void unbind(T target) {
      target.tvUser = null;
      target.tvTitle = null;
      target.mStep1 = null;
      target.mStep2 = null;
      target.mStep3 = null;
      target.mStep4 = null;
      target.mStep5 = null;
      target.mStep6 = null;
      target.mStep7 = null;
      target.mStep8 = null;
      target.mStep9 = null;
      target.layoutSteps = null;
    }
  }
}
