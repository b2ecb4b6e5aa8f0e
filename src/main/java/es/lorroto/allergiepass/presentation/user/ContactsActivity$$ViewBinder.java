/*
 * Binds ContactsActivity's annotated view fields and click handlers to the views of its layout,
 * and later undoes that binding. bind looks up each required view by resource id through the
 * Finder, casts it to the type of the field it fills, and stores it on the target. For each of the
 * six clickable views it also installs a debouncing click listener that forwards to the matching
 * target method, and records that view in an InnerUnbinder. The returned InnerUnbinder holds the
 * only references needed to detach those listeners, and it may be unbound just once.
 */
package es.lorroto.allergiepass.presentation.user;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

/**
 * The type bound lets any ContactsActivity subclass be passed as the target.
 */
public class ContactsActivity$$ViewBinder<T extends ContactsActivity> implements ViewBinder<T> {
  /**
   * Every lookup is required, so a layout lacking any of these ids makes findRequiredView throw
   * with the quoted field or method description; fields assigned before that point stay set on the
   * target.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that each click-bound view can be recorded on it as its listener is
    // attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The single local view is reused for every lookup, and each castView converts it to the type
    // of the field it is assigned to, here Toolbar.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.contacts_user, "field 'mUser'");
    target.mUser = finder.castView(view, R.id.contacts_user, "field 'mUser'");
    // One lookup serves both the field and the click handler, so the description names both for
    // the error message.
    view = finder.findRequiredView(source, R.id.contacts_edit_button, "field 'mEditButton' and method 'onClickEditUser'");
    target.mEditButton = finder.castView(view, R.id.contacts_edit_button, "field 'mEditButton'");
    // Kept on the unbinder because unbind nulls the target field but still has to remove the
    // listener from this view.
    unbinder.editButtonView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      // The clicked view argument is ignored because the target handler takes no parameters.
      @Override public void doClick(View p0) {
        target.onClickEditUser();
      }
    });
    view = finder.findRequiredView(source, R.id.contacts_profile_action, "field 'mProfileAction' and method 'onClickProfileAction'");
    target.mProfileAction = finder.castView(view, R.id.contacts_profile_action, "field 'mProfileAction'");
    unbinder.profileActionView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickProfileAction();
      }
    });
    view = finder.findRequiredView(source, R.id.contacts_profile_image, "field 'mProfilePhoto'");
    target.mProfilePhoto = finder.castView(view, R.id.contacts_profile_image, "field 'mProfilePhoto'");
    view = finder.findRequiredView(source, R.id.contacts_profile_fullname, "field 'mProfileFullName'");
    target.mProfileFullName = finder.castView(view, R.id.contacts_profile_fullname, "field 'mProfileFullName'");
    view = finder.findRequiredView(source, R.id.contacts_profile_fulladdress, "field 'mProfileFullAddress'");
    target.mProfileFullAddress = finder.castView(view, R.id.contacts_profile_fulladdress, "field 'mProfileFullAddress'");
    view = finder.findRequiredView(source, R.id.contacts_profile_phone, "field 'mProfilePhone'");
    target.mProfilePhone = finder.castView(view, R.id.contacts_profile_phone, "field 'mProfilePhone'");
    view = finder.findRequiredView(source, R.id.contacts_profile_age, "field 'mProfileAgeData'");
    target.mProfileAgeData = finder.castView(view, R.id.contacts_profile_age, "field 'mProfileAgeData'");
    view = finder.findRequiredView(source, R.id.contacts_profile_weightdata, "field 'mProfileWeightData'");
    target.mProfileWeightData = finder.castView(view, R.id.contacts_profile_weightdata, "field 'mProfileWeightData'");
    view = finder.findRequiredView(source, R.id.contacts_empty, "field 'mContactsEmpty'");
    // The field is declared as a plain View, so no cast is needed.
    target.mContactsEmpty = view;
    view = finder.findRequiredView(source, R.id.contacts_contact1_container, "field 'mContact1Container'");
    target.mContact1Container = view;
    view = finder.findRequiredView(source, R.id.contacts_contact1_action, "field 'mContact1Action' and method 'onClickContact1Action'");
    target.mContact1Action = finder.castView(view, R.id.contacts_contact1_action, "field 'mContact1Action'");
    unbinder.contact1ActionView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickContact1Action();
      }
    });
    view = finder.findRequiredView(source, R.id.contacts_contact1_relation, "field 'mContact1Relation'");
    target.mContact1Relation = finder.castView(view, R.id.contacts_contact1_relation, "field 'mContact1Relation'");
    view = finder.findRequiredView(source, R.id.contacts_contact1_name, "field 'mContact1Name'");
    target.mContact1Name = finder.castView(view, R.id.contacts_contact1_name, "field 'mContact1Name'");
    view = finder.findRequiredView(source, R.id.contacts_contact1_phone, "field 'mContact1Phone'");
    target.mContact1Phone = finder.castView(view, R.id.contacts_contact1_phone, "field 'mContact1Phone'");
    view = finder.findRequiredView(source, R.id.contacts_contact2_container, "field 'mContact2Container'");
    target.mContact2Container = view;
    view = finder.findRequiredView(source, R.id.contacts_contact2_action, "field 'mContact2Action' and method 'onClickContact2Action'");
    target.mContact2Action = finder.castView(view, R.id.contacts_contact2_action, "field 'mContact2Action'");
    unbinder.contact2ActionView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickContact2Action();
      }
    });
    view = finder.findRequiredView(source, R.id.contacts_contact2_relation, "field 'mContact2Relation'");
    target.mContact2Relation = finder.castView(view, R.id.contacts_contact2_relation, "field 'mContact2Relation'");
    view = finder.findRequiredView(source, R.id.contacts_contact2_name, "field 'mContact2Name'");
    target.mContact2Name = finder.castView(view, R.id.contacts_contact2_name, "field 'mContact2Name'");
    view = finder.findRequiredView(source, R.id.contacts_contact2_phone, "field 'mContact2Phone'");
    target.mContact2Phone = finder.castView(view, R.id.contacts_contact2_phone, "field 'mContact2Phone'");
    view = finder.findRequiredView(source, R.id.contacts_doctors_layout, "field 'doctorsLayout'");
    target.doctorsLayout = finder.castView(view, R.id.contacts_doctors_layout, "field 'doctorsLayout'");
    // This view has only a click handler and no field on the target, so the unbinder's reference
    // is the only way to reach it later.
    view = finder.findRequiredView(source, R.id.contacts_emergency_health_action, "method 'onClickEmergencyHealthAction'");
    unbinder.emergencyHealthActionView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickEmergencyHealthAction();
      }
    });
    view = finder.findRequiredView(source, R.id.contacts_emergency_international_action, "method 'onClickEmergencyInternationalAction'");
    unbinder.emergencyInternationalActionView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickEmergencyInternationalAction();
      }
    });
    // The caller keeps this to release the bindings when the views are no longer used.
    return unbinder;
  }

  /**
   * Overridable so that a subclass can return an InnerUnbinder subclass that also clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the six click-bound views between bind and unbind.
   */
  protected static class InnerUnbinder<T extends ContactsActivity> implements Unbinder {
    /**
     * Becomes null once unbound, which acts as the already-unbound flag.
     */
    private T target;

