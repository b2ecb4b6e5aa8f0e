/*
 * Asks the API whether registration for an email is complete. getObservable reduces the answer to
 * a pair of status and remote id, and isRegistered reduces that pair further to a yes or no.
 */
package es.lorroto.allergiepass.domain.usecases.user;

import android.support.v4.util.Pair;

import es.lorroto.allergiepass.data.jsonentity.JsonResponse;
import es.lorroto.allergiepass.data.webservice.APIClient;
import es.lorroto.allergiepass.data.webservice.exception.ApassException;

import rx.Observable;
import rx.functions.Func1;

public class IsRegistrationCompleted {

    /**
     * Returns  a Pair with the StatusType of the response and remoteId associated with the given email
     *
     * @param email email of the user to check
     * @return Observable that emits the status and the remote id
     */
    public Observable<Pair<JsonResponse.StatusType, String>> getObservable(String email) {
        return Observable.just(email)
                .flatMap(new Func1<String, Observable<Pair<JsonResponse.StatusType, String>>>() {
                    @Override
                    public Observable<Pair<JsonResponse.StatusType, String>> call(String s) {
                        try {
                            // The captured email is used here, and it is the same value as s. Any
                            // exception, network ones included, is wrapped in an ApassException
                            // with status ERROR.
                            JsonResponse response = new APIClient().isUserRegistrationComplete(email);
                            if (response != null) {
                                JsonResponse.StatusType statusType = response.getStatus();
                                // A response without a status counts as OK, and the pair's second
                                // value may still be null.
                                if (statusType == null) {
                                    statusType = JsonResponse.StatusType.OK;
                                }
                                return Observable.just(new Pair<>(statusType, response.getUserId()));
                            }
                        } catch (Exception e) {
                            return Observable.error(new ApassException(JsonResponse.StatusType.ERROR, e));
                        }
                        // A null response also ends in an ERROR ApassException, but one without a
                        // cause.
                        return Observable.error(new ApassException(JsonResponse.StatusType.ERROR));
                    }
                });
    }

    public Observable<Boolean> isRegistered(String email) {
        return getObservable(email)
                .flatMap(new Func1<Pair<JsonResponse.StatusType, String>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Pair<JsonResponse.StatusType, String> pair) {
                        // Any status other than OK gives false. Errors from getObservable are
                        // passed on as errors rather than turned into false.
                        return Observable.just(pair.first == JsonResponse.StatusType.OK);
                    }
                });
    }
}
