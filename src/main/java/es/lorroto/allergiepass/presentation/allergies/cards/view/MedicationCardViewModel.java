/*
 * Holds the three pieces of data that one medication card shows: a medicament list, a tested
 * medicament list and a storage text. It reports MEDICATION as its type, and MedicamentsCardView
 * casts it back in setData. The lists are stored by reference, and any field may be null; the card
 * treats a null list like an empty one.
 */
package es.lorroto.allergiepass.presentation.allergies.cards.view;

import es.lorroto.allergiepass.data.jsonentity.MedicamentEntity;
import es.lorroto.allergiepass.data.jsonentity.MedicamentTestedEntity;

import java.util.List;

public class MedicationCardViewModel implements RecyclerViewItemModel {
    private List<MedicamentEntity> medicamentList;
    private List<MedicamentTestedEntity> testedMedicamentList;
    private String medicamentStorage;

    /**
     * Leaves all three fields null until the setters are called.
     */
    public MedicationCardViewModel(){}

    public MedicationCardViewModel(List<MedicamentEntity> medicamentList, List<MedicamentTestedEntity> testedMedicamentList, String medicamentStorage) {
        this.medicamentList = medicamentList;
        this.testedMedicamentList = testedMedicamentList;
        this.medicamentStorage = medicamentStorage;
    }


    @Override
    public RecyclerViewItemType getType() {
        // The same constant for every instance, which tells this model apart from other row
        // models.
        return RecyclerViewItemType.MEDICATION;
    }


    public List<MedicamentEntity> getMedicamentList() {
        return medicamentList;
    }

    public void setMedicamentList(List<MedicamentEntity> medicamentList) {
        this.medicamentList = medicamentList;
    }

    public List<MedicamentTestedEntity> getTestedMedicamentList() {
        return testedMedicamentList;
    }

    public void setTestedMedicamentList(List<MedicamentTestedEntity> testedMedicamentList) {
        this.testedMedicamentList = testedMedicamentList;
    }

    public String getMedicamentStorage() {
        return medicamentStorage;
    }

    public void setMedicamentStorage(String medicamentStorage) {
        this.medicamentStorage = medicamentStorage;
    }
}
