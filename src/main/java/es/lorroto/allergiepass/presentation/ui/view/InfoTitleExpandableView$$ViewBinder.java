/*
 * Looks up the four child views of an InfoTitleExpandableView by resource id and stores them in
 * its fields, returning an Unbinder that clears them again. bind() asks the Finder for each view
 * as required and casts it to the field's type, with the quoted field name used in error messages.
 * The unbinder keeps the target only until its first unbind(). createUnbinder is protected so a
 * subclass can supply its own InnerUnbinder that also clears further fields.
 */
package es.lorroto.allergiepass.presentation.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;
import es.lorroto.hallelujah.views.IconView;

public class InfoTitleExpandableView$$ViewBinder<T extends InfoTitleExpandableView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, so it already holds the target when the field
    // assignments begin.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.info_button, "field 'mInfoButton'");
    target.mInfoButton = finder.castView(view, R.id.info_button, "field 'mInfoButton'");
    view = finder.findRequiredView(source, R.id.info_title, "field 'infoTitleTv'");
    target.infoTitleTv = finder.castView(view, R.id.info_title, "field 'infoTitleTv'");
    view = finder.findRequiredView(source, R.id.info_text, "field 'mInfoText'");
    target.mInfoText = finder.castView(view, R.id.info_text, "field 'mInfoText'");
    view = finder.findRequiredView(source, R.id.info_text_collapsed, "field 'mInfoTextCollapsed'");
    target.mInfoTextCollapsed = finder.castView(view, R.id.info_text_collapsed, "field 'mInfoTextCollapsed'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends InfoTitleExpandableView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // unbind() works once per binding: after the first call target is null, so a second call
      // throws instead of touching the view again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears each field assigned in bind(), so the view no longer references its children;
     * overriding this lets subclasses clear more fields.
     */
    protected void unbind(T target) {
      target.mInfoButton = null;
      target.infoTitleTv = null;
      target.mInfoText = null;
      target.mInfoTextCollapsed = null;
    }
  }
}
