/*
 * Holds the state that one AllergyValidationCardView renders: the allergy, whether the card shows
 * the doctor-selection switch instead of the edit button, and the initial checked state of that
 * switch. getType reports ALLERGY_VALIDATION. The no-argument constructor leaves allergy null, so
 * setAllergy must run before the model is bound.
 */
package es.lorroto.allergiepass.presentation.allergies.cards.view;

import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;

/**
 * View model of an allergy card.
 */
public class AllergyValidationCardViewModel implements RecyclerViewItemModel {

    private boolean showDoctorSelection;
    private boolean selectedByDoctor;
    protected AllergyEntity allergy;

    public AllergyValidationCardViewModel() {
    }

    public AllergyValidationCardViewModel(AllergyEntity allergy) {
        this.allergy = allergy;
    }

    public boolean isSelectedByDoctor() {
        return selectedByDoctor;
    }

    public void setSelectedByDoctor(boolean selectedByDoctor) {
        this.selectedByDoctor = selectedByDoctor;
    }

    public AllergyEntity getAllergy() {
        return allergy;
    }

    public void setAllergy(AllergyEntity allergy) {
        this.allergy = allergy;
    }

    @Override
    public RecyclerViewItemType getType() {
        return RecyclerViewItemType.ALLERGY_VALIDATION;
    }

    public boolean isShowDoctorSelection() {
        return showDoctorSelection;
    }

    public void setShowDoctorSelection(boolean showDoctorSelection) {
        this.showDoctorSelection = showDoctorSelection;
    }
}
