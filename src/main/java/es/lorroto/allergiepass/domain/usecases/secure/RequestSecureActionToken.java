/*
 * Asks the server to send the confirmation email for a password change, email change or account
 * deletion; that email carries the token ConfirmSecureAction needs. Each public method only
 * chooses the action type. getObservable loads the local user list, finds the user with the given
 * remote id, sends the request, and turns the response status into true or an error.
 */
package es.lorroto.allergiepass.domain.usecases.secure;

import es.lorroto.allergiepass.data.jsonentity.weather.StatusResponse;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.data.webservice.APIClient;
import es.lorroto.allergiepass.domain.model.SecureActionType;
import es.lorroto.allergiepass.domain.usecases.user.GetUserList;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RequestSecureActionToken {

    public Observable<Boolean> passwordChange(String userId){
        return getObservable(userId, SecureActionType.passwordChange);
    }

    public Observable<Boolean> emailChange(String userId){
        return getObservable(userId, SecureActionType.emailChange);
    }

    public Observable<Boolean> deleteUser(String userId){
        return getObservable(userId, SecureActionType.deleteUser);
    }

    /**
     * The local user found by the lookup is not passed to the API. The request goes out for userId
     * even when the lookup emits null.
     */
    private Observable<Boolean> getObservable(String userId, final SecureActionType actionType) {
        return new GetUserList()
                .getObservable()
                .flatMap(finUserByRemoteId(userId))
                .flatMap(sendSecureActionRequest(userId, actionType))
                .flatMap(checkStatusResponse());
    }

    /**
     * select the locally saved user entity matching the given remote id
     * @param userId remote id of the user to match
     * @return Observable that emits a LocalUserEntity, or null if none matches
     */
    private static Func1<List<LocalUserEntity>, Observable<LocalUserEntity>> finUserByRemoteId(final String userId) {
        // The loop returns on the first match, so with duplicate remote ids the earlier list entry
        // wins.
        return new Func1<List<LocalUserEntity>, Observable<LocalUserEntity>>() {
            @Override
            public Observable<LocalUserEntity> call(List<LocalUserEntity> localUserEntities) {
                for (LocalUserEntity localUserEntity : localUserEntities) {
                    if(userId.equals(localUserEntity.getRemoteId())){
                        return Observable.just(localUserEntity);
                    }
                }
                return Observable.just(null);
            }
        };
    }

    private Func1<LocalUserEntity, Observable<StatusResponse>> sendSecureActionRequest(final String userId,
                                                                 final SecureActionType actionType) {
        return new Func1<LocalUserEntity, Observable<StatusResponse>>() {
            @Override
            public Observable<StatusResponse> call(LocalUserEntity localUserEntity) {
                StatusResponse status;
                try {
                    // The call is synchronous, and an IOException ends the stream with that error
                    // instead of producing a status.
                    status = new APIClient().requestSecureActionEmail(actionType, userId);
                } catch (IOException e) {
                    return Observable.error(e);
                }
                return Observable.just(status);
            }
        };
    }

    private Func1<StatusResponse, Observable<Boolean>> checkStatusResponse() {
        return new Func1<StatusResponse, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(StatusResponse statusResponse) {
                // Only status 0 counts as success and emits true. Every other status, 2 included,
                // ends with InvalidActionException, whereas ConfirmSecureAction reports 2 as an
                // expired token.
                switch (statusResponse.getStatus()){
                    case 0:
                        return Observable.just(true);
                    default:
                        return Observable.error(new InvalidActionException());
                }
            }
        };
    }


}
