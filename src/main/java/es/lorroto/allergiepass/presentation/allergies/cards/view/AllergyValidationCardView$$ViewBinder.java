/*
 * Wires an AllergyValidationCardView to its inflated layout. bind looks up each required child by
 * id, casts it to the type of the target field and stores it. It also attaches debounced click
 * listeners that forward the edit and info buttons to onClickEdit and onClickInfo. The returned
 * InnerUnbinder keeps the two clicked views so that it can later detach their listeners and null
 * every bound field. It must be used after bind and only once, because a second unbind throws.
 */
package es.lorroto.allergiepass.presentation.allergies.cards.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class AllergyValidationCardView$$ViewBinder<T extends es.lorroto.allergiepass.presentation.allergies.cards.view.AllergyValidationCardView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that the views with click bindings can be recorded on it as
    // they are found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.view_user_allergy_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.view_user_allergy_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.view_user_allergy_type, "field 'tvAllergyType'");
    target.tvAllergyType = finder.castView(view, R.id.view_user_allergy_type, "field 'tvAllergyType'");
    view = finder.findRequiredView(source, R.id.view_user_allergy_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.view_user_allergy_image, "field 'ivImage'");
    // The edit button is stored as a plain View, so no cast is needed. It goes both on the target
    // and on the unbinder, and the unbinder copy lets unbind remove its listener.
    view = finder.findRequiredView(source, R.id.allergy_edit_btn, "field 'editBtn' and method 'onClickEdit'");
    target.editBtn = view;
    unbinder.editBtnView = view;
    // DebouncingOnClickListener delivers taps through doClick, and this anonymous class captures
    // target, which is why target is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEdit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.card_view, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.card_view, "field 'cardView'");
    view = finder.findRequiredView(source, R.id.main_container, "field 'mainContainer'");
    target.mainContainer = finder.castView(view, R.id.main_container, "field 'mainContainer'");
    view = finder.findRequiredView(source, R.id.allergy_select_switch, "field 'selectionSwitch'");
    target.selectionSwitch = finder.castView(view, R.id.allergy_select_switch, "field 'selectionSwitch'");
    view = finder.findRequiredView(source, R.id.validation_info_container, "field 'validationInfoContainer'");
    // Stored without a cast because the field's declared type is View.
    target.validationInfoContainer = view;
    view = finder.findRequiredView(source, R.id.validation_info_tv, "field 'validationInfoTv'");
    target.validationInfoTv = finder.castView(view, R.id.validation_info_tv, "field 'validationInfoTv'");
    // The info button has only a click binding and no field, so the unbinder's reference is the
    // only one kept to it.
    view = finder.findRequiredView(source, R.id.allergy_info_btn, "method 'onClickInfo'");
    unbinder.infoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInfo(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends es.lorroto.allergiepass.presentation.allergies.cards.view.AllergyValidationCardView> implements Unbinder {
    private T target;

    View editBtnView;

    View infoBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is nulled after the first unbind, so a second call
      // fails here instead of touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tvName = null;
      target.tvAllergyType = null;
      target.ivImage = null;
      // Listeners are cleared through the unbinder's own view references, since the info button
      // has no field on the target.
      editBtnView.setOnClickListener(null);
      target.editBtn = null;
      target.cardView = null;
      target.mainContainer = null;
      target.selectionSwitch = null;
      target.validationInfoContainer = null;
      target.validationInfoTv = null;
      infoBtnView.setOnClickListener(null);
    }
  }
}
