/*
 * Retry policy for an Observable: each upstream error either waits and triggers a resubscribe, or
 * is passed on.
 */
package es.lorroto.allergiepass.data.util;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * For retryWhen: resubscribes after each error, retryDelayMillis apart, until maxRetries attempts
 * have been made; the last error then goes on.
 */
public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private final int maxRetries;
    private final int retryDelayMillis;
    /**
     * Kept in the instance, so errors are counted across every subscription that uses it.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // With maxRetries 3, the first and second errors make retryCount 1 and 2, so each
                // waits. The third makes it 3 and is passed on. That gives three attempts in all.
                if (++retryCount < maxRetries) {
                    // The timer's single emission is what makes retryWhen subscribe again.
                    return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                }
                // Emitting the error ends the retries and delivers it downstream.
                return Observable.error(throwable);
            }
        });
    }
}
