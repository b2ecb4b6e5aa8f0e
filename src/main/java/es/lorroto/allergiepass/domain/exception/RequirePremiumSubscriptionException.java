/*
 * Unchecked exception with no fields or constructors of its own.
 */
package es.lorroto.allergiepass.domain.exception;

public class RequirePremiumSubscriptionException extends RuntimeException {
}
