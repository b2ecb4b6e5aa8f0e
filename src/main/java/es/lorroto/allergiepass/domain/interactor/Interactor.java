/*
 * Base type for use cases that each expose their result as an RxJava Observable.
 */
package es.lorroto.allergiepass.domain.interactor;

import rx.Observable;

public abstract class Interactor<T> {

    public abstract Observable<T> getObservable();

}
