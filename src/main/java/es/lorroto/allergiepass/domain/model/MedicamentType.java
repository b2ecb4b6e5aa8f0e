/*
 * Medicament kinds; names must match uppercased entity strings, which MedicamentMapper parses with
 * valueOf.
 */
package es.lorroto.allergiepass.domain.model;

public enum MedicamentType {
    ANTIHISTAMINE, CORTICOSTEROID, ADRENALINE, SPRAY
}
