package es.lorroto.allergiepass.domain;

import android.text.TextUtils;

import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.jsonentity.History;
import es.lorroto.allergiepass.data.jsonentity.validation.Validation;
import es.lorroto.allergiepass.data.jsonentity.validation.ValidationItem;
import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.domain.exception.RequirePremiumSubscriptionException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Allergies of one local user, or of the selected user when no id is given, keyed by unique
 * identifier. Deletion only sets the deleted flag, so entries stay in the stored list.
 */
public class AllergyModel extends Model<String, AllergyEntity> {

    public AllergyModel() {
        super();
    }

    public AllergyModel(Long localUserId) {
        super(localUserId);
    }

    /**
     * Retorna el número de elementos no borrados
     */
    @Override
    public int getCount() {
        int count = 0;
        for (AllergyEntity entity : getAll()) {
            // A null deleted flag counts as not deleted.
            if (entity.getDeleted() == null || !entity.getDeleted())
                count++;
        }

        return count;
    }

    /**
     * Retorna el elemento por ID
     */
    @Override
    public AllergyEntity getByKey(String uuid) {
        if (!TextUtils.isEmpty(uuid)) {
            for (AllergyEntity allergy : getAll()) {
                // Every stored allergy is expected to have an identifier; soft-deleted allergies
                // are still returned.
                if (allergy.getUniqueIdentifier().equals(uuid)) {
                    return allergy;
                }
            }
        }

        return null;
    }

    /**
     * Obtiene el listado de todos los elementos
     */
    @Override
    public Collection<AllergyEntity> getAll() {
        // Get or Create a Collection
        if (getData().getUserData().getAllergies() == null)
            getData().getUserData().setAllergies(new ArrayList<AllergyEntity>());

        // Get collection
        List<AllergyEntity> allergyList = getData().getUserData().getAllergies();

        // Add current Allergy Validation Status
        for (int i = 0; i < allergyList.size(); i++)
            allergyList.set(i, setValidation(allergyList.get(i)));

        // This is the live stored list with validation flags freshly applied, so changes to it
        // change the user data that the next save writes.
        return allergyList;
    }

    /**
     * Permite guardar una colección de elementos
     */
    @Override
    protected LocalUserEntity save(Collection<AllergyEntity> values) {

        // Save to data storage
        getData().getUserData().setAllergies((List<AllergyEntity>) values);

        // The cast requires the collection to be a List, otherwise a ClassCastException is thrown.
        return save(getData());
    }

    /**
     * Permite añadir o actualizar un elemento
     */
    @Override
    public AllergyEntity addOrUpdate(AllergyEntity item) {

        // Add or Update data
        AllergyEntity allergy = addOrUpdateData(item);

        // Save data
        save(getData());

        // The returned entity may carry a new identifier and cleared flags when the stored one was
        // already validated.
        return allergy;
    }

    /**
     * Permite añadir o actualizar una colección de elementos
     */
    @Override
    public Collection<AllergyEntity> addOrUpdateAll(Collection<AllergyEntity> values) {

        // Add or Update collection
        for (AllergyEntity item : values) {
            // Each item is merged and gets its own history entry, but the data is written only
            // once, after all items.
            addOrUpdateData(item);
        }

        // Save data
        save(getData());

        return getAll();
    }

    /**
     * Permite borrar un elemento por ID
     */
    @Override
    public Boolean deleteByKey(String uuid) {

        boolean deleted = false;
        if (!TextUtils.isEmpty(uuid)) {
            for (AllergyEntity allergy : getAll()) {
                if (uuid.equals(allergy.getUniqueIdentifier())) {
                    // Soft delete: the allergy stays in the list with its flag set.
                    allergy.setDeleted(true);
                    History history = new History<>(null, allergy);
                    history.setType(History.EventType.DELETION);
                    getData().getUserData().getHistoryList().add(history);
                    deleted = true;
                    break;
                }
            }
        }

        // Save data
        if(deleted) {
            save(getData());
        }

        return deleted;
    }

    /**
     * Permite borrar todos los elementos
     */
    @Override
    public Boolean deleteAll() {
        if (getAll().size() > 0) {
            for (AllergyEntity allergy : getAll()) {
                allergy.setDeleted(true);
            }
            save(getData());
        }

        return getCount() == 0;
    }

