/*
 * Fixed set of gender values, with UNKNOWN as a third option.
 */
package es.lorroto.allergiepass.domain.model;

public enum GenderType {
    MALE, FEMALE, UNKNOWN
}
