package es.lorroto.allergiepass.domain.usecases.secure;

/**
 * Request Status was 2
 */
public class TokenExpiredException extends Throwable {
}
