/*
 * Emits the remote user id returned for an email, making the API call when the single email value
 * is emitted to flatMap.
 */
package es.lorroto.allergiepass.domain.usecases.user;

import es.lorroto.allergiepass.data.jsonentity.JsonResponse;
import es.lorroto.allergiepass.data.webservice.APIClient;

import rx.Observable;
import rx.functions.Func1;

/**
 * Asks the API for the remote user id registered with the given email
 */
public class IsUserRegistrationComplete {

    public Observable<String> getObservable(String email) {
        return Observable.just(email)
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        APIClient client = new APIClient();
                        String returned = null;
                        try {
                            JsonResponse jsonResp = client.isUserRegistrationComplete(email);
                            if (jsonResp != null) { // IF IT IS complete: response should contain user id
                                returned = jsonResp.getUserId();
                            }
                        } catch (Exception e) {
                            return Observable.error(e);
                        }
                        // A null response or a missing id is not an error here: null is emitted.
                        // Only an exception ends the stream with an error, unlike RemoteGetUserId,
                        // which fails when no id comes back.
                        return Observable.just(returned);
                    }
                });
    }
}
