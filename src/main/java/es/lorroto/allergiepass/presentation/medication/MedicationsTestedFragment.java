/*
 * Shows an editable list of tested medications as rows in a LinearLayout, one inflated row per
 * medication with name, test date, test-type spinner and delete button. The presenter pushes rows
 * in through showUpdateMedicamentList and reads them back through getMedicaments, which rebuilds
 * view models from the row views. The container's children are therefore the only copy of the
 * list. A dirty flag, raised by adding, deleting or editing rows, is mirrored to the hosting
 * activity through ActivityListener, which onAttach requires. Date fields cannot be typed into and
 * instead open a date picker capped at today.
 */
package es.lorroto.allergiepass.presentation.medication;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.jsonentity.MedicamentTestedEntity;
import es.lorroto.allergiepass.presentation.ui.fragment.BaseFragment;
import es.lorroto.allergiepass.presentation.ui.fragment.ConfirmDialogFragment;
import es.lorroto.allergiepass.presentation.viewmodel.MedicamentTestedViewModel;
import es.lorroto.allergiepass.util.DateTools;
import es.lorroto.allergiepass.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Fragment listing the tested medications. */
public class MedicationsTestedFragment extends BaseFragment implements
    MedicationsTestedPresenter.MedicamentsTestedViewInterface {
  /**
   * True once rows have been added, removed or edited; only showUpdateMedicamentList sets it back
   * to false after filling rows.
   */
  private boolean mDirtyMedicamentsTested;
  /**
   * Set in onAttach to the hosting activity; each use checks it for null first.
   */
  private ActivityListener activityListener;

  @BindView(R.id.medicaments_tested_container)
  protected LinearLayout mMedicamentsContainer;
  /**
   * Returned by ButterKnife.bind in onCreateView; unbinding nulls mMedicamentsContainer and
   * removes the add-button listener.
   */
  private Unbinder unbinder;

  /** Listener for fragment events. */
  public interface ActivityListener {
    void onAddTestMedicament();

    void onDirty(boolean dirty);
  }

  /**
   * A single shared watcher attached to the name and date fields of loaded rows, so any edit in
   * any of them marks the list dirty.
   */
  private TextWatcher dirtyMedicamentsTestedWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      setDirtyMedicamentsTested(true);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
  };

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_medicaments_tested, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // Fails when the activity does not implement ActivityListener; the exception is rethrown
      // with a message naming the interface.
      activityListener = (ActivityListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException("Activity must implement " + ActivityListener.class
          .getSimpleName());
    }
  }

  /**
   * Inflates with the container as parent but without attaching, so layout params come from the
   * container, and adds the row explicitly afterwards. The date field keeps focus but has no key
   * listener or cursor, so it cannot be typed into. Both click and focus open the picker, so it
   * appears whether a tap counts as a click or only gives focus.
   */
  private View getNewTestedMedicamentView() {
    View v = getLayoutInflater(null).inflate(R.layout.medicament_tested_item,
        mMedicamentsContainer, false);
    final EditText dateEditText = (EditText) v.findViewById(R.id.medicament_tested_item_date);
    dateEditText.setFocusable(true);
    dateEditText.setKeyListener(null);
    dateEditText.setCursorVisible(false);
    dateEditText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showDatePicker(dateEditText, getString(R.string.dateFormat));
      }
    });
    dateEditText.setOnFocusChangeListener(new EditText.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          showDatePicker(dateEditText, getString(R.string.dateFormat));
        }
      }
    });
    mMedicamentsContainer.addView(v);

    // The delete button's parent is passed as the row, so the button must sit directly in the row
    // root for removeView to find it in the container.
    v.findViewById(R.id.medicament_tested_item_delete).setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(View v) {
            removeMedicament((View) v.getParent());
          }
        });

    return v;
  }

  /** Delete a medication. */
  private void removeMedicament(final View view) {
    // The row is removed only if the user confirms; cancelling leaves it and the dirty flag
    // unchanged.
    ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment.Builder()
        .setTitle(R.string.MEDICAMENTS_MODULE_DELETE_TEXT)
        .setMessage(R.string.MEDICAMENTS_MODULE_DELETE_TEXT)
        .setPositive(R.string.DELETE)
        .show(getActivity());

    confirmDialog.setOnConfirmListener(new ConfirmDialogFragment.OnConfirmListener() {
      @Override public void onConfirm() {
        mMedicamentsContainer.removeView(view);
        setDirtyMedicamentsTested(true);
      }

      @Override public void onCancel() {

      }
    });
  }

  /**
   * Stores the flag and notifies the activity on every call, even when the value does not change.
   */
  private void setDirtyMedicamentsTested(boolean isDirty) {
    mDirtyMedicamentsTested = isDirty;
    if (activityListener != null) {
      activityListener.onDirty(isDirty);
    }
  }

  public boolean isDirty() {
    return mDirtyMedicamentsTested;
  }

  /**
   * Adds an empty row, tells the activity, moves focus to the new row's name container, then marks
   * the list dirty.
   */
  @OnClick(R.id.medicaments_tested_add)
  protected void onClickAddMedicament() {
    View v = getNewTestedMedicamentView();
    if (activityListener != null) {
      activityListener.onAddTestMedicament();
    }
    //Request focus
    v.findViewById(R.id.medicament_tested_item_name_container).requestFocus();
    setDirtyMedicamentsTested(true);
  }

  /**
   * Starts from today, or from the field's text parsed with dateFormat; if parsing throws, it
   * stays on today. Both Calendar and the picker use zero-based months: picking 5 March gives
   * monthOfYear 2, and set(year, 2, 5, 0, 0) is midnight on 5 March, which is then formatted back
   * into the field. setMaxDate(now) stops future dates from being picked.
   */
  private void showDatePicker(final EditText dateEditText, final String dateFormat) {
    Calendar currentCalendar = Calendar.getInstance();
    String currentDateString = dateEditText.getText().toString();
    if (!TextUtils.isEmpty(currentDateString)) {
      try {
        currentCalendar = DateTools.getCalendarFromString(currentDateString, dateFormat);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    DatePickerDialog datePicker =
        new DatePickerDialog(dateEditText.getContext(), new DatePickerDialog.OnDateSetListener() {
          @Override
          public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth, 0, 0);
            dateEditText.setText(DateTools.getCalendarToString(calendar, dateFormat));
          }
        }, currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH),
            currentCalendar.get(Calendar.DAY_OF_MONTH));
    datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
    datePicker.show();
  }

  /**
   * Appends a row per item to whatever the container already holds. Text is set before the watcher
   * is attached, so filling rows does not mark them dirty. The spinner position is the test enum's
   * ordinal; if this throws (for example on a null test), the exception is ignored and the default
   * selection stays. Ends by clearing the dirty flag.
   */
  @Override public void showUpdateMedicamentList(List<MedicamentTestedViewModel> medicamentsList) {
    for (MedicamentTestedViewModel item : medicamentsList) {
      View v = getNewTestedMedicamentView();
      EditText editText = (EditText) v.findViewById(R.id.medicament_tested_item_name);
      editText.setText(item.getName());
      editText.addTextChangedListener(dirtyMedicamentsTestedWatcher);

      EditText editText1 = (EditText) v.findViewById(R.id.medicament_tested_item_date);
      editText1.setText(DateUtils.getFormattedDate(item.getTestDate(), R.string.dateFormat));
      editText1.addTextChangedListener(dirtyMedicamentsTestedWatcher);

      Spinner testSpinner = (Spinner) v.findViewById(R.id.medicament_tested_item_test);
      try {
        testSpinner.setSelection(item.getTest().ordinal());
      } catch (Exception e) {
      }
    }
    setDirtyMedicamentsTested(false);
  }

  /**
   * Reads the rows in container order. The spinner position maps back to TestType by index,
   * mirroring the ordinal used when loading; any exception leaves the test unset. Every item is
   * marked enabled, and the date is parsed from the field's text.
   */
  @Override public List<MedicamentTestedViewModel> getMedicaments() {
    List<MedicamentTestedViewModel> medicamentList = new ArrayList<>();
    int len = mMedicamentsContainer.getChildCount();
    for (int i = 0; i < len; i++) {
      MedicamentTestedViewModel item = new MedicamentTestedViewModel();
      View child = mMedicamentsContainer.getChildAt(i);
      EditText tv = (EditText) child.findViewById(R.id.medicament_tested_item_name);
      item.setName(tv.getText().toString());
      Spinner testSpinner = (Spinner) child.findViewById(R.id.medicament_tested_item_test);
      try {
        item.setTest(MedicamentTestedEntity.TestType.values()[testSpinner.getSelectedItemPosition()]);
      } catch (Exception e) {
      }
      EditText tv1 = (EditText) child.findViewById(R.id.medicament_tested_item_date);
      item.setTestDate(DateUtils.getDateFromString(tv1.getText().toString(), R.string.dateFormat));
      item.setEnabled(true);
      medicamentList.add(item);
    }
    return medicamentList;
  }
}
