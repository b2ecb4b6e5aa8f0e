/*
 * Backs the doctor detail screen: it loads the selected user's name and one doctor by key, saves
 * the edited form after checking both names, fills in a location from a Swiss postal code, and
 * deletes the loaded doctor. Each chain ends on the Android main thread and checks the view for
 * null before any callback. The view comes from setView and must be set first, or the load and
 * save methods do nothing. requestDoctorData fills doctorSelected, which save and delete then
 * read. The caller must set localUserId before save or delete.
 */
package es.lorroto.allergiepass.presentation.doctor;

import android.text.TextUtils;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.asset.SwissPostalCodes;
import es.lorroto.allergiepass.data.jsonentity.DoctorEntity;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.domain.DoctorModel;
import es.lorroto.allergiepass.domain.UserModel;
import es.lorroto.allergiepass.presentation.ui.BasePresenter;
import es.lorroto.allergiepass.presentation.ui.BaseView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DoctorDetailPresenter implements BasePresenter
{
	private DoctorViewInterface view;

	public void setView(DoctorViewInterface view)
	{
		this.view = view;
	}

	@Override
	public void resume()
	{

	}

	@Override
	public void pause()
	{

	}

	/**
	 * The record last delivered by requestDoctorData; it stays null until a load succeeds.
	 */
	private DoctorEntity doctorSelected;

	/**
	 * The user id passed to DoctorModel by save and delete; requestDoctorData does not set it.
	 */
	public Long localUserId;

	/**
	 * The chain starts from the selected user, shows that user's name, and then looks up the
	 * doctor with that user's local id and the given uuid. The user observable is subscribed on
	 * the io scheduler, and the lookup is moved back to io after the name is shown. If the view is
	 * null at call time, no load starts at all.
	 */
	public void requestDoctorData(final String uuid)
	{
		if (view != null)
		{
			view.showLoading();
			// This runs after observeOn, so it runs on the main thread.
			new UserModel().getSelectedObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<LocalUserEntity>() {
				@Override
				public void call(LocalUserEntity localUserEntity) {
					if (view != null)
					{
						view.showUserData(localUserEntity.getName());
					}
				}
			}).observeOn(Schedulers.io()).flatMap(new Func1<LocalUserEntity, Observable<DoctorEntity>>() {
				@Override
				public Observable<DoctorEntity> call(LocalUserEntity localUserEntity)
				{
					// The key lookup uses the id from the user in the stream, not the localUserId
					// field.
					return new DoctorModel(localUserEntity.getLocalId()).getByKeyObservable(uuid);
				}
			}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<DoctorEntity>() {
				@Override
				public void onCompleted()
				{
					if (view != null)
					{
						view.hideLoading();
					}
				}

				@Override
				public void onError(Throwable e)
				{
					if (view != null)
					{
						view.hideLoading();
						view.showException(e);
					}
				}

				@Override
				public void onNext(DoctorEntity doctor)
				{
					// Stored before the view check, so save and delete still see the loaded record
					// after the view is gone.
					doctorSelected = doctor;
					if (view != null)
					{
						view.hideLoading();
						view.updateDoctor(doctor);
					}
				}
			});
		}
	}

	public void onSaveData()
	{
		if (view != null)
		{
			DoctorEntity doctorData = view.getDoctorData();
			if (validateViewData(doctorData))
			{
				// When a doctor was loaded, the form data takes its uuid and id, so
				// addOrUpdateObservable receives the loaded record's identity. For a new doctor,
				// both keep whatever getDoctorData set.
				if (doctorSelected != null)
				{
					doctorData.setUuid(doctorSelected.getUuid());
					doctorData.setId(doctorSelected.getId());
				}

				view.showLoading();
				// Loading stays on until the subscriber finishes. onNext only reports success, and
				// onCompleted or onError hides the loading.
				new DoctorModel(localUserId)
						.addOrUpdateObservable(doctorData)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Subscriber<DoctorEntity>() {
							@Override
							public void onCompleted()
							{
								if (view != null)
								{
									view.hideLoading();
								}
							}

							@Override
							public void onError(Throwable e)
							{
								if (view != null)
								{
									view.hideLoading();
									view.showException(e);
								}
							}

							@Override
							public void onNext(DoctorEntity doctorEntity) {
								if (view != null)
								{
									view.saveSuccess();
								}
							}
						});
			}
		}
	}

	/**
	 * An empty zip does nothing. A non-empty zip that maps to a location fills it in, and any
	 * other zip marks the zip field invalid without highlight.
	 */
	public void validateZipCode(String zipCode)
	{
		if (!TextUtils.isEmpty(zipCode))
		{
			String location = SwissPostalCodes.getInstance().getLocation(zipCode);
			if (view != null)
			{
				if (!TextUtils.isEmpty(location))
				{
					view.updateLocation(location);
				}
				else
				{
					view.showInvalidZip(R.string.ERROR, false);
				}
			}
		}
	}

	/**
	 * The second argument of each show call is the validity so far, so only the first failing
	 * field is highlighted. For example, with both names empty: showInvalidName(REQUIRED, true),
	 * then showInvalidSurname(REQUIRED, false), and the method returns false.
	 */
	private boolean validateViewData(DoctorEntity viewData) {
		boolean isValid = true;
		// First name
		if (TextUtils.isEmpty(viewData.getFirstName()) && view != null)
		{
			view.showInvalidName(R.string.REQUIRED, isValid);
			isValid = false;
		}

		// Last name
		if (TextUtils.isEmpty(viewData.getLastName()) && view != null)
		{
			view.showInvalidSurname(R.string.REQUIRED, isValid);
			isValid = false;
		}

		return isValid;
	}

	/**
	 * Requires a loaded doctor, since it reads doctorSelected's uuid. The delete runs even when no
	 * view is attached. On success the loading is hidden and the screen exits in onNext, so
	 * onCompleted has nothing left to do.
	 */
	public void onDeleteDoctor() {
		if (view != null)
		{
			view.showLoading();
		}
		new DoctorModel(localUserId)
				.deleteByKeyObservable(doctorSelected.getUuid())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Boolean>() {
					@Override
					public void onCompleted()
					{
					}

					@Override
					public void onError(Throwable e)
					{
						if (view != null)
						{
							view.hideLoading();
							view.showException(e);
						}
					}

					@Override
					public void onNext(Boolean deleted) {
						if (view != null)
						{
							view.hideLoading();
							view.exit();
						}
					}
				});
	}

	/**
	 * The callbacks the presenter uses to show the loaded data, read the form, and flag invalid
	 * fields with a string resource and a highlight flag.
	 */
	public interface DoctorViewInterface extends BaseView
	{
		void updateDoctor(DoctorEntity doctor);
		DoctorEntity getDoctorData();
		void saveSuccess();
		void showUserData(String username);

		void updateLocation(String location);
		void showInvalidZip(Integer resDescription, boolean highLight);
		void showInvalidLocation(Integer resDescription, boolean highLight);

		void showInvalidAddress(Integer resDescription, boolean highLight);

		void showInvalidPhone(Integer description, boolean highLighted);
		void showInvalidEmail(Integer description, boolean highLighted);

		void showInvalidName(Integer description, boolean highLighted);
		void showInvalidSurname(Integer description, boolean highLighted);
	}

}
