/*
 * Connects a UserFormActivity to its layout. bind finds each required view by resource id in the
 * source, casts it to the field's type and stores it on the target. It also gives five views click
 * listeners that call the activity's handler methods. It returns an InnerUnbinder holding the
 * target plus those five click views. Calling unbind nulls every bound field and detaches those
 * five listeners, and a second call fails because the target reference is cleared by the first.
 * bind therefore needs the layout already inflated into the source, and unbind may be called once
 * per bind.
 */
package es.lorroto.allergiepass.presentation.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

public class UserFormActivity$$ViewBinder<T extends UserFormActivity> implements ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which throws with the quoted description when the id is
   * absent, so one missing view stops binding before the later fields are set. castView then
   * checks the view against the field's declared type.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each click view can be recorded on it as soon as its
    // listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.add_user_gender_radiogroup, "field 'mGenderRadioGroup'");
    target.mGenderRadioGroup = finder.castView(view, R.id.add_user_gender_radiogroup, "field 'mGenderRadioGroup'");
    view = finder.findRequiredView(source, R.id.add_user_name, "field 'mFirstName'");
    target.mFirstName = finder.castView(view, R.id.add_user_name, "field 'mFirstName'");
    view = finder.findRequiredView(source, R.id.add_user_surname, "field 'mLastName'");
    target.mLastName = finder.castView(view, R.id.add_user_surname, "field 'mLastName'");
    view = finder.findRequiredView(source, R.id.add_user_birthday, "field 'mBirthday'");
    target.mBirthday = finder.castView(view, R.id.add_user_birthday, "field 'mBirthday'");
    view = finder.findRequiredView(source, R.id.add_user_address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.add_user_address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.add_user_zip, "field 'mZip'");
    target.mZip = finder.castView(view, R.id.add_user_zip, "field 'mZip'");
    view = finder.findRequiredView(source, R.id.add_user_city, "field 'mCity'");
    target.mCity = finder.castView(view, R.id.add_user_city, "field 'mCity'");
    view = finder.findRequiredView(source, R.id.add_user_email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.add_user_email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.add_user_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.add_user_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.add_user_weight, "field 'mWeight'");
    target.mWeight = finder.castView(view, R.id.add_user_weight, "field 'mWeight'");
    view = finder.findRequiredView(source, R.id.add_user_measure, "field 'mMeasureDate'");
    target.mMeasureDate = finder.castView(view, R.id.add_user_measure, "field 'mMeasureDate'");
    view = finder.findRequiredView(source, R.id.add_user_image, "field 'mUserPhoto'");
    target.mUserPhoto = finder.castView(view, R.id.add_user_image, "field 'mUserPhoto'");
    view = finder.findRequiredView(source, R.id.add_user_contact_1_relation, "field 'mContact1Relation'");
    target.mContact1Relation = finder.castView(view, R.id.add_user_contact_1_relation, "field 'mContact1Relation'");
    view = finder.findRequiredView(source, R.id.add_user_contact_1_name, "field 'mContact1FirstName'");
    target.mContact1FirstName = finder.castView(view, R.id.add_user_contact_1_name, "field 'mContact1FirstName'");
    view = finder.findRequiredView(source, R.id.add_user_contact_1_surname, "field 'mContact1LastName'");
    target.mContact1LastName = finder.castView(view, R.id.add_user_contact_1_surname, "field 'mContact1LastName'");
    view = finder.findRequiredView(source, R.id.add_user_contact_1_phone, "field 'mContact1Phone'");
    target.mContact1Phone = finder.castView(view, R.id.add_user_contact_1_phone, "field 'mContact1Phone'");
    view = finder.findRequiredView(source, R.id.add_user_contact_2_relation, "field 'mContact2Relation'");
    target.mContact2Relation = finder.castView(view, R.id.add_user_contact_2_relation, "field 'mContact2Relation'");
    view = finder.findRequiredView(source, R.id.add_user_contact_2_name, "field 'mContact2FirstName'");
    target.mContact2FirstName = finder.castView(view, R.id.add_user_contact_2_name, "field 'mContact2FirstName'");
    view = finder.findRequiredView(source, R.id.add_user_contact_2_surname, "field 'mContact2LastName'");
    target.mContact2LastName = finder.castView(view, R.id.add_user_contact_2_surname, "field 'mContact2LastName'");
    view = finder.findRequiredView(source, R.id.add_user_contact_2_phone, "field 'mContact2Phone'");
    target.mContact2Phone = finder.castView(view, R.id.add_user_contact_2_phone, "field 'mContact2Phone'");
    // The save button is both a field and a click source, so it is stored on the target and also
    // kept on the unbinder for listener removal.
    view = finder.findRequiredView(source, R.id.user_action_save, "field 'mActionSave' and method 'onClickSave'");
    target.mActionSave = view;
    unbinder.userActionSave = view;
    // Clicks pass through DebouncingOnClickListener, which suppresses rapid repeats before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSave();
      }
    });
    // mActionDelete and mActionRegister get no listener here, because the activity's
    // showDeleteButton and showRegisterButton set theirs at run time. That is why they are not
    // kept on the unbinder.
    view = finder.findRequiredView(source, R.id.user_action_delete, "field 'mActionDelete'");
    target.mActionDelete = view;
    view = finder.findRequiredView(source, R.id.requestPasswordChangeBtn, "field 'requestPasswordChangeBtn' and method 'onClickRequestPasswordChange'");
    target.requestPasswordChangeBtn = view;
    unbinder.requestPasswordChangeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickRequestPasswordChange();
      }
    });
    view = finder.findRequiredView(source, R.id.requestEmailChangeBtn, "field 'requestEmailChangeBtn' and method 'onClickRequestEmailChange'");
    target.requestEmailChangeBtn = view;
    unbinder.requestEmailChangeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickRequestEmailChange();
      }
    });
    view = finder.findRequiredView(source, R.id.requestDeleteUserBtn, "field 'requestDeleteUserBtn' and method 'onClickRequestDeleteUser'");
    target.requestDeleteUserBtn = view;
    unbinder.requestDeleteUserBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickRequestDeleteUser();
      }
    });
    view = finder.findRequiredView(source, R.id.user_action_register, "field 'mActionRegister'");
    target.mActionRegister = view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.contact1card, "field 'contact1Container'");
    target.contact1Container = view;
    view = finder.findRequiredView(source, R.id.contact2card, "field 'contact2Container'");
    target.contact2Container = view;
    // The image button is stored only on the unbinder, not on the activity, because it is bound
    // just for its click method.
    view = finder.findRequiredView(source, R.id.add_user_image_button, "method 'onClickUserPhoto'");
    unbinder.addUserImageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickUserPhoto();
      }
    });
    // The returned unbinder is the caller's only handle for undoing these bindings.
    return unbinder;
  }

  /**
   * Hook for subclasses that need a different InnerUnbinder; bind calls it once per binding.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target and the click views whose listeners must be removed on unbind.
   */
  protected static class InnerUnbinder<T extends UserFormActivity> implements Unbinder {
    /**
     * Set to null after the first unbind, which is how a repeated unbind call is detected.
     */
    private T target;

    /**
     * The click views are package-visible so bind can fill them directly after construction.
     */
    View userActionSave;

    View requestPasswordChangeBtn;

    View requestEmailChangeBtn;

    View requestDeleteUserBtn;

    View addUserImageButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clears the bindings exactly once. The null check makes a second call throw
     * IllegalStateException instead of touching a target that was already released.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared before the reference is dropped, since unbind(T) needs the target.
      unbind(target);
      target = null;
    }

    /**
     * Nulls every view field on the target so the activity holds no views after unbinding. It also
     * sets each remembered click view's listener to null, so those views no longer reach the
     * target through their handlers.
     */
    protected void unbind(T target) {
      target.mGenderRadioGroup = null;
      target.mFirstName = null;
      target.mLastName = null;
      target.mBirthday = null;
      target.mAddress = null;
      target.mZip = null;
      target.mCity = null;
      target.mEmail = null;
      target.mPhone = null;
      target.mWeight = null;
      target.mMeasureDate = null;
      target.mUserPhoto = null;
      target.mContact1Relation = null;
      target.mContact1FirstName = null;
      target.mContact1LastName = null;
      target.mContact1Phone = null;
      target.mContact2Relation = null;
      target.mContact2FirstName = null;
      target.mContact2LastName = null;
      target.mContact2Phone = null;
      // The listener is removed through the unbinder's own reference, and only then is the
      // target's field cleared.
      userActionSave.setOnClickListener(null);
      target.mActionSave = null;
      target.mActionDelete = null;
      requestPasswordChangeBtn.setOnClickListener(null);
      target.requestPasswordChangeBtn = null;
      requestEmailChangeBtn.setOnClickListener(null);
      target.requestEmailChangeBtn = null;
      requestDeleteUserBtn.setOnClickListener(null);
      target.requestDeleteUserBtn = null;
      target.mActionRegister = null;
      target.scrollView = null;
      target.contact1Container = null;
      target.contact2Container = null;
      // The image button has no field on the activity, so only its listener is cleared.
      addUserImageButton.setOnClickListener(null);
    }
  }
}