    View editButtonView;

    View profileActionView;

    View contact1ActionView;

    View contact2ActionView;

    View emergencyHealthActionView;

    View emergencyInternationalActionView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind fails here instead of dereferencing nulled fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared last so the activity is no longer referenced, and so any further unbind call fails
      // at the check above.
      this.target = null;
    }

    /**
     * Each listener is removed before the field that refers to the same view is nulled, then every
     * bound field is dropped; an override that skips this method leaves the listeners attached.
     */
    protected void unbind(T target) {
      target.toolbar = null;
      target.mUser = null;
      editButtonView.setOnClickListener(null);
      target.mEditButton = null;
      profileActionView.setOnClickListener(null);
      target.mProfileAction = null;
      target.mProfilePhoto = null;
      target.mProfileFullName = null;
      target.mProfileFullAddress = null;
      target.mProfilePhone = null;
      target.mProfileAgeData = null;
      target.mProfileWeightData = null;
      target.mContactsEmpty = null;
      target.mContact1Container = null;
      contact1ActionView.setOnClickListener(null);
      target.mContact1Action = null;
      target.mContact1Relation = null;
      target.mContact1Name = null;
      target.mContact1Phone = null;
      target.mContact2Container = null;
      contact2ActionView.setOnClickListener(null);
      target.mContact2Action = null;
      target.mContact2Relation = null;
      target.mContact2Name = null;
      target.mContact2Phone = null;
      target.doctorsLayout = null;
      emergencyHealthActionView.setOnClickListener(null);
      // These two views have no target field, so only their listeners are cleared.
      emergencyInternationalActionView.setOnClickListener(null);
    }
  }
}
