/*
 * Looks up the four child views of an InfoEditText by resource id, casts each to its field type
 * and assigns it to the target's protected fields. It returns an unbinder that later nulls those
 * same fields. The description strings name the field in any error ButterKnife raises for a
 * missing view or a wrong type.
 */
package es.lorroto.allergiepass.presentation.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;
import es.lorroto.hallelujah.views.IconView;

public class InfoEditText$$ViewBinder<T extends InfoEditText> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is protected, so a subclass can return its own InnerUnbinder subtype with an
    // extended unbind(T).
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.info_button, "field 'mInfoButton'");
    target.mInfoButton = finder.<IconView>castView(view, R.id.info_button, "field 'mInfoButton'");
    view = finder.findRequiredView(source, R.id.info_edittext, "field 'mInfoEditText'");
    target.mInfoEditText = finder.<EditText>castView(view, R.id.info_edittext, "field 'mInfoEditText'");
    view = finder.findRequiredView(source, R.id.info_text, "field 'mInfoText'");
    target.mInfoText = finder.<TextView>castView(view, R.id.info_text, "field 'mInfoText'");
    view = finder.findRequiredView(source, R.id.info_floatlabel, "field 'mInfoFloatLabel'");
    target.mInfoFloatLabel = finder.<FloatLabelLayout>castView(view, R.id.info_floatlabel, "field 'mInfoFloatLabel'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends InfoEditText> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first call nulls target below, so a second call always throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the four fields bind assigned, so the view no longer holds its child views.
     */
    protected void unbind(T target) {
      target.mInfoButton = null;
      target.mInfoEditText = null;
      target.mInfoText = null;
      target.mInfoFloatLabel = null;
    }
  }
}
