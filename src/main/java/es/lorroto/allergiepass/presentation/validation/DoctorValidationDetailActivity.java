/*
 * Reuses the doctor list as a picker for validation. Each item gets an edit action, and choosing a
 * doctor stores that doctor in the validation selection and returns RESULT_OK to the caller. The
 * edit action opens the doctor's data screen and leaves this list open.
 */
package es.lorroto.allergiepass.presentation.validation;

import android.os.Bundle;

import es.lorroto.allergiepass.data.jsonentity.DoctorEntity;
import es.lorroto.allergiepass.domain.usecases.validation.ValidationDataSelection;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItem;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.doctor.DoctorListActivity;
import es.lorroto.allergiepass.presentation.doctor.view.DoctorItemViewModel;

public class DoctorValidationDetailActivity extends DoctorListActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Turns on the per-item edit action, so the list can raise ACTION_DOCTOR_EDIT.
        getPresenter().showEditAction(true);
    }

    @Override
    public void onClickListener(String action, RecyclerViewItem view) {
        RecyclerViewItemModel data = view.getData();
        // The cast runs before the switch, so every click delivered here must carry a
        // DoctorItemViewModel, even for actions that are ignored.
        final DoctorEntity doctor = ((DoctorItemViewModel) data).getDoctorEntity();

        switch (action) {
            case "ACTION_DOCTOR_SELECT":

                // The chosen doctor is recorded through a new ValidationDataSelection before the
                // result is set and the screen closes.
                new ValidationDataSelection().selectDoctor(doctor);

                setResult(RESULT_OK);
                finish();
                break;

            case "ACTION_DOCTOR_EDIT":
                getNavigator().openDoctorData(doctor.getUuid());
                break;

            // Unknown actions are ignored here and are not passed to the parent.
            default:
                break;
        }
    }
}
