/*
 * Runs doctor searches for the search screen and handles picking a doctor. setView stores the view
 * and subscribes to its query stream. For each keyword it calls APIClient.getDoctorList on an io
 * thread, wraps each result entity in a DoctorSearchResultViewModel, and delivers the list on the
 * main thread through updateList. initSearchObservable and search run the same request and mapping
 * from another input: a raw text stream or one keyword. selectDoctor copies the chosen result into
 * a DoctorEntity, saves it through DoctorModel, records the selection and closes the view. Every
 * callback reads the shared view field and skips its work when it is null.
 */
package es.lorroto.allergiepass.presentation.doctor;

import android.text.TextUtils;

import es.lorroto.allergiepass.data.jsonentity.DoctorEntity;
import es.lorroto.allergiepass.data.jsonentity.DoctorSearchResponse;
import es.lorroto.allergiepass.data.webservice.APIClient;
import es.lorroto.allergiepass.domain.DoctorModel;
import es.lorroto.allergiepass.domain.usecases.validation.ValidationDataSelection;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;
import es.lorroto.allergiepass.presentation.ui.BaseView;
import es.lorroto.allergiepass.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchDoctorPresenter implements BasePresenter {
    /**
     * Tag for the debug line written before each search in setView.
     */
    private static final String TAG = SearchDoctorPresenter.class.getSimpleName();

    /**
     * Holds the stream passed to initSearchObservable. Only that method assigns it.
     */
    private Observable<CharSequence> keywordInputObservable;
    /**
     * Set by setView. Every subscriber callback checks it for null before calling the view.
     */
    private View view;

    /**
     * Trims each value, skips repeats, and waits 500 ms of quiet before each request. concatMap
     * runs the requests one at a time, in keyword order. A request that fails with an IOException
     * emits nothing, and later input still triggers a search.
     */
    public void initSearchObservable (Observable<CharSequence> searchObservable) {
        keywordInputObservable = searchObservable;
        keywordInputObservable
                .doOnNext(new Action1<CharSequence>() {
                    @Override
                    public void call (CharSequence charSequence) {
                        // Logs the raw text before it is trimmed.
                        Logger.Debug("search", charSequence.toString());
                    }
                })
                .map(new Func1<CharSequence, String>() {
                         @Override
                         public String call (CharSequence charSequence) {
                             return charSequence.toString().trim();
                         }
                     }
                )
                .distinctUntilChanged()
                .throttleWithTimeout(500, TimeUnit.MILLISECONDS)
                .concatMap(new Func1<String, Observable<DoctorSearchResponse>>() {
                                @Override
                                public Observable<DoctorSearchResponse> call (String keyword) {
                                    // Stays null when the trimmed keyword is empty. The null is
                                    // still emitted, and the mapping step turns it into an empty
                                    // list. For example, "   " trims to "", and the view's list is
                                    // cleared.
                                    DoctorSearchResponse response = null;
                                    if (!TextUtils.isEmpty(keyword)) {
                                        try {
                                            APIClient apiClient = new APIClient();
                                            response = apiClient.getDoctorList(keyword, 0);
                                        } catch (IOException e) {
                                            Logger.StackTrace(e);
                                            // Nothing reaches onNext for this keyword, so the list
                                            // keeps its previous contents.
                                            return Observable.<DoctorSearchResponse>empty();
                                        }
                                    }
                                    return Observable.just(response);
                                }
                            }
                )
                .map(new Func1<DoctorSearchResponse, List<RecyclerViewItemModel>>() {
                    @Override
                    public List<RecyclerViewItemModel> call (DoctorSearchResponse doctorSearchResponse) {
                        // A new list for each response. A null response or a null doctor list
                        // gives an empty list. Otherwise each entity becomes one row in the same
                        // order, so three entities give three rows.
                        List<RecyclerViewItemModel> doctorSearchResultList = new ArrayList<>();
                        if (doctorSearchResponse != null && doctorSearchResponse.getDoctorList() != null)
                            for (DoctorSearchResponse.DoctorResultEntity doctor : doctorSearchResponse.getDoctorList()) {
                                doctorSearchResultList.add(new DoctorSearchResultViewModel(doctor));
                            }

                        return doctorSearchResultList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RecyclerViewItemModel>>() {
                               @Override
                               public void onCompleted () {
                                   if (view != null) {
                                       view.hideSearching();
                                   }
                               }

                               @Override
                               public void onError (Throwable e) {
                                   if (view != null) {
                                       view.hideSearching();
                                   }
                               }

                               @Override
                               public void onNext (List<RecyclerViewItemModel> doctorSearchResultList) {
                                   // Hides progress before the list is replaced, so the bar never
                                   // stays over fresh results.
                                   if (view != null) {
                                       view.hideSearching();
                                       view.updateList(doctorSearchResultList);
                                   }
                               }
                           }
                );
    }

    /**
     * One-shot search for a single keyword. Unlike the stream-based paths, it sends an empty
     * keyword to the API as well. showSearching runs on the calling thread before the request is
     * subscribed.
     */
    public void search (final String keyword) {
        if (view != null)
            view.showSearching();

        Observable
                .just(keyword)
                .concatMap(new Func1<String, Observable<DoctorSearchResponse>>() {
                                @Override
                                public Observable<DoctorSearchResponse> call (String keyword) {
                                    DoctorSearchResponse response = null;
                                    try {
                                        APIClient apiClient = new APIClient();
                                        response = apiClient.getDoctorList(keyword, 0);
                                    } catch (IOException e) {
                                        // The IOException goes to onError, which hides the
                                        // progress bar and leaves the current list unchanged.
                                        return Observable.error(e);
                                    }
                                    return Observable.just(response);
                                }
                            }
                )
                .map(new Func1<DoctorSearchResponse, List<RecyclerViewItemModel>>() {
                    @Override
                    public List<RecyclerViewItemModel> call (DoctorSearchResponse doctorSearchResponse) {
                        // Same mapping as in initSearchObservable: null response or null list
                        // gives an empty list, otherwise one row per entity.
                        List<RecyclerViewItemModel> doctorSearchResultList = new ArrayList<>();
                        if (doctorSearchResponse != null && doctorSearchResponse.getDoctorList() != null)
                            for (DoctorSearchResponse.DoctorResultEntity doctor : doctorSearchResponse.getDoctorList()) {
                                doctorSearchResultList.add(new DoctorSearchResultViewModel(doctor));
                            }

                        return doctorSearchResultList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RecyclerViewItemModel>>() {
                               @Override
                               public void onCompleted () {
                                   if (view != null) {
                                       view.hideSearching();
                                   }
                               }

                               @Override
                               public void onError (Throwable e) {
                                   if (view != null) {
                                       view.hideSearching();

                                   }
                               }

                               @Override
                               public void onNext (List<RecyclerViewItemModel> doctorSearchResultList) {
                                   // The view may be gone by the time the request returns. Then
                                   // the result is dropped.
                                   if (view != null) {
                                       view.hideSearching();
                                       view.updateList(doctorSearchResultList);
                                   }
                               }
                           }
                );
    }

    /**
     * showLoading and hideLoading come from BaseView. On success the view closes. On any failure
     * it logs the error, hides the loading and stays open.
     */
    public void selectDoctor (final DoctorSearchResultViewModel selectedDoctor) {
        if (view != null)
            view.showLoading();

        Observable
                .just(selectedDoctor)
                .map(new Func1<DoctorSearchResultViewModel, DoctorEntity>() {
                         @Override
                         public DoctorEntity call (DoctorSearchResultViewModel doctorSearchResultViewModel) {
                             DoctorEntity doctor = new DoctorEntity();
                             // A null entity in the view model throws here. onError then logs it
                             // and hides the loading, and the screen stays open.
                             DoctorSearchResponse.DoctorResultEntity data = doctorSearchResultViewModel.getDoctorResultEntity();

                             // Copies one field at a time. addressLine1 goes into address and zip
                             // into zipCode. Fields not listed keep DoctorEntity's defaults.
                             doctor.setId(data.getId());
                             doctor.setTitle(data.getTitle());
                             doctor.setFirstName(data.getFirstName());
                             doctor.setLastName(data.getLastName());
                             doctor.setAddress(data.getAddressLine1());
                             doctor.setAddressLine2(data.getAddressLine2());
                             doctor.setZipCode(data.getZip());
                             doctor.setCity(data.getCity());

                             return doctor;
                         }
                     }
                )
                .flatMap(new Func1<DoctorEntity, Observable<DoctorEntity>>() {
                    @Override
                    public Observable<DoctorEntity> call (DoctorEntity doctorEntity) {
                        // A new DoctorModel per call. The entity emitted by its save observable is
                        // what reaches onNext.
                        return new DoctorModel().addOrUpdateObservable(doctorEntity);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DoctorEntity>() {
                               @Override
                               public void onCompleted () {
                               }

                               @Override
                               public void onError (Throwable e) {
                                   Logger.StackTrace(e);
                                   if (view != null)
                                       view.hideLoading();
                               }

                               @Override
                               public void onNext (DoctorEntity doctorEntity) {
                                   if (view != null) {
                                       // Records the saved entity as the selection before the
                                       // screen closes. Both steps are skipped if the view is
                                       // null.
                                       new ValidationDataSelection().selectDoctor(doctorEntity);

                                       view.close();
                                   }
                               }
                           }
                );
    }

    /**
     * Must run once the view can give its search stream, since it subscribes right away. Each call
     * subscribes again, so calling it twice runs two pipelines side by side.
     */
    public void setView (View presentedView) {
        view = presentedView;
        view
                .getSearchInputObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call (String s) {
                        if (view != null)
                            view.showSearching();
                    }
                })
                .switchMap(new Func1<String, Observable<DoctorSearchResponse>>() {
                               @Override
                               public Observable<DoctorSearchResponse> call (String keyword) {
                                   return Observable
                                           .just(keyword)
                                           .flatMap(new Func1<String, Observable<DoctorSearchResponse>>() {
                                               @Override
                                               public Observable<DoctorSearchResponse> call (String keyword) {
                                                   Logger.Debug(TAG, "searching() " + keyword);

                                                   DoctorSearchResponse response = null;

                                                   // The view filters out blank keywords. An empty one
                                                   // would still give a null response here and then an
                                                   // empty list.
                                                   if (!TextUtils.isEmpty(keyword)) {
                                                       try {
                                                           APIClient apiClient = new APIClient();
                                                           response = apiClient.getDoctorList(keyword, 0);
                                                       } catch (IOException e) {
                                                           return Observable.error(e);
                                                       }
                                                   }
                                                   return Observable.just(response);
                                               }
                                           })
                                           .onErrorResumeNext(Observable.<DoctorSearchResponse>empty())
                                           .subscribeOn(Schedulers.io());
                               }
                           }
                )
                .map(new Func1<DoctorSearchResponse, List<RecyclerViewItemModel>>() {
                    @Override
                    public List<RecyclerViewItemModel> call (DoctorSearchResponse doctorSearchResponse) {
                        List<RecyclerViewItemModel> doctorSearchResultList = new ArrayList<>();
                        // Null response or null list gives an empty list, which clears the
                        // screen's results. Otherwise there is one row per entity.
                        if (doctorSearchResponse != null && doctorSearchResponse.getDoctorList() != null)
                            for (DoctorSearchResponse.DoctorResultEntity doctor : doctorSearchResponse.getDoctorList()) {
                                doctorSearchResultList.add(new DoctorSearchResultViewModel(doctor));
                            }

                        return doctorSearchResultList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RecyclerViewItemModel>>() {
                               @Override
                               public void onCompleted () {
                                   if (view != null) {
                                       view.hideSearching();
                                   }
                               }

                               @Override
                               public void onError (Throwable e) {
                                   if (view != null) {
                                       // Reached only if the view's stream or the mapping step
                                       // fails. Request failures are absorbed above. After this,
                                       // no further keywords are searched.
                                       view.hideSearching();
                                   }
                               }

                               @Override
                               public void onNext (List<RecyclerViewItemModel> doctorSearchResultList) {
                                   if (view != null) {
                                       view.hideSearching();
                                       view.updateList(doctorSearchResultList);
                                   }
                               }
                           }
                );
    }

    @Override
    public void pause () {

    }

    @Override
    public void resume () {

    }

    /**
     * Implemented by the search screen. setView reads getSearchInputObservable once and subscribes
     * to it. The other methods are called on the main thread.
     */
    public interface View extends BaseView {
        void updateList (List<RecyclerViewItemModel> list);

        void close ();

        void showSearching ();

        void hideSearching ();

        Observable<String> getSearchInputObservable ();
    }
}
