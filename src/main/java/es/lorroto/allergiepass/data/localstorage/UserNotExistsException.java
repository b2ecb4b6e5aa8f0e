/*
 * Unchecked exception that LocalStorage.getUser throws when a local user row is missing or cannot
 * be read; the constructors pass message and cause through.
 */
package es.lorroto.allergiepass.data.localstorage;

public class UserNotExistsException extends RuntimeException {

    public UserNotExistsException() {
    }

    public UserNotExistsException(String detailMessage) {
        super(detailMessage);
    }

    public UserNotExistsException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public UserNotExistsException(Throwable throwable) {
        super(throwable);
    }
}
