/*
 * Binds nine widget fields of an ExpandableCardView to views found by id, and returns an unbinder
 * that later clears them. bind looks up each id, casts the view to the field's type and stores it
 * on the target. The InnerUnbinder it returns keeps the target only until unbind nulls every field
 * and drops the reference, so a second unbind throws. createUnbinder and unbind(T) are the
 * protected points a subclass can override to swap or extend the clearing.
 */
package es.lorroto.allergiepass.presentation.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class ExpandableCardView$$ViewBinder<T extends ExpandableCardView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made first and holds the same target whose fields are filled below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each id is required: a lookup that finds nothing fails instead of leaving the field null,
    // and the quoted name labels the field in that failure.
    view = finder.findRequiredView(source, R.id.expandable_button, "field 'mButton'");
    target.mButton = finder.castView(view, R.id.expandable_button, "field 'mButton'");
    view = finder.findRequiredView(source, R.id.expandable_cardview_title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.expandable_cardview_title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.expandable_cardview_text_main, "field 'tvTextMain'");
    target.tvTextMain = finder.castView(view, R.id.expandable_cardview_text_main, "field 'tvTextMain'");
    view = finder.findRequiredView(source, R.id.expandable_cardview_text_b, "field 'tvExtraB'");
    target.tvExtraB = finder.castView(view, R.id.expandable_cardview_text_b, "field 'tvExtraB'");
    view = finder.findRequiredView(source, R.id.expandable_cardview_text_c, "field 'tvExtraC'");
    target.tvExtraC = finder.castView(view, R.id.expandable_cardview_text_c, "field 'tvExtraC'");
    view = finder.findRequiredView(source, R.id.expandable_cardview_text_d, "field 'tvExtraD'");
    target.tvExtraD = finder.castView(view, R.id.expandable_cardview_text_d, "field 'tvExtraD'");
    view = finder.findRequiredView(source, R.id.expandable_cardview_text_e, "field 'tvExtraE'");
    target.tvExtraE = finder.castView(view, R.id.expandable_cardview_text_e, "field 'tvExtraE'");
    view = finder.findRequiredView(source, R.id.expandable_cardview_text_container, "field 'textContainer'");
    target.textContainer = finder.castView(view, R.id.expandable_cardview_text_container, "field 'textContainer'");
    view = finder.findRequiredView(source, R.id.expandable_cardview_container, "field 'customContainer'");
    target.customContainer = finder.castView(view, R.id.expandable_cardview_container, "field 'customContainer'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ExpandableCardView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind already ran for this unbinder.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the reference makes any later call hit the check above.
      target = null;
    }

    /**
     * Nulls the same nine fields that bind filled, in the same order.
     */
    protected void unbind(T target) {
      target.mButton = null;
      target.titleTv = null;
      target.tvTextMain = null;
      target.tvExtraB = null;
      target.tvExtraC = null;
      target.tvExtraD = null;
      target.tvExtraE = null;
      target.textContainer = null;
      target.customContainer = null;
    }
  }
}
