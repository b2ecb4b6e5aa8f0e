/*
 * Dosage units. MedicamentMapper maps these to and from MedicamentEntity.UnityTypeEntity by
 * ordinal, so both must keep the same order.
 */
package es.lorroto.allergiepass.domain.model;

public enum MedicamentUnitType {
    TABLETS, DROPS, CAPSULES, DRAGEES
}
