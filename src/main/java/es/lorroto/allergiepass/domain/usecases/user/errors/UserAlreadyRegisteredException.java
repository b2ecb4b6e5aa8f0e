/*
 * Registration error that carries the remote user id given at construction, readable through
 * getRemoteUserId.
 */
package es.lorroto.allergiepass.domain.usecases.user.errors;

public class UserAlreadyRegisteredException extends UserRegistrationException {

    private final String remoteUserId;

    public UserAlreadyRegisteredException(String userId) {
        this.remoteUserId = userId;
    }

    public String getRemoteUserId(){
        return this.remoteUserId;
    }
}