    /**
     * Establece el estado de validación de la alergia a partir de las validaciones terminadas
     */
    private AllergyEntity setValidation(AllergyEntity allergy) {
        // Recomputes the AHA, doctor and specialist flags from the user's finished validations.
        // The shared validation list is re-sorted in place on every call.
        if (getData().getValidations() != null && getData().getValidations().size() > 0) {

            // Order the list by response time asc, so later validations are applied last
            Collections.sort(getData().getValidations(), new Comparator<Validation>() {
                @Override
                public int compare(Validation lhs, Validation rhs) {
                    // Entries without a response time go to the end. Because the list is
                    // ascending, the latest finished validation of each type sets the flag last
                    // and wins.
                    return rhs.getResponseTime() == null ?
                            (lhs.getResponseTime() == null ? 0 : -1) : lhs.getResponseTime() == null ?
                            1 : lhs.getResponseTime().compareTo(rhs.getResponseTime());
                }
            });

            // Iterate over all validations
            for (Validation validation : getData().getValidations()) {

                // Check if the validation has content and finished, if it is not finished don't consider it
                if (validation.getItems() != null && validation.getItems().size() != 0 && validation.getResponseTime() != null
                        && validation.getStatus() != Validation.ValidationStatusType.IN_PROGRESS
                        && validation.getStatus() != Validation.ValidationStatusType.NOT_STARTED) {

                    // Any finished status other than OK sets the flag to false, clearing an
                    // earlier positive result of the same type.
                    boolean isValidated = false;
                    if(validation.getStatus() == Validation.ValidationStatusType.OK)
                        isValidated = true;

                    for (ValidationItem item : validation.getItems()) {
                        // An allergy without identifier never matches. Only the first matching
                        // item of a validation is used.
                        if (allergy.getUniqueIdentifier() != null && allergy.getUniqueIdentifier().equals(item.getUuid())) {
                            // Other validation types leave all flags unchanged.
                            switch (validation.getType()) {
                                case AHA:
                                    allergy.setAhaValidated(isValidated);
                                    break;
                                case DOCTOR:
                                    allergy.setDoctorValidated(isValidated);
                                    break;
                                case SPECIALIST:
                                    allergy.setSpecialistValidated(isValidated);
                                    break;
                            }

                            // A failed validation does not replace the stored validation, so it
                            // keeps the latest OK one.
                            if(isValidated) {
                                allergy.setValidation(validation);
                            }

                            break;
                        }
                    }

                }
            }
        }
        return allergy;
    }

    /**
     * Permite añadir o actualizar un elemento
     */
    private AllergyEntity addOrUpdateData(AllergyEntity allergy) {
        // Lookup relies on every stored allergy having a non-null identifier.
        List<AllergyEntity> allergyList = (List<AllergyEntity>) getAll();

        // Buscamos la alergia original para generar la historia
        AllergyEntity originalAllergy = null;
        for (int i = 0; i < allergyList.size(); i++) {
            if (allergyList.get(i).getUniqueIdentifier().equals(allergy.getUniqueIdentifier())) {
                originalAllergy = allergyList.get(i);
                // Only an unvalidated allergy is replaced in place. A validated one is left as it
                // was.
                if(!originalAllergy.isValidated())
                    allergyList.set(i, allergy);
                break;
            }
        }

        // Creamos nueva
        if (originalAllergy == null || originalAllergy.isValidated()) {
            // A validated allergy is never overwritten. The edit is appended as a new allergy with
            // a fresh identifier and all validation flags reset.
            allergy.setUniqueIdentifier(UUID.randomUUID().toString());

            allergy.setAhaValidated(false);
            allergy.setDoctorValidated(false);
            allergy.setSpecialistValidated(false);

            addAllergy(allergy);
        }

        // Create history
        History history = new History<>(originalAllergy, allergy);
        // The entry is skipped only for a modification whose changed-field list is null. It goes
        // to this model's user, whose data is written by the next save.
        if(history.getType() != History.EventType.MODIFICATION || history.getModifiedFields() != null)
            getData().getUserData().getHistoryList().add(history);

        return allergy;
    }

    /**
     * Añade una alergia teniendo en cuenta que el usuario pueda tener un modelo premium
     */
    private void addAllergy(AllergyEntity allergy) {
        // Check can add allergy use case
        if (!canAddAllergyUseCase()) {
            // No throws clause is declared, so this propagates unchecked out of addOrUpdate and
            // addOrUpdateAll before anything is saved.
            throw new RequirePremiumSubscriptionException();
        } else {
            // Do allergy adding
            getAll().add(allergy);
        }
    }

    /**
     * Retorna si el usuario puede añadir una nueva alergia
     */
    private boolean canAddAllergyUseCase() {
        return true;
    }

}
