/*
 * Checks with the web service whether a validation has completed and reports the answer as a
 * one-item Observable. The server status decides the result: OK emits true. Every other status, a
 * missing response and a network failure each end the stream with an error, so false is never
 * emitted.
 */
package es.lorroto.allergiepass.domain.usecases.validation;

import es.lorroto.allergiepass.data.jsonentity.validation.ValidationCompletedResponse;
import es.lorroto.allergiepass.data.webservice.APIClient;

import java.io.IOException;

import rx.Observable;
import rx.functions.Func1;

public class IsValidationCompleted {
    public Observable<Boolean> getObservable(final String validationId) {
        return Observable.just(validationId).flatMap(new Func1<String, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(String s) {
                ValidationCompletedResponse response;
                try {
                    final APIClient client = new APIClient();
                    // The client is created and called synchronously on each subscription; network
                    // failures become error emissions.
                    response = client.isValidationComplete(validationId);
                } catch (IOException e) {
                    e.printStackTrace();
                    return Observable.error(e);
                }

                if (response == null || response.getStatus() == null) {
                    return Observable.error(new RuntimeException("error"));
                }

                final Observable fIsCompleted;

                // Example: VALIDATION_ID_NOT_VALID yields InvalidValidationIdException, so callers
                // can tell that case apart; any other status yields a RuntimeException whose
                // message is the status name.
                switch (response.getStatus()) {
                    case OK:
                        fIsCompleted = Observable.just(true);
                        break;
                    case VALIDATION_ID_NOT_VALID:
                        fIsCompleted = Observable.error(new InvalidValidationIdException());
                        break;
                    default:
                        fIsCompleted = Observable.error(new RuntimeException(response.getStatus().name()));
                        break;
                }
                return fIsCompleted;
            }
        });
    }
}
