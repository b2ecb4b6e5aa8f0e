package es.lorroto.allergiepass.data.localstorage;

/**
 * The user is registered, so its data can only be read with its password.
 */
public class UserCredentialsException extends RuntimeException {

    private final Long userId;
    private final String userName;

    public UserCredentialsException(Long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
