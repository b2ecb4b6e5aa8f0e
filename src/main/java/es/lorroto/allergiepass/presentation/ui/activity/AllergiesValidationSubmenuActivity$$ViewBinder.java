/*
 * Wires the eight menu views of AllergiesValidationSubmenuActivity to its click handlers through
 * ButterKnife. bind looks up each view by id in the source and keeps it in an InnerUnbinder. It
 * then attaches a DebouncingOnClickListener that forwards the click to the matching no-argument
 * handler on the target. The returned unbinder later detaches every one of those listeners, so it
 * only works with the views recorded during the same bind call.
 */
package es.lorroto.allergiepass.presentation.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class AllergiesValidationSubmenuActivity$$ViewBinder<T extends AllergiesValidationSubmenuActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each view can be recorded on it as soon as it is found; a
    // subclass can change its type by overriding createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails at once when the id is absent from the inflated layout, and the
    // quoted text names the handler in that failure message; the same lookup, store and listen
    // pattern repeats for all eight ids below.
    view = finder.findRequiredView(source, R.id.menuViewAllergies, "method 'onClickViewAllergies'");
    unbinder.viewMenuViewAllergies = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewAllergies();
      }
    });
    view = finder.findRequiredView(source, R.id.menuPersonalData, "method 'onClickPersonalData'");
    unbinder.viewMenuPersonalData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPersonalData();
      }
    });
    view = finder.findRequiredView(source, R.id.menuDoctorData, "method 'onClickDoctorData'");
    unbinder.viewMenuDoctorData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoctorData();
      }
    });
    view = finder.findRequiredView(source, R.id.menuMedicaments, "method 'onClickMedicaments'");
    unbinder.viewMenuMedicaments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMedicaments();
      }
    });
    view = finder.findRequiredView(source, R.id.menuAllergies, "method 'onClickAllergies'");
    unbinder.viewMenuAllergies = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAllergies();
      }
    });
    view = finder.findRequiredView(source, R.id.menuDataEntry, "method 'onClickDataEntry'");
    unbinder.viewMenuDataEntry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDataEntry();
      }
    });
    view = finder.findRequiredView(source, R.id.menuPdf, "method 'onClickPdf'");
    unbinder.viewMenuPdf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPdf();
      }
    });
    view = finder.findRequiredView(source, R.id.menuESymptoms, "method 'onClickESymptoms'");
    unbinder.viewMenuESymptoms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickESymptoms();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound views and the target so unbind can reverse exactly what bind set up.
   */
  protected static class InnerUnbinder<T extends AllergiesValidationSubmenuActivity> implements Unbinder {
    View viewMenuViewAllergies;

    View viewMenuPersonalData;

    View viewMenuDoctorData;

    View viewMenuMedicaments;

    View viewMenuAllergies;

    View viewMenuDataEntry;

    View viewMenuPdf;

    View viewMenuESymptoms;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound or unbound flag: a second unbind call finds null and throws
      // instead of clearing the listeners again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears all eight click listeners so the views stop referencing the activity; every view
     * field is set here, because bind either records all eight or throws before it returns an
     * unbinder.
     */
    protected void unbind(T target) {
      viewMenuViewAllergies.setOnClickListener(null);
      viewMenuPersonalData.setOnClickListener(null);
      viewMenuDoctorData.setOnClickListener(null);
      viewMenuMedicaments.setOnClickListener(null);
      viewMenuAllergies.setOnClickListener(null);
      viewMenuDataEntry.setOnClickListener(null);
      viewMenuPdf.setOnClickListener(null);
      viewMenuESymptoms.setOnClickListener(null);
    }
  }
}
