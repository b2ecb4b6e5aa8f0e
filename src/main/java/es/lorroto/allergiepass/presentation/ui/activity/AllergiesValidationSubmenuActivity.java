/*
 * Shows a submenu whose entries open the allergy, personal data, doctor, medication, data entry,
 * PDF export and e-symptoms screens. Most entries call the Navigator inherited from BaseActivity
 * directly. The view-allergies and PDF entries go through a lazily created SubMenuPresenter, which
 * answers through the MainMenuViewInterface callbacks at the bottom. The e-symptoms entry asks
 * OpenESymptoms on a background thread whether that app is installed, then opens either the app or
 * its store page.
 */
package es.lorroto.allergiepass.presentation.ui.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.domain.usecases.OpenESymptoms;
import es.lorroto.allergiepass.presentation.ui.SubMenuPresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AllergiesValidationSubmenuActivity extends BaseToolbarActivity implements SubMenuPresenter.MainMenuViewInterface {

    private SubMenuPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allergies_validation_submenu);
        // Binding must follow setContentView, because the click handlers are looked up by id in
        // the layout that was just inflated.
        ButterKnife.bind(this);
    }

    /**
     * Creating the presenter on first use and attaching this activity as its view means onResume
     * and every click handler talk to the same presenter instance.
     */
    private SubMenuPresenter getPresenter() {
        if (presenter == null) {
            presenter = new SubMenuPresenter();
            presenter.setView(this);
        }
        return presenter;
    }

    @Override
    protected String getToolbarTitleString() {
        return getString(R.string.VIEW_ALLERGIES_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resume runs on each return to the screen, not only the first, because the presenter
        // instance lives as long as this activity.
        getPresenter().resume();
    }

    @OnClick(R.id.menuViewAllergies)
    public void onClickViewAllergies() {
        getPresenter().onOpenViewAllergies();
    }

    @OnClick(R.id.menuPersonalData)
    public void onClickPersonalData() {
        getNavigator().openPersonalData(1L);
    }

    @OnClick(R.id.menuDoctorData)
    public void onClickDoctorData(){
        getNavigator().openDoctorList();
    }

    @OnClick(R.id. menuMedicaments)
    public void onClickMedicaments(){
        getNavigator().openMedicamentsData();
    }

    @OnClick(R.id.menuAllergies)
    public void onClickAllergies(){
        getNavigator().openAllergiesOfUser();
    }
    @OnClick(R.id.menuDataEntry)
    public void onClickDataEntry() {
        getNavigator().openValidation();
    }

    @OnClick(R.id.menuPdf)
    public void onClickPdf() {
        getPresenter().onOpenPdfExport();
    }

    @OnClick(R.id.menuESymptoms)
    public void onClickESymptoms() {
        // The install check runs on the io scheduler and its result is delivered on the main
        // thread, where opening the app or the store starts a new activity from this one.
        new OpenESymptoms().isInstalledObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A failed check is dropped, so the tap then has no visible effect.
                    @Override
                    public void onError(Throwable e) {
                        /*ignore error*/
                    }

                    @Override
                    public void onNext(Boolean isInstalled) {
                        // A true result launches the installed app; false sends the user to the
                        // store listing instead.
                        if (isInstalled) {
                            new OpenESymptoms().openApp(AllergiesValidationSubmenuActivity.this);
                        } else {
                            new OpenESymptoms().openStore(AllergiesValidationSubmenuActivity.this);
                        }
                    }
                });
    }

    /*
     * MainMenuViewInterface implementation
     */
    @Override
    public void activatePremiumFeatures(Boolean isPurchased) {
        /* nothing to do here*/
    }

    @Override
    public void showWarningPdfKitkatLimitation() {
        // The warning dialog is provided by ExportPdfActivity; this screen only passes itself as
        // the context.
        ExportPdfActivity.showKitkatWarknig(this);
    }

    @Override
    public void openAllergies() {
        getNavigator().openAllergiesOfUser();
    }

    @Override
    public void openAllergyCard() {
        getNavigator().openAllergyCardActivity();
    }

    @Override
    public void openPdfExport() {
        getNavigator().openPdfExport();
    }

}
