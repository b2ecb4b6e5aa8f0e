/*
 * Thin instance wrapper over the static SelectedValidationData store, which holds the chosen
 * doctor uuid and the set of chosen allergy identifiers. Because that state is static, all
 * instances share it, so ValidationFunctions sees selections made here through its own separate
 * instance.
 */
package es.lorroto.allergiepass.domain.usecases.validation;

import android.text.TextUtils;

import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.jsonentity.DoctorEntity;
import es.lorroto.allergiepass.domain.model.SelectedValidationData;

import java.util.Set;

public class ValidationDataSelection {

    public void clear(){
        SelectedValidationData.clearSelection();
    }

    /* DOCTOR SELECTION*/
    public boolean selectDoctor(DoctorEntity doctorEntity) {
        // A null doctor or one with an empty uuid leaves the current choice untouched and returns
        // false.
        if (doctorEntity!=null && !TextUtils.isEmpty(doctorEntity.getUuid())) {
            SelectedValidationData.setSelectedDoctor(doctorEntity.getUuid());
            return true;
        }

        return false;
    }

    public String getSelectedDoctorUuid() {
        return SelectedValidationData.getSelectedDoctorUuid();
    }

    public void cleanDoctor() {
        SelectedValidationData.clearSelectedDoctor();
    }

    /* ALLERGIES SELECTION */
    public boolean selectAllergy(AllergyEntity allergy) {
        if (allergy!=null && !TextUtils.isEmpty(allergy.getUniqueIdentifier())) {
            try {
                // Returns the store's own result; an exception is logged and reported as false,
                // the same as a null allergy or an empty identifier.
                return SelectedValidationData.selectAllergy(allergy.getUniqueIdentifier());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public boolean deselectAllergy(AllergyEntity allergy) {
        if (allergy!=null && !TextUtils.isEmpty(allergy.getUniqueIdentifier())) {
            try {
                return SelectedValidationData.deselectAllergy(allergy.getUniqueIdentifier());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public Set<String> getSelectedAllergiesUuids() {
        return SelectedValidationData.getSelectedAllergies();
    }

    public void clearAllergies() {
        try {
            // Exceptions from the store are logged and swallowed, so the caller gets no signal of
            // failure.
            SelectedValidationData.clearSelectedAllergies();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSelectedAllergy(AllergyEntity allergy) {
        if (allergy!=null && !TextUtils.isEmpty(allergy.getUniqueIdentifier())) {
            // Membership is checked by unique identifier, so two entity objects with the same
            // identifier count as one selection.
            return SelectedValidationData.getSelectedAllergies().contains(allergy.getUniqueIdentifier());
        }

        return false;
    }
}
