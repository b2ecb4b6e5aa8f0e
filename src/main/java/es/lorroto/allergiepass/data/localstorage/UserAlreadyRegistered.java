/*
 * Checked exception for a user that is already registered. Its four constructors pass an optional
 * message and cause straight to Exception.
 */
package es.lorroto.allergiepass.data.localstorage;

public class UserAlreadyRegistered extends Exception {
    public UserAlreadyRegistered() {
    }

    public UserAlreadyRegistered(String detailMessage) {
        super(detailMessage);
    }

    public UserAlreadyRegistered(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public UserAlreadyRegistered(Throwable throwable) {
        super(throwable);
    }
}
