/*
 * Asks the web service for a validation id, or a revocation id, covering the current user's
 * selected allergies and doctor. Both methods run the same chain. SaveCurrentUser supplies the
 * user, and ValidationFunctions.getDataToValidate turns that user into a request. The request is
 * then sent through APIClient inside flatMap, and the returned id is emitted as a single string.
 * The two methods differ only in which client call they make.
 */
package es.lorroto.allergiepass.domain.usecases.validation;

import android.text.TextUtils;

import es.lorroto.allergiepass.data.jsonentity.validation.ValidationRequestEntity;
import es.lorroto.allergiepass.data.jsonentity.validation.ValidationResponseId;
import es.lorroto.allergiepass.data.webservice.APIClient;
import es.lorroto.allergiepass.domain.usecases.user.SaveCurrentUser;

import java.io.IOException;

import rx.Observable;
import rx.functions.Func1;

public class GetAllergiesValidationToken {
    public Observable<String> getValidationToken() {
        return new SaveCurrentUser().getObservable()
                .map(ValidationFunctions.getDataToValidate())
                .flatMap(new Func1<ValidationRequestEntity, Observable<String>>() {
                    @Override
                    public Observable<String> call(ValidationRequestEntity validationRequestEntity) {
                        APIClient client = new APIClient();
                        ValidationResponseId response;
                        try {
                            // Blocking call made on the thread that delivers the user; an
                            // IOException is logged and turned into an error emission rather than
                            // thrown.
                            response = client.getValidationId(validationRequestEntity);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return Observable.error(e);
                        }

                        // A missing response or a null or empty id ends the stream with
                        // ValidationRequestException, so subscribers never receive an empty token.
                        if (response == null || TextUtils.isEmpty(response.getValidationId())) {
                            return Observable.error(new ValidationRequestException());
                        }

                        return Observable.just(response.getValidationId());
                    }
                });
    }

    public Observable<String> getRevocationToken() {
        return new SaveCurrentUser().getObservable()
                .map(ValidationFunctions.getDataToValidate())
                .flatMap(new Func1<ValidationRequestEntity, Observable<String>>() {
                    @Override
                    public Observable<String> call(ValidationRequestEntity validationRequestEntity) {
                        APIClient client = new APIClient();
                        ValidationResponseId response;
                        try {
                            // Same handling as getValidationToken, but asks the client for the id
                            // used to revoke a validation.
                            response = client.getValidationIdForRevocation(validationRequestEntity);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return Observable.error(e);
                        }

                        if (response == null || TextUtils.isEmpty(response.getValidationId())) {
                            return Observable.error(new ValidationRequestException());
                        }

                        return Observable.just(response.getValidationId());
                    }
                });
    }
}
