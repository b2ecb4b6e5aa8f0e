/*
 * Wires the views of AllergyCardListActivity into its fields, hooks the edit button to its click
 * handler, and returns an unbinder that undoes the wiring. bind looks up each required view in the
 * source and casts it into the matching target field. It keeps the edit button on the unbinder so
 * that its listener can be removed later. unbind works once: it nulls the three fields, removes
 * the click listener and drops the target, so a second call throws IllegalStateException.
 */
package es.lorroto.allergiepass.presentation.allergies.cards;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class AllergyCardListActivity$$ViewBinder<T extends AllergyCardListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so that the edit button view can be stored on it while the
    // bindings are made.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.view_user_allergies_recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.view_user_allergies_recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.view_allergies_user, "field 'userTv'");
    target.userTv = finder.castView(view, R.id.view_allergies_user, "field 'userTv'");
    view = finder.findRequiredView(source, R.id.allergy_edit_button, "method 'onClickEditAllergies'");
    unbinder.editAllergiesView = view;
    // A debouncing listener filters out rapid repeated taps before onClickEditAllergies runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditAllergies();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AllergyCardListActivity> implements Unbinder {
    private T target;

    View editAllergiesView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.toolbar = null;
      target.recyclerView = null;
      target.userTv = null;

      editAllergiesView.setOnClickListener(null);
    }
  }
}
