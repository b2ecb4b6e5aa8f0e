/*
 * Registers an email and password with the remote service. execute first asks
 * IsRegistrationCompleted about the email. An OK status fails with UserAlreadyRegisteredException,
 * built from the second value of the returned pair. Any other status goes on to register. register
 * passes the pair through UserModel's validation and encryptPassword stages, sends the result with
 * APIClient.registerUser, and emits the server's status or an error.
 */
package es.lorroto.allergiepass.domain.usecases.user;

import android.support.v4.util.Pair;

import es.lorroto.allergiepass.data.jsonentity.JsonResponse;
import es.lorroto.allergiepass.data.jsonentity.JsonResponse.StatusType;
import es.lorroto.allergiepass.data.webservice.APIClient;
import es.lorroto.allergiepass.domain.UserModel;
import es.lorroto.allergiepass.domain.usecases.user.errors.UserAlreadyRegisteredException;

import java.io.IOException;

import rx.Observable;
import rx.functions.Func1;

public class RemoteRegisterInteractor {
    public static final String TAG = RemoteRegisterInteractor.class.getSimpleName();

    public Observable<StatusType> execute(final String email, final String password) {
        return new IsRegistrationCompleted()
                .getObservable(email)
                .flatMap(new Func1<Pair<StatusType, String>, Observable<StatusType>>() {
                    @Override
                    public Observable<StatusType> call(Pair<StatusType, String> responseType) {
                        // Only an OK status stops registration. Any other status, including a null
                        // one, goes on to register.
                        if (responseType.first == StatusType.OK)
                            return Observable.error(new UserAlreadyRegisteredException(responseType.second));
                        else
                            return RemoteRegisterInteractor.this.register(email, password)
                                    .map(new Func1<StatusType, StatusType>() {
                                        @Override
                                        public StatusType call(StatusType serverResponse) {
                                            // transform server response into
                                            // a local defined response

                                            if (serverResponse == StatusType.ALREADY_REGISTERED)
                                                return StatusType.PROCESS_NOT_FINISHED;
                                            return serverResponse;
                                        }
                                    });
                    }
                });
    }

    /**
     * Unlike login, encryptPassword is called here without a user id. The result emits one
     * StatusType or fails.
     */
    public Observable<StatusType> register(String email, String password) {
        return Observable.just(new Pair<>(email, password))
                .flatMap(UserModel.validateCredentials())
                .flatMap(UserModel.encryptPassword())
                .flatMap(new Func1<Pair<String, String>, Observable<StatusType>>() {
                    @Override
                    public Observable<StatusType> call(Pair<String, String> arg) {
                        String eEmail = arg.first;
                        String ePassword = arg.second;
                        Observable<StatusType> observable;

                        JsonResponse response = null;

                        try {
                            // This is a blocking call on the subscribing thread. An IOException is
                            // only printed, so it surfaces as the "empty response status" error
                            // below.
                            response = new APIClient().registerUser(eEmail, ePassword);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (response != null && response.getStatus() != null) {
                            // The exception carries the transformed email eEmail, not the address
                            // the caller passed in.
                            if (response.getStatus() == StatusType.ALREADY_REGISTERED) {
                                observable = Observable.error(new UserAlreadyRegisteredException(eEmail));
                            } else {
                                // Every status other than ALREADY_REGISTERED is emitted as a
                                // value, including failure statuses. Callers must check the
                                // emitted status themselves.
                                observable = Observable.just(response.getStatus());
                            }
                        } else {
                            // Covers both a missing response and a response without a status.
                            observable = Observable.error(new Exception("empty response status"));
                        }
                        return observable;
                    }
                });
    }

}
