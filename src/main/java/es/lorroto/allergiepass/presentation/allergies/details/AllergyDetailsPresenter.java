/*
 * Does the data work for the allergy details screen with RxJava: loading one allergy by uuid,
 * saving an edited one and deleting one. Each runs on the io scheduler and delivers its result on
 * the main thread to a ViewInterface, and every callback first checks that a view is set.
 * getAllergy stores the selected user's local id and the loaded record in fields, and saveAllergy
 * and deleteAllergy depend on both. The id selects the user's storage, and the loaded record is
 * compared with the saved one to build a History entry.
 */
package es.lorroto.allergiepass.presentation.allergies.details;

import android.text.TextUtils;

import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.jsonentity.History;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.domain.AllergyModel;
import es.lorroto.allergiepass.domain.UserModel;
import es.lorroto.allergiepass.domain.interactor.allergy.SaveAllergyInteractor;
import es.lorroto.allergiepass.domain.usecases.user.GetRemoteDataStatus;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;
import es.lorroto.allergiepass.presentation.ui.BaseView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AllergyDetailsPresenter implements BasePresenter {

    /**
     * Fixed at construction. An empty value means a new allergy, for which getAllergy does nothing
     * and shows no loading.
     */
    private final String uuid;
    private ViewInterface view;
    /**
     * The record as loaded. It stays null for a new allergy, so no History entry is built for that
     * record.
     */
    private AllergyEntity originalAllergy;

    /**
     * Set only inside getAllergy's chain; saveAllergy and deleteAllergy pass it on as is, so it is
     * null if no load has run.
     */
    public Long localUserId;

    public AllergyDetailsPresenter(String allergyUUID) {
        this.uuid = allergyUUID;
    }

    public void setView(ViewInterface view) {
        this.view = view;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    public void getAllergy() {
        if (!TextUtils.isEmpty(uuid)) {
            if (view != null) {
                view.showLoading();
            }
            // The selected user's local id is stored first, then remote data is synced for that
            // user, and then the allergy is read by uuid from that user's AllergyModel.
            new UserModel().getSelectedObservable().doOnNext(
                    new Action1<LocalUserEntity>() {
                        @Override
                        public void call(LocalUserEntity localUserEntity) {
                            localUserId = localUserEntity.getLocalId();
                        }
                    }).flatMap(new Func1<LocalUserEntity, Observable<LocalUserEntity>>() {
                @Override
                public Observable<LocalUserEntity> call(LocalUserEntity localUserEntity) {
                    return new GetRemoteDataStatus().syncRemoteData(localUserEntity);
                }
            }).flatMap(new Func1<LocalUserEntity, Observable<AllergyEntity>>() {
                @Override
                public Observable<AllergyEntity> call(LocalUserEntity localUserEntity) {
                    AllergyModel allergyModel = new AllergyModel(localUserEntity.getLocalId());
                    return allergyModel.getByKeyObservable(uuid);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<AllergyEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (view != null) {
                                view.hideLoading();
                                view.showException(e);
                            }
                        }

                        @Override
                        public void onNext(AllergyEntity allergyEntity) {
                            // Kept as the baseline for the History entry built when saving.
                            originalAllergy = allergyEntity;
                            if (view != null) {
                                view.hideLoading();
                                view.showAllergy(allergyEntity);
                            }
                        }
                    });
        }
    }

    public void saveAllergy(AllergyEntity allergy) {
        if (view != null) {
            view.showLoading();
        }
        SaveAllergyInteractor useCase = new SaveAllergyInteractor(localUserId, allergy);
        useCase.getObservable()
                .flatMap(new Func1<AllergyEntity, Observable<History>>() {
                    @Override
                    public Observable<History> call(AllergyEntity allergyEntity) {
                        // Turns the saved record into a History entry by comparing it with the one
                        // loaded earlier.
                        return getNewAllergyHistoryEntry(originalAllergy, allergyEntity);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<History>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.hideLoading();
                            view.showException(e);
                        }
                    }

                    @Override
                    public void onNext(History allergyEntity) {
                        // Runs even when the History item is null (a new or unchanged record), so
                        // the view still finishes.
                        if (view != null) {
                            view.savedAllergy();
                            view.hideLoading();
                        }
                    }
                });
    }

    /**
     * Emits one item and then completes. The item is null when there is no original or when equals
     * reports the two records equal; otherwise it is a History pairing original with modified.
     * Saving without a loaded record therefore always emits null.
     */
    public Observable<History> getNewAllergyHistoryEntry(final AllergyEntity original, final AllergyEntity modified) {
        return Observable.create(new Observable.OnSubscribe<History>() {
            @Override
            public void call(Subscriber<? super History> subscriber) {
                History result = null;
                if (original != null && !original.equals(modified)) {
                    result = new History<>(original, modified);
                }
                // Nothing is emitted if the subscriber has already unsubscribed.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Uses its uuid argument rather than the field, together with the stored localUserId.
     */
    public void deleteAllergy(String uuid) {
        if (view != null) {
            view.showLoading();
        }
        AllergyModel allergyModel = new AllergyModel(localUserId);
        allergyModel.deleteByKeyObservable(uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.hideLoading();
                            view.showException(e);
                        }
                    }

                    // The Boolean is not inspected; any emitted value is treated as a completed
                    // delete.
                    @Override
                    public void onNext(Boolean allergyEntity) {
                        if (view != null) {
                            view.deletedAllergy();
                            view.hideLoading();
                        }
                    }
                });
    }

    /**
     * Screen callbacks on top of BaseView, whose showLoading, hideLoading and showException are
     * used above.
     */
    public interface ViewInterface extends BaseView {
        void showAllergy(AllergyEntity allergyEntity);

        void savedAllergy();

        void deletedAllergy();
    }
}
