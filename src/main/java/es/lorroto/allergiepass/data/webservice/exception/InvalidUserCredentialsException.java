/*
 * Throwable, not a RuntimeException, that UserModel emits through Observable.error for empty
 * credentials or a failed password encryption.
 */
package es.lorroto.allergiepass.data.webservice.exception;

public class InvalidUserCredentialsException extends Throwable {

    public InvalidUserCredentialsException() {
    }

    public InvalidUserCredentialsException(String detailMessage) {
        super(detailMessage);
    }

    public InvalidUserCredentialsException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
