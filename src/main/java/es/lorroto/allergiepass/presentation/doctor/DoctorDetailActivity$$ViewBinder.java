/*
 * Connects the form fields of a DoctorDetailActivity to their views by id. It also attaches
 * debounced click listeners that call onClickDelete and onClickSave. The returned unbinder keeps
 * the two clickable views so unbind can remove their listeners, and it then nulls every bound
 * field. Binding must happen before the activity reads the fields, and the unbinder works only
 * once.
 */
package es.lorroto.allergiepass.presentation.doctor;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import es.lorroto.allergiepass.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public class DoctorDetailActivity$$ViewBinder<T extends DoctorDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Each required lookup fails if its id is absent, and the quoted text names the field or
    // method in that error.
    view = finder.findRequiredView(source, R.id.doctor_gender, "field 'genderRadioGr'");
    target.genderRadioGr = finder.castView(view, R.id.doctor_gender, "field 'genderRadioGr'");
    view = finder.findRequiredView(source, R.id.doctor_name, "field 'firstNameEdt'");
    target.firstNameEdt = finder.castView(view, R.id.doctor_name, "field 'firstNameEdt'");
    view = finder.findRequiredView(source, R.id.doctor_surname, "field 'lastNameEdt'");
    target.lastNameEdt = finder.castView(view, R.id.doctor_surname, "field 'lastNameEdt'");
    view = finder.findRequiredView(source, R.id.doctor_address, "field 'address1Edt'");
    target.address1Edt = finder.castView(view, R.id.doctor_address, "field 'address1Edt'");
    view = finder.findRequiredView(source, R.id.doctor_zip, "field 'zipEdt'");
    target.zipEdt = finder.castView(view, R.id.doctor_zip, "field 'zipEdt'");
    view = finder.findRequiredView(source, R.id.doctor_location, "field 'locationEdt'");
    target.locationEdt = finder.castView(view, R.id.doctor_location, "field 'locationEdt'");
    view = finder.findRequiredView(source, R.id.doctor_email, "field 'emailEdt'");
    target.emailEdt = finder.castView(view, R.id.doctor_email, "field 'emailEdt'");
    view = finder.findRequiredView(source, R.id.doctor_phone, "field 'phoneEdt'");
    target.phoneEdt = finder.castView(view, R.id.doctor_phone, "field 'phoneEdt'");
    view = finder.findRequiredView(source, R.id.doctor_title, "field 'titleEdt'");
    target.titleEdt = finder.castView(view, R.id.doctor_title, "field 'titleEdt'");
    view = finder.findRequiredView(source, R.id.doctor_address2, "field 'address2Edt'");
    target.address2Edt = finder.castView(view, R.id.doctor_address2, "field 'address2Edt'");
    view = finder.findRequiredView(source, R.id.doctor_user, "field 'userTv'");
    target.userTv = finder.castView(view, R.id.doctor_user, "field 'userTv'");
    // The delete view is both a field and a click target, so it is stored on the activity and also
    // on the unbinder for removing its listener.
    view = finder.findRequiredView(source, R.id.doctor_delete, "field 'deleteBt' and method 'onClickDelete'");
    target.deleteBt = view;
    unbinder.deleteView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not open two delete
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    // The save view has only a click method and no field, so the unbinder alone keeps it.
    view = finder.findRequiredView(source, R.id.doctor_save, "method 'onClickSave'");
    unbinder.saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends DoctorDetailActivity> implements Unbinder {
    private T target;

    View deleteView;

    View saveView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing target after the first call makes any later unbind throw instead of touching views
     * again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.genderRadioGr = null;
      target.firstNameEdt = null;
      target.lastNameEdt = null;
      target.address1Edt = null;
      target.zipEdt = null;
      target.locationEdt = null;
      target.emailEdt = null;
      target.phoneEdt = null;
      target.titleEdt = null;
      target.address2Edt = null;
      target.userTv = null;
      // Removing the listeners stops the views from calling into the activity after unbinding.
      deleteView.setOnClickListener(null);
      target.deleteBt = null;
      saveView.setOnClickListener(null);
    }
  }
}
