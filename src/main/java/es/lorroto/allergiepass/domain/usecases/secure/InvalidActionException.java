package es.lorroto.allergiepass.domain.usecases.secure;

/**
 * For api statuses other than 0 (success) that are not handled otherwise
 */
public class InvalidActionException extends Throwable {
}
