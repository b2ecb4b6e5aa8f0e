/*
 * Builds the validation request body from a stored user and the current selection. The returned
 * function keeps each allergy that is both not deleted and selected in ValidationDataSelection. It
 * looks up the selected doctor among the user's doctors. It then packs the user's remote id, that
 * doctor and the kept allergy items into a ValidationRequestEntity. Both token requests use it as
 * their map step.
 */
package es.lorroto.allergiepass.domain.usecases.validation;

import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.jsonentity.DoctorEntity;
import es.lorroto.allergiepass.data.jsonentity.validation.ValidationItem;
import es.lorroto.allergiepass.data.jsonentity.validation.ValidationRequestEntity;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.domain.DoctorModel;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class ValidationFunctions {
    public static Func1<LocalUserEntity, ValidationRequestEntity> getDataToValidate() {
        return new Func1<LocalUserEntity, ValidationRequestEntity>() {
                    @Override
                    public ValidationRequestEntity call(LocalUserEntity localUserEntity) {
                        final ValidationDataSelection validationDataSelection = new ValidationDataSelection();
                        final List<ValidationItem> validationItemList = new ArrayList<ValidationItem>();
                        // The allergy list is iterated without a null check, so the user data must
                        // carry a list; an empty list yields a request with no items.
                        for (AllergyEntity allergy : localUserEntity.getUserData().getAllergies()) {

                            // A null deleted flag counts as not deleted here, so such an allergy
                            // is kept if it is selected.
                            if (allergy.getDeleted()!= null && allergy.getDeleted() ) {
                                continue;
                            }

                            if (!validationDataSelection.isSelectedAllergy(allergy)) {
                                continue;
                            }
                            validationItemList.add(new ValidationItem(allergy));
                        }

                        String selectedDoctorUuid = validationDataSelection.getSelectedDoctorUuid();
                        DoctorEntity selectedDoctor = new DoctorModel(localUserEntity.getLocalId()).getByKey(selectedDoctorUuid);
                        return new ValidationRequestEntity(
                                localUserEntity.getRemoteId(),
                                selectedDoctor, validationItemList);
                    }
                };
    }
}
