/*
 * Holds process-wide static selection state: one doctor UUID and a set of allergy UUIDs. Callers
 * select or deselect allergies and set the doctor, then read both back. clearSelection resets both
 * parts at once.
 */
package es.lorroto.allergiepass.domain.model;

import java.util.HashSet;
import java.util.Set;

public class SelectedValidationData {

    private static String selectedDoctor;
    /**
     * Shared by every caller; being a HashSet, selecting the same UUID twice keeps one entry.
     */
    private static Set<String> selectedAllergies = new HashSet<>();

    public static boolean selectAllergy(String allergyUuid) {
        selectedAllergies.add(allergyUuid);
        // Reports true after adding, including when the UUID was already selected.
        return selectedAllergies.contains(allergyUuid);
    }

    public static boolean deselectAllergy(String allergyUuid) {
        selectedAllergies.remove(allergyUuid);
        return !selectedAllergies.contains(allergyUuid);
    }

    public static void clearSelection() {
        clearSelectedAllergies();
        clearSelectedDoctor();
    }

    public static void clearSelectedDoctor() {
        selectedDoctor = null;
    }

    /**
     * Empties the old set and then swaps in a new one, so a reference taken earlier from
     * getSelectedAllergies ends up empty and no longer tracks new selections.
     */
    public static void clearSelectedAllergies() {
        selectedAllergies.clear();
        selectedAllergies = null;
        selectedAllergies = new HashSet<>();
    }

    public static Set<String> getSelectedAllergies() {
        // Returns the live set, not a copy; changes made through it alter the shared selection.
        return selectedAllergies;
    }

    public static String getSelectedDoctorUuid() {
        return selectedDoctor;
    }

    public static void setSelectedDoctor(String selectedDoctor) {
        SelectedValidationData.selectedDoctor = selectedDoctor;
    }
}
