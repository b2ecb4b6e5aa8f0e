/*
 * Validation card model for one allergy entity whose item type is ALLERGY_REVOCATION; the entity
 * is stored in the inherited allergy field.
 */
package es.lorroto.allergiepass.presentation.allergies.cards.view;

import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;

public class AllergyRevocationCardViewModel extends AllergyValidationCardViewModel {
    public AllergyRevocationCardViewModel(AllergyEntity entity) {
        this.allergy = entity;
    }
    @Override
    public RecyclerViewItemType getType() {
        return RecyclerViewItemType.ALLERGY_REVOCATION;
    }
}
