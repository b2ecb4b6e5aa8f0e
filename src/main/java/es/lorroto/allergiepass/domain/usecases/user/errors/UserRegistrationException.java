/*
 * A checked exception with no message, cause or fields of its own.
 */
package es.lorroto.allergiepass.domain.usecases.user.errors;

public class UserRegistrationException extends Exception {
}
