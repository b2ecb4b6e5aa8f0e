/*
 * Unchecked exception that LocalStorage.writeData throws when it is given no user entity; the
 * constructors forward message and cause to RuntimeException.
 */
package es.lorroto.allergiepass.data.localstorage;

public class UserNotSelectedException extends RuntimeException {
    public UserNotSelectedException() {
    }

    public UserNotSelectedException(String detailMessage) {
        super(detailMessage);
    }

    public UserNotSelectedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public UserNotSelectedException(Throwable throwable) {
        super(throwable);
    }
}
