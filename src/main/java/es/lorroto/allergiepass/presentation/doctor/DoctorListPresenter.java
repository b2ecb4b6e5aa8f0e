/*
 * Loads all doctors as list rows and gates both adding and searching with one rule. A user with
 * one or more doctors must hold the premium subscription. Each chain runs on the io scheduler, and
 * results reach the view on the main thread only while it is attached. An error, including the
 * premium one, is passed to showException.
 */
package es.lorroto.allergiepass.presentation.doctor;

import es.lorroto.allergiepass.data.inappbilling.PurchaseManager;
import es.lorroto.allergiepass.data.jsonentity.DoctorEntity;
import es.lorroto.allergiepass.domain.DoctorModel;
import es.lorroto.allergiepass.domain.exception.RequirePremiumSubscriptionException;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.doctor.view.DoctorItemViewModel;
import es.lorroto.allergiepass.presentation.ui.base.BaseMvpPresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class DoctorListPresenter extends BaseMvpPresenter<DoctorListContract.View> implements DoctorListContract.Presenter
{

	/**
	 * Read when each row is built, so it must be set before loadDoctorList to affect that load.
	 */
	private boolean showEditAction = false;

	public void showEditAction(boolean show) {
		this.showEditAction = show;
	}

	@Override
	public void loadDoctorList()
	{
		showViewLoading();
		// Each entity becomes a DoctorItemViewModel carrying the current edit flag, and the whole
		// list is emitted once. An empty collection gives an empty list.
		new DoctorModel().getAllObservable().flatMap(new Func1<Collection<DoctorEntity>, Observable<List<RecyclerViewItemModel>>>() {
			@Override
			public Observable<List<RecyclerViewItemModel>> call(
					Collection<DoctorEntity> doctorEntities) {
				List<RecyclerViewItemModel> list = new ArrayList<>();
				for (DoctorEntity doctor : doctorEntities)
				{
					DoctorItemViewModel model = new DoctorItemViewModel(doctor);
					model.setShowEdit(showEditAction);
					list.add(model);
				}
				return Observable.just(list);
			}
		})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<List<RecyclerViewItemModel>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						hideViewLoading();
						if (isViewAttached())
						{
							getView().showException(e);
						}
					}

					@Override
					public void onNext(
							List<RecyclerViewItemModel> doctorEntities)
					{
						hideViewLoading();
						if (isViewAttached())
						{
							getView().showDoctorList(doctorEntities);
						}
					}
				});
	}

	private Observable<Boolean> canAddNewDoctorObservable() {
		// Pairs the doctor count with the premium flag and emits true, or ends in error. For
		// example, count 0 gives true, count 2 without premium throws
		// RequirePremiumSubscriptionException into onError, and count 2 with premium gives true.
		return Observable.zip(new DoctorModel().getCountObservable(), new PurchaseManager().isPremiumSubscriptionPurchasedObservable(), new Func2<Integer, Boolean, Boolean>() {
			@Override
			public Boolean call(Integer count, Boolean isPremium) {
				if (count >= 1 && !isPremium)
				{
					throw new RequirePremiumSubscriptionException();
				}

				return true;
			}
		});
	}

	@Override
	public void onAddNewDoctor() {
		canAddNewDoctorObservable()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Boolean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						if (isViewAttached())
						{
							getView().showException(e);
						}
					}

					// The gate never emits false, so any value that arrives here allows the add.
					@Override
					public void onNext(Boolean isPremium) {
						if (isPremium && isViewAttached())
						{
							getView().addNewDoctor();
						}
					}
				});
	}

	/**
	 * Search uses the same gate as adding, so a user who may not add another doctor cannot search
	 * either.
	 */
	@Override
	public void onSearchDoctor() {
		canAddNewDoctorObservable()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Boolean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						if (isViewAttached())
						{
							getView().showException(e);
						}
					}

					@Override
					public void onNext(Boolean isPremium) {
						if (isPremium && isViewAttached())
						{
							getView().openSearch();
						}
					}
				});
	}
}
