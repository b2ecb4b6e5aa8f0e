/*
 * Binds each of MedicamentsCardView's five annotated view fields to the child with the matching id
 * inside source, and returns an unbinder that later clears them. For each field, bind looks the
 * view up as required, casts it to the field's type and assigns it. The InnerUnbinder holds the
 * target until its single unbind call.
 */
package es.lorroto.allergiepass.presentation.allergies.cards.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class MedicamentsCardView$$ViewBinder<T extends es.lorroto.allergiepass.presentation.allergies.cards.view.MedicamentsCardView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field description goes into the error raised when the id is missing from source,
    // so a layout lacking this id fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.view_user_medication_all, "field 'tvAll'");
    target.tvAll = finder.castView(view, R.id.view_user_medication_all, "field 'tvAll'");
    view = finder.findRequiredView(source, R.id.medicamentsStorageLabel, "field 'storageLabel'");
    // storageLabel is declared as a plain View, so it is assigned without a cast.
    target.storageLabel = view;
    view = finder.findRequiredView(source, R.id.medicamentsStorageTv, "field 'storageTv'");
    target.storageTv = finder.castView(view, R.id.medicamentsStorageTv, "field 'storageTv'");
    view = finder.findRequiredView(source, R.id.testedMedicamentsLabel, "field 'testedMedicamentsLabel'");
    target.testedMedicamentsLabel = finder.castView(view, R.id.testedMedicamentsLabel, "field 'testedMedicamentsLabel'");
    view = finder.findRequiredView(source, R.id.testedMedicamentsTv, "field 'testedMedicamentsTv'");
    target.testedMedicamentsTv = finder.castView(view, R.id.testedMedicamentsTv, "field 'testedMedicamentsTv'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that also clears fields of their own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends es.lorroto.allergiepass.presentation.allergies.cards.view.MedicamentsCardView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the target reference is set to null after the first
      // one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Resets exactly the five fields that bind assigned, leaving the card with no view references.
     */
    protected void unbind(T target) {
      target.tvAll = null;
      target.storageLabel = null;
      target.storageTv = null;
      target.testedMedicamentsLabel = null;
      target.testedMedicamentsTv = null;
    }
  }
}
