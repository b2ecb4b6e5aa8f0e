/*
 * Kinds of list row; each row model reports one, and MedicationCardViewModel reports MEDICATION.
 */
package es.lorroto.allergiepass.presentation.allergies.cards.view;

public enum RecyclerViewItemType{
    ALLERGY_CARD,
    MEDICATION,
    ALLERGY_VALIDATION,
    ALLERGY_REVOCATION,
    EXPLANDABLE_TEXT,
    EXPANDABLE_CARD,
    BUTTON,
    HISTORY_ENTRY,
    DOCTOR_SEARCH_RESULT,
    DOCTOR
}
