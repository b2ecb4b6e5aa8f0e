/*
 * Relationship kinds. EmergencyContactMapper maps these by ordinal, so their order matters.
 */
package es.lorroto.allergiepass.domain.model;

public enum RelationshipType {
    FATHER, MOTHER, FRIEND, PARTNER, OTHER
}
