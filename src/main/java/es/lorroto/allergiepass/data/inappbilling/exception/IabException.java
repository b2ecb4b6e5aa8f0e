/*
 * Checked exception for in-app billing failures, with a message and an optional cause.
 */
package es.lorroto.allergiepass.data.inappbilling.exception;

public class IabException extends Exception {

    public IabException(String message) {
        super(message);
    }

    public IabException(String message, Throwable cause) {
        super(message, cause);
    }
}
