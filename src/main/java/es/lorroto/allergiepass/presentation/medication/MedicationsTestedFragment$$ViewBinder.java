/*
 * Binds the fragment's medication container field and its add-button click to views found by id in
 * the given source. It also returns an unbinder that undoes both. bind() asks the Finder for each
 * required view, casts the container and stores it on the target, then attaches a debounced click
 * listener that forwards to onClickAddMedicament. The add button is kept on the unbinder so that
 * unbind can later detach that listener. An unbinder works once: calling unbind again throws
 * IllegalStateException.
 */
package es.lorroto.allergiepass.presentation.medication;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class MedicationsTestedFragment$$ViewBinder<T extends es.lorroto.allergiepass.presentation.medication.MedicationsTestedFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;

    view = finder.findRequiredView(source, R.id.medicaments_tested_container, "field 'mMedicamentsContainer'");
    target.mMedicamentsContainer = (LinearLayout) finder.castView(view, R.id.medicaments_tested_container, "field 'mMedicamentsContainer'");
    view = finder.findRequiredView(source, R.id.medicaments_tested_add, "method 'onClickAddMedicament'");
    unbinder.addButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickAddMedicament();
      }
    });

    return unbinder;
  }

  /**
   * Protected and separate from bind so that a subclass binder can return its own InnerUnbinder
   * subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }


  protected static class InnerUnbinder<T extends es.lorroto.allergiepass.presentation.medication.MedicationsTestedFragment> implements Unbinder {
    private T target;

    /**
     * Holds the add-button view found in bind, since the target has no field for it and unbind
     * needs it to remove the listener.
     */
    View addButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind has already run, because the target is set to null only after a
      // successful unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mMedicamentsContainer = null;

      addButton.setOnClickListener(null);
    }
  }
}
