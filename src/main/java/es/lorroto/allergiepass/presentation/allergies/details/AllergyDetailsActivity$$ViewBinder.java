/*
 * Connects AllergyDetailsActivity's view fields to the views of a given source and later clears
 * them. bind looks up each of the thirteen views by its resource id, casts it to the field's type
 * and stores it on the target, then returns an InnerUnbinder that holds the target. Calling unbind
 * on that object sets the same thirteen fields back to null and drops the target, and a second
 * call fails.
 */
package es.lorroto.allergiepass.presentation.allergies.details;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.ui.view.InfoEditText;

/**
 * The fields it writes are protected, so this binder has to stay in the activity's package to
 * assign them directly.
 */
public class AllergyDetailsActivity$$ViewBinder<T extends AllergyDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before the lookups but returned only after all thirteen of them have succeeded.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair of calls is a required lookup by id followed by a cast to the field's declared
    // type. The quoted string names the field, so a failure message points to the right member.
    view = finder.findRequiredView(source, R.id.allergy_details_reaction, "field 'reactionDateInfoEdt'");
    target.reactionDateInfoEdt = finder.castView(view, R.id.allergy_details_reaction, "field 'reactionDateInfoEdt'");
    view = finder.findRequiredView(source, R.id.allergy_details_general_name, "field 'mGeneralName'");
    target.mGeneralName = finder.castView(view, R.id.allergy_details_general_name, "field 'mGeneralName'");
    view = finder.findRequiredView(source, R.id.allergy_details_allergen, "field 'allergenEdt'");
    target.allergenEdt = finder.castView(view, R.id.allergy_details_allergen, "field 'allergenEdt'");
    view = finder.findRequiredView(source, R.id.allergy_details_specification, "field 'mSpecification'");
    target.mSpecification = finder.castView(view, R.id.allergy_details_specification, "field 'mSpecification'");
    view = finder.findRequiredView(source, R.id.allergy_details_manifestation, "field 'mSymptoms'");
    target.mSymptoms = finder.castView(view, R.id.allergy_details_manifestation, "field 'mSymptoms'");
    view = finder.findRequiredView(source, R.id.allergy_details_diagnose, "field 'diagnoseDateInfoEdt'");
    target.diagnoseDateInfoEdt = finder.castView(view, R.id.allergy_details_diagnose, "field 'diagnoseDateInfoEdt'");
    view = finder.findRequiredView(source, R.id.allergy_details_remarks, "field 'mRemarks'");
    target.mRemarks = finder.castView(view, R.id.allergy_details_remarks, "field 'mRemarks'");
    view = finder.findRequiredView(source, R.id.allergy_details_save, "field 'mSave'");
    target.mSave = finder.castView(view, R.id.allergy_details_save, "field 'mSave'");
    // This id must stay identical to the one in the layout and in the activity's @BindView
    // annotation.
    view = finder.findRequiredView(source, R.id.allergy_detials_options, "field 'mOptions'");
    target.mOptions = finder.castView(view, R.id.allergy_detials_options, "field 'mOptions'");
    view = finder.findRequiredView(source, R.id.allergy_details_delete, "field 'mActionDelete'");
    // No cast is needed here, because mActionDelete is declared as a plain View.
    target.mActionDelete = view;
    view = finder.findRequiredView(source, R.id.allergy_details_scroller, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.allergy_details_scroller, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.allergy_details_patientRemarks, "field 'mPatientRemarks'");
    target.mPatientRemarks = finder.castView(view, R.id.allergy_details_patientRemarks, "field 'mPatientRemarks'");
    view = finder.findRequiredView(source, R.id.allergy_details_clinicalManifestation, "field 'mClinicalManifestation'");
    target.mClinicalManifestation = finder.castView(view, R.id.allergy_details_clinicalManifestation, "field 'mClinicalManifestation'");
    return unbinder;
  }

  /**
   * Protected so that a subclass can return its own InnerUnbinder, for example one that overrides
   * unbind(T) to clear more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AllergyDetailsActivity> implements Unbinder {
    /**
     * Non-null while the bindings are live; unbind() sets it to null to mark them as cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call to unbind() ends up here, because the first call nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must clear exactly the fields that bind assigns; a field added to bind but not here would
     * keep its view reference after unbinding.
     */
    protected void unbind(T target) {
      target.reactionDateInfoEdt = null;
      target.mGeneralName = null;
      target.allergenEdt = null;
      target.mSpecification = null;
      target.mSymptoms = null;
      target.diagnoseDateInfoEdt = null;
      target.mRemarks = null;
      target.mSave = null;
      target.mOptions = null;
      target.mActionDelete = null;
      target.scrollView = null;
      target.mPatientRemarks = null;
      target.mClinicalManifestation = null;
    }
  }
}
