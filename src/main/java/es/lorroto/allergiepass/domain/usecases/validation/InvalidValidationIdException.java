/*
 * Unchecked error emitted when a status check reports the validation id as not valid.
 */
package es.lorroto.allergiepass.domain.usecases.validation;

public class InvalidValidationIdException extends RuntimeException {
}
