/*
 * Shows a numbered list of emergency steps for the user selected in LocalStorage, with a
 * medication card built from that user's data. onCreate inflates the layout, binds the views,
 * writes the user label and calls init. init subscribes to getAllergies on an io thread and
 * delivers the result to showSteps on the main thread. getAllergies loads every allergy, drops
 * deleted ones and those in a fixed id list, and emits what is left as one list. showSteps hides
 * the steps when that list is empty, or else numbers the cards, filling step five only when the
 * user has medicaments; onDestroy cancels the subscription.
 */
package es.lorroto.allergiepass.presentation.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.Constants;
import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.jsonentity.MedicamentEntity;
import es.lorroto.allergiepass.data.jsonentity.MedicamentTestedEntity;
import es.lorroto.allergiepass.data.localstorage.LocalStorage;
import es.lorroto.allergiepass.domain.AllergyModel;
import es.lorroto.allergiepass.presentation.ui.view.ExpandableCardView;
import es.lorroto.allergiepass.util.DateTools;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * EmergencyActivity class. Shows the emergency steps for the selected user.
 */
public class EmergencyActivity extends BaseToolbarActivity {

    @BindView(R.id.emergency_user)
    protected TextView tvUser;

    @BindView(R.id.emergency_title)
    protected TextView tvTitle;

    @BindView(R.id.emergency_step1)
    protected ExpandableCardView mStep1;

    @BindView(R.id.emergency_step2)
    protected ExpandableCardView mStep2;

    @BindView(R.id.emergency_step3)
    protected ExpandableCardView mStep3;

    @BindView(R.id.emergency_step4)
    protected ExpandableCardView mStep4;

    @BindView(R.id.emergency_step5)
    protected ExpandableCardView mStep5;

    @BindView(R.id.emergency_step6)
    protected ExpandableCardView mStep6;

    @BindView(R.id.emergency_step7)
    protected ExpandableCardView mStep7;

    @BindView(R.id.emergency_step8)
    protected ExpandableCardView mStep8;

    @BindView(R.id.emergency_step9)
    protected ExpandableCardView mStep9;

    @BindView(R.id.emergency_steps_container)
    protected ScrollView layoutSteps;

    /**
     * Handle to the allergy load started in init. onDestroy unsubscribes it so a late result is
     * not delivered to this activity's views after it is destroyed.
     */
    private Subscription mSubscription;

