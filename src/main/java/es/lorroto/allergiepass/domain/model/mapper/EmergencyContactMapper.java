/*
 * Converts emergency contacts between the JSON entity and the view model, in both directions. Each
 * method returns null for null input. Otherwise it copies first name, last name and phone as they
 * are. Relationship is left unset when the source has none.
 */
package es.lorroto.allergiepass.domain.model.mapper;

import es.lorroto.allergiepass.data.jsonentity.EmergencyContactEntity;
import es.lorroto.allergiepass.domain.model.RelationshipType;
import es.lorroto.allergiepass.presentation.viewmodel.EmergencyContactViewModel;

public class EmergencyContactMapper {

    public EmergencyContactMapper() {
    }

    public EmergencyContactViewModel transformEntity(EmergencyContactEntity entity) {

        EmergencyContactViewModel model = null;

        if (entity == null) {
            model = null;
        } else {

            model = new EmergencyContactViewModel();

            model.setFirstName(entity.getFirstName());
            model.setLastName(entity.getLastName());
            model.setPhone(entity.getPhone());
            if (entity.getRelationship() != null) {
                // Maps by ordinal, so the entity's relationship enum and RelationshipType must
                // list values in the same order. For example, ordinal 2 becomes FRIEND. An entity
                // value past OTHER's position would throw ArrayIndexOutOfBoundsException.
                model.setRelationship(RelationshipType.values()[entity.getRelationship().ordinal()]);
            }
        }

        return model;
    }

    public EmergencyContactEntity transformViewModel(EmergencyContactViewModel model) {

        EmergencyContactEntity entity = null;

        if (model == null) {
            entity = null;
        } else {

            entity = new EmergencyContactEntity();

            entity.setFirstName(model.getFirstName());
            entity.setLastName(model.getLastName());
            entity.setPhone(model.getPhone());
            if (model.getRelationship() != null) {
                // Reverse ordinal lookup: PARTNER at ordinal 3 becomes the entity constant at
                // position 3.
                entity.setRelationship(EmergencyContactEntity.RelationshipTypeEntity.values()[model.getRelationship().ordinal()]);
            }

        }

        return entity;
    }
}
