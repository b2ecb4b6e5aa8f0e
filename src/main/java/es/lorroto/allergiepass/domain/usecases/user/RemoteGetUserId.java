/*
 * Resolves the remote user id for an email with one synchronous API call, made when the returned
 * Observable is subscribed. A null or empty email fails with InvalidParameterException before any
 * request. Network and JSON parse errors are passed on unchanged.
 */
package es.lorroto.allergiepass.domain.usecases.user;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import es.lorroto.allergiepass.data.jsonentity.JsonResponse;
import es.lorroto.allergiepass.data.webservice.APIClient;
import es.lorroto.allergiepass.data.webservice.exception.ApassException;

import java.io.IOException;
import java.security.InvalidParameterException;

import rx.Observable;
import rx.Subscriber;

public class RemoteGetUserId {
    public static final String TAG = RemoteGetUserId.class.getSimpleName();

    public Observable<String> execute(final String email) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (!TextUtils.isEmpty(email)) {
                    APIClient client = new APIClient();
                    String remoteId = null;
                    // This stays null when the response is null, in which case the ApassException
                    // below carries no status.
                    JsonResponse.StatusType statusType = null;
                    try {
                        JsonResponse jsonResp = client.isUserRegistrationComplete(email);
                        if (jsonResp != null) {
                            remoteId = jsonResp.getUserId();
                            statusType = jsonResp.getStatus();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(ex);
                        }
                        return; //finish this routine
                    } catch (JsonSyntaxException jSynEx) {
                        jSynEx.printStackTrace();
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(jSynEx);
                        }
                        return; //finish this routine
                    }
                    // by this point an exception has not occurred
                    if (TextUtils.isEmpty(remoteId)) { // No remote id received -> report the status as error
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new ApassException(statusType));
                        }
                    } else if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(remoteId);
                        subscriber.onCompleted();
                    }
                } else {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(new InvalidParameterException());
                    }
                }
            }
        });
    }

}
