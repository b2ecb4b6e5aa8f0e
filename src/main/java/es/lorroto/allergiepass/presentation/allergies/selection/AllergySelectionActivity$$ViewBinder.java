/*
 * Wires the views of an AllergySelectionActivity layout into the activity's fields and sends
 * clicks on the custom-allergy button to onClickCreateCustom. bind looks up each view by id in
 * source, casts it into the matching target field, and returns an InnerUnbinder that keeps the
 * button view. Calling unbind on that unbinder clears every bound field and removes the click
 * listener. It works only once: a second call finds the target already cleared and throws.
 */
package es.lorroto.allergiepass.presentation.allergies.selection;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class AllergySelectionActivity$$ViewBinder<T extends AllergySelectionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so the button view can be recorded on it before bind returns.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.grid_view_allergy, "field 'mGridViewAllergy'");
    target.mGridViewAllergy = finder.castView(view, R.id.grid_view_allergy, "field 'mGridViewAllergy'");
    view = finder.findRequiredView(source, R.id.grid_view_asthma, "field 'mGridViewAsthma'");
    target.mGridViewAsthma = finder.castView(view, R.id.grid_view_asthma, "field 'mGridViewAsthma'");
    view = finder.findRequiredView(source, R.id.grid_view_ecxzema, "field 'mGridViewEcxzema'");
    target.mGridViewEcxzema = finder.castView(view, R.id.grid_view_ecxzema, "field 'mGridViewEcxzema'");
    view = finder.findRequiredView(source, R.id.grid_view_intolerances, "field 'mGridViewIntolerances'");
    target.mGridViewIntolerances = finder.castView(view, R.id.grid_view_intolerances, "field 'mGridViewIntolerances'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.grid_view_scroller, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.grid_view_scroller, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.allergy_other_custom, "field 'mCustomAllergy'");
    target.mCustomAllergy = finder.castView(view, R.id.allergy_other_custom, "field 'mCustomAllergy'");
    // One view backs both a field and a click handler, so the description names both and shows up
    // in the lookup failure message.
    view = finder.findRequiredView(source, R.id.allergy_custom_buttom, "field 'mContinueButton' and method 'onClickCreateCustom'");
    target.mContinueButton = finder.castView(view, R.id.allergy_custom_buttom, "field 'mContinueButton'");
    // Kept on the unbinder so unbind can still reach the button and remove its listener while it
    // clears the target's field.
    unbinder.continueButtonView = view;
    // The debouncing listener filters rapid repeat taps, so a quick double tap does not start two
    // detail screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreateCustom();
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AllergySelectionActivity> implements Unbinder {
    private T target;

    View continueButtonView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, because the target reference is dropped after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mGridViewAllergy = null;
      target.mGridViewAsthma = null;
      target.mGridViewEcxzema = null;
      target.mGridViewIntolerances = null;
      target.mToolbar = null;
      target.mScrollView = null;
      target.mCustomAllergy = null;
      // Removing the listener stops the button from holding the anonymous listener, which captures
      // the target activity.
      continueButtonView.setOnClickListener(null);
      target.mContinueButton = null;
    }
  }
}