    /*
     * Lifecycle methods
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_emergency);

        // Must follow setContentView, because binding looks up the annotated views in the layout
        // just set, and every field access below depends on it.
        ButterKnife.bind(this);

        // Assumes LocalStorage has a selected user; with none, this line throws before init runs.
        tvUser.setText(getString(R.string.CURRENT_USER_NAME_LABEL) + " " + LocalStorage.getInstance().getSelectedUser().getName());

        init();

    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void init() {

        // get the allergies in an observable instant
        mSubscription = getAllergies()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AllergyEntity>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    // Because of toList upstream, this fires once with the whole filtered list,
                    // possibly empty, and showSteps handles both cases.
                    @Override
                    public void onNext(List<AllergyEntity> allergyEntities) {

                        showSteps(allergyEntities);
                    }
                });
    }

    private Observable<List<AllergyEntity>> getAllergies() {

        // Allergies whose identifier is in this list of ten ids are left out, so they never count
        // toward showing the steps.
        final List<String> minorAllergiesIdList = Arrays.asList("41", "161", "45", "15", "49", "33", "23", "228", "53", "55");

        // defer postpones the AllergyModel().getAll() read until subscription, so with subscribeOn
        // in init the read runs on the io scheduler rather than the main thread.
        return Observable
                .defer(new Func0<Observable<AllergyEntity>>() {
                    @Override
                    public Observable<AllergyEntity> call() {
                        return
                                Observable.from(new AllergyModel().getAll());
                    }
                })
                .filter(new Func1<AllergyEntity, Boolean>() {
                    @Override
                    public Boolean call(AllergyEntity allergyEntity) {
                        // A null deleted flag counts as not deleted, so only entries explicitly
                        // marked true are dropped.
                        return allergyEntity.getDeleted() == null || !allergyEntity.getDeleted();
                    }
                })
                .filter(new Func1<AllergyEntity, Boolean>() {
                    @Override
                    public Boolean call(AllergyEntity allergyEntity) {
                        return !minorAllergiesIdList.contains(allergyEntity.getIdentifier());
                    }
                })
                .toList();
    }

    private void showSteps(List<AllergyEntity> allergies) {

        /*
         * If not allergy added, don't show the steps.
         */
        if(allergies== null || allergies.size() == 0){
            // With no remaining allergy, the whole steps container is hidden and only the title
            // tells the user there is nothing to do.
            layoutSteps.setVisibility(View.GONE);
            tvTitle.setText(R.string.STEP0_NOTHING);
        }else  {

            // Both lists come from the selected user's data and may be null or empty, but only
            // midicaments decides whether step five appears.
            List<MedicamentEntity> midicaments=LocalStorage.getInstance().getSelectedUser().getUserData().getMedicaments();

           List<MedicamentTestedEntity> medicamentsTested = LocalStorage.getInstance().getSelectedUser().getUserData().getTestedMedicaments();

            // counter numbers the visible cards in order, so titles stay consecutive when step
            // five is hidden. With medicaments, steps one to nine read 1 to 9; without them, step
            // five is gone and steps six to nine read 5 to 8.
            int counter = 0;

            // Each number is prefixed to the card's existing title, so a second call on the same
            // views would add a second number.
            mStep1.setTitle(++counter + ". " + mStep1.getTitle());

            mStep2.setTitle(++counter + ". " + mStep2.getTitle());
            mStep2.removeClickListener();

            mStep3.setTitle(++counter + ". " + mStep3.getTitle());

            mStep4.setTitle(++counter + ". " + mStep4.getTitle());
            // Tapping step four opens the phone dialer with the emergency health number through
            // the navigator.
            mStep4.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    getNavigator().openDialPhone(Constants.EMERGENCY_HEATLTH_PHONE);
                }
            });
            if(midicaments!=null&&midicaments.size()>0)  {
                mStep5.setTitle(++counter + ". " + mStep5.getTitle());

                /*
                 * Add the layout 'emergency_medications' into the container of the view 'emergency_step5'.
                 */
                mStep5.showContainer();
                LinearLayout medications = mStep5.getContainer();
                // Inflated with the card container as parent for layout params but with
                // attachToRoot false, so it is added explicitly by addView at the end of this
                // branch.
                LinearLayout meds = (LinearLayout) getLayoutInflater().inflate(
                        R.layout.emergency_medication,
                        medications,
                        false);
                TextView medicationsTextTv=(TextView)meds.findViewById(R.id.emergency_medications_text);
                TextView textMeds=(TextView) meds.findViewById(R.id.view_user_medication_all);
                TextView textLoc=(TextView) meds.findViewById(R.id.medicamentsStorageTv);
                TextView textTested=(TextView) meds.findViewById(R.id.testedMedicamentsTv);
                medicationsTextTv.setText(mStep5.getNotDisplayed());
                mStep5.setContinuedFontView(medicationsTextTv);
                String medicationString = "";
                // Builds one line per medicament with a non-empty name, joined by newlines, and
                // skips entries whose name is null or empty. For example, a medicament of type T
                // named A with 5 mg, amount 2 and unit TABLETS yields "T: A (5mg) - 2 " followed
                // by the tablets unit string.
                for(int i=0; i<midicaments.size();i++)  {
                    if (!TextUtils.isEmpty(midicaments.get(i).getName()))   {
                        if(!medicationString.isEmpty())
                            medicationString += "\n";
                        medicationString += midicaments.get(i).getMedicamentType() + ": ";

                        // The isEmpty check above already rules out a null name, so this test
                        // always passes here.
                        if (midicaments.get(i).getName() != null)
                            medicationString += midicaments.get(i).getName();
                        if (midicaments.get(i).getMg() != null)
                            medicationString += " (" + midicaments.get(i).getMg() + "mg) - ";
                        if (midicaments.get(i).getAmount() != null)
                            medicationString += midicaments.get(i).getAmount() + " ";
                        // Only the four listed units map to a label; any other unit appends an
                        // empty string.
                        if (midicaments.get(i).getUnit() != null) {
                            String unit="";
                            if(midicaments.get(i).getUnit()== MedicamentEntity.UnityTypeEntity.TABLETS)
                                unit=getResources().getString(R.string.MEDICAMENTS_MODULE_MEDICAMENT_UNIT_1);
                            if(midicaments.get(i).getUnit()== MedicamentEntity.UnityTypeEntity.DROPS)
                                unit=getResources().getString(R.string.MEDICAMENTS_MODULE_MEDICAMENT_UNIT_2);
                            if(midicaments.get(i).getUnit()== MedicamentEntity.UnityTypeEntity.CAPSULES)
                                unit=getResources().getString(R.string.MEDICAMENTS_MODULE_MEDICAMENT_UNIT_3);
                            if(midicaments.get(i).getUnit()== MedicamentEntity.UnityTypeEntity.DRAGEES)
                                unit=getResources().getString(R.string.MEDICAMENTS_MODULE_MEDICAMENT_UNIT_4);

                            medicationString += unit;
                        }

                    }
                }

                // Tested medicaments are listed one per line: the name, then the test date in
                // parentheses formatted with the dateFormat pattern resource, then the name of the
                // test enum constant.
                String tested="";
                if(medicamentsTested!=null&&medicamentsTested.size()>0) {
                    for (int i = 0; i < medicamentsTested.size(); i++) {
                        if (!TextUtils.isEmpty(medicamentsTested.get(i).getName())) {
                            if(!tested.isEmpty())
                                tested+="\n";
                            if (medicamentsTested.get(i).getName() != null)
                                tested += medicamentsTested.get(i).getName() ;
                            if (medicamentsTested.get(i).getTestDate() != null)
                                tested += " (" + DateTools.getMillisecondsToString(medicamentsTested.get(i).getTestDate().getTime(),getResources().getString(R.string.dateFormat)) +") ";
                            if (medicamentsTested.get(i).getTest() != null)
                                tested +=   medicamentsTested.get(i).getTest().name()+" ";
                        }
                    }
                }
                // The storage text is set even when it is null or empty, and the three text views
                // are filled only after both strings are complete.
                textLoc.setText(LocalStorage.getInstance().getSelectedUser().getUserData().getMedicamentStorage());
                textMeds.setText(medicationString);
                textTested.setText(tested);
                medications.addView(meds);
            }else    {
                // Without medicaments the counter is not advanced, which shifts the numbers of the
                // remaining steps down by one.
                mStep5.setVisibility(View.GONE);
            }

            mStep6.setTitle(++counter + ". " + mStep6.getTitle());
            mStep6.removeClickListener();

            mStep7.setTitle(++counter + ". " + mStep7.getTitle());

            mStep8.setTitle(++counter + ". " + mStep8.getTitle());

            // This is the last card, and its number is 9 or 8 depending on whether step five was
            // shown.
            mStep9.setTitle(++counter + ". " + mStep9.getTitle());
        }
    }

    @Override
    protected String getToolbarTitleString() {

        return getString(R.string.EMERGENCY_TITLE);
    }
}
