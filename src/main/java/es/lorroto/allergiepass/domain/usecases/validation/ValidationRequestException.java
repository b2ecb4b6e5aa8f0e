/*
 * Checked error emitted when the server returns no validation id.
 */
package es.lorroto.allergiepass.domain.usecases.validation;

public class ValidationRequestException extends Throwable {
}
