/*
 * Connects the validation process screen's views to the activity. bind looks up each view by id in
 * the source, stores the field views on the activity, and gives the clickable views listeners that
 * call the activity's handlers. It returns an unbinder that keeps its own references to those
 * clickable views. unbind then nulls every field and removes every listener, and it can run only
 * once.
 */
package es.lorroto.allergiepass.presentation.validation;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class ValidationProcessActivity$$ViewBinder<T extends ValidationProcessActivity> implements ViewBinder<T> {
  /**
   * Views are bound in a fixed order. findRequiredView throws when an id is missing from source,
   * so a layout that lacks any of these ids fails here instead of leaving a null field. castView
   * casts to the declared field type, so allergies_check, for example, has to be a CompoundButton
   * in the layout.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each view that gets a listener can be recorded on it
    // while it is found.
    InnerUnbinder<T> viewBinding = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.validation_username, "field 'mName'");
    target.mName = finder.castView(view, R.id.validation_username, "field 'mName'");
    view = finder.findRequiredView(source, R.id.allergies_check, "field 'allergiesCheck'");
    target.allergiesCheck = finder.castView(view, R.id.allergies_check, "field 'allergiesCheck'");
    view = finder.findRequiredView(source, R.id.medicaments_check, "field 'medicamentsCheck'");
    target.medicamentsCheck = finder.castView(view, R.id.medicaments_check, "field 'medicamentsCheck'");
    view = finder.findRequiredView(source, R.id.patient_check, "field 'patientCheck'");
    target.patientCheck = finder.castView(view, R.id.patient_check, "field 'patientCheck'");
    view = finder.findRequiredView(source, R.id.doctor_check, "field 'doctorCheck'");
    target.doctorCheck = finder.castView(view, R.id.doctor_check, "field 'doctorCheck'");
    // validation_start is both a field and a click target. It is stored on the activity and on the
    // unbinder, so its listener can still be removed after the field is nulled.
    view = finder.findRequiredView(source, R.id.validation_start, "field 'validationButton' and method 'onClickValidationStart'");
    target.validationButton = view;
    viewBinding.validationStartView = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so a fast double tap
    // starts the confirm screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickValidationStart();
      }
    });
    view = finder.findRequiredView(source, R.id.allergies_warning, "field 'allergiesWarningTv'");
    target.allergiesWarningTv = finder.castView(view, R.id.allergies_warning, "field 'allergiesWarningTv'");
    view = finder.findRequiredView(source, R.id.doctor_warning, "field 'doctorWaring'");
    target.doctorWaring = finder.castView(view, R.id.doctor_warning, "field 'doctorWaring'");
    // The four title views have no activity field, so the unbinder's reference is the only way
    // unbind can reach them to clear their listeners.
    view = finder.findRequiredView(source, R.id.allergies_title, "method 'onClickAllergies'");
    viewBinding.allergiesTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAllergies();
      }
    });
    view = finder.findRequiredView(source, R.id.medicaments_title, "method 'onClickMedicaments'");
    viewBinding.medicamentsTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMedicaments();
      }
    });
    view = finder.findRequiredView(source, R.id.patient_title, "method 'onClickPatient'");
    viewBinding.patientTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPatient();
      }
    });
    view = finder.findRequiredView(source, R.id.doctor_title, "method 'onClickDoctor'");
    viewBinding.doctorTitleView = view;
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

  protected static class InnerUnbinder<T extends ValidationProcessActivity> implements Unbinder {
    private T target;

    View validationStartView;
    View allergiesTitleView;
    View medicamentsTitleView;
    View patientTitleView;
    View doctorTitleView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings already cleared, so a second unbind call throws instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The subclass hook runs while target is still set, and only then is the reference dropped.
      unbind(target);
      target = null;
    }

    /**
     * This mirrors bind: every field bind assigned is nulled and every listener bind set is
     * removed. A view added to bind needs a matching line here.
     */
    protected void unbind(T target) {
      target.mName = null;
      target.allergiesCheck = null;
      target.medicamentsCheck = null;
      target.patientCheck = null;
      target.doctorCheck = null;
      validationStartView.setOnClickListener(null);
      target.validationButton = null;
      target.allergiesWarningTv = null;
      target.doctorWaring = null;
      allergiesTitleView.setOnClickListener(null);
      medicamentsTitleView.setOnClickListener(null);
      patientTitleView.setOnClickListener(null);
      doctorTitleView.setOnClickListener(null);
    }
  }
}
