/*
 * Checked exception for a user that is not registered. It offers the standard message and cause
 * constructors of Exception.
 */
package es.lorroto.allergiepass.data.localstorage;

public class UserNotRegistered extends Exception {
    public UserNotRegistered() {
    }

    public UserNotRegistered(String detailMessage) {
        super(detailMessage);
    }

    public UserNotRegistered(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public UserNotRegistered(Throwable throwable) {
        super(throwable);
    }
}
