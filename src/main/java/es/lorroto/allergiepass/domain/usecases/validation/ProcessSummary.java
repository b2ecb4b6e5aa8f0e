/*
 * Sends a summary of the selected user's profile to the web service for a given validation id and
 * emits the server's response. The public method takes the user from UserModel's selected-user
 * observable and hands that user's data to the private overload. The overload derives five strings
 * from the data: city, gender, medicament count, allergy count and birth year. It zips them with
 * the id into one APIClient.processSummary call. The helpers only read the user data and return
 * strings.
 */
package es.lorroto.allergiepass.domain.usecases.validation;

import android.text.TextUtils;

import es.lorroto.allergiepass.data.jsonentity.AllUserDataEntity;
import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.data.jsonentity.MedicamentEntity;
import es.lorroto.allergiepass.data.jsonentity.MedicamentTestedEntity;
import es.lorroto.allergiepass.data.jsonentity.weather.ProcessSummaryResponse;
import es.lorroto.allergiepass.data.localstorage.LocalUserEntity;
import es.lorroto.allergiepass.data.webservice.APIClient;
import es.lorroto.allergiepass.domain.UserModel;

import java.io.IOException;

import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func6;

public class ProcessSummary {

    /**
     * Each user entity emitted by the selected-user observable triggers one summary request built
     * from its data.
     */
    public Observable<ProcessSummaryResponse> getObservable(final String validationId) {
        return new UserModel().getSelectedObservable().flatMap(
                new Func1<LocalUserEntity, Observable<ProcessSummaryResponse>>() {
                    @Override
                    public Observable<ProcessSummaryResponse> call(LocalUserEntity localUserEntity) {
                        return getObservable(validationId, localUserEntity.getUserData());
                    }
                });
    }

    private Observable<ProcessSummaryResponse> getObservable(final String validationId, AllUserDataEntity userData) {
        final Observable<AllUserDataEntity> userDataObservable = Observable.just(userData);
        // Every source here is a just() or a map over one, so each emits one value and zip calls
        // the combiner exactly once; a helper that throws ends the stream with that error.
        return Observable.zip(
                Observable.just(validationId),
                userDataObservable.map(new Func1<AllUserDataEntity, String>() {
                    @Override
                    public String call(AllUserDataEntity userdata) {
                        return getUserCity(userdata);
                    }
                }),
                userDataObservable.map(new Func1<AllUserDataEntity, String>() {
                    @Override
                    public String call(AllUserDataEntity userdata) {
                        // The gender enum's constant name is sent, so the personal data must hold
                        // a non-null gender.
                        return userdata.getPersonalData().getGender().name();
                    }
                }),
                userDataObservable.map(new Func1<AllUserDataEntity, String>() {
                    @Override
                    public String call(AllUserDataEntity userData) {
                        return getAmountMedicaments(userData);
                    }
                }),
                userDataObservable.map(new Func1<AllUserDataEntity, String>() {
                    @Override
                    public String call(AllUserDataEntity userdata) {
                        return getAmountAllergies(userdata);
                    }
                }),
                userDataObservable.map(new Func1<AllUserDataEntity, String>() {
                    @Override
                    public String call(AllUserDataEntity userdata) {
                        return getBirthYear(userdata);
                    }
                }),
                new Func6<String, String, String, String, String, String, ProcessSummaryResponse>() {
                    @Override
                    public ProcessSummaryResponse call(String validationId, String userCity, String gender, String amountMedicaments, String amountAllergies, String birthYear) {
                        try {
                            // The request runs synchronously inside the zip combiner; an
                            // IOException is wrapped in a RuntimeException so it reaches
                            // subscribers through onError.
                            return new APIClient().processSummary(
                                    validationId,
                                    userCity,
                                    gender,
                                    amountMedicaments,
                                    amountAllergies,
                                    birthYear);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
    }

    private String getBirthYear(AllUserDataEntity userdata) {
        // Converts the stored birthday to a Joda DateTime and takes its year, so a birthday in
        // 1985 yields "1985".
        return String.valueOf(new DateTime(userdata.getPersonalData().getBirthday()).getYear());
    }

    private String getAmountAllergies(AllUserDataEntity userdata) {
        // Counts only allergies whose deleted flag is explicitly false; a null flag is not
        // counted. Example: flags false, true and null give "1".
        int amountAllergies = 0;
        if (userdata.getAllergies() != null && userdata.getAllergies().size()>0 ) {
            for (AllergyEntity allergy : userdata.getAllergies()) {
                if (allergy.getDeleted() != null && allergy.getDeleted() == false) {
                    amountAllergies++;
                }
            }
        }

        return String.valueOf(amountAllergies);
    }

    private String getAmountMedicaments(AllUserDataEntity userData) {
        // Adds enabled entries from the medicament list and from the tested-medicament list into
        // one total; null flags and null lists add nothing. Example: two enabled medicaments and
        // one enabled tested medicament give "3".
        int amountMedicaments = 0;
        if (userData.getMedicaments() != null && userData.getMedicaments().size()>0 ) {
            for (MedicamentEntity medicaments : userData.getMedicaments()) {
                if (medicaments.getEnabled() != null && medicaments.getEnabled() == true) {
                    amountMedicaments++;
                }
            }
        }
        if (userData.getTestedMedicaments() != null && userData.getTestedMedicaments().size()>0 ) {
            for (MedicamentTestedEntity testedMedicament : userData.getTestedMedicaments()) {
                if (testedMedicament.getEnabled() != null && testedMedicament.getEnabled() == true) {
                    amountMedicaments++;
                }
            }
        }

        return String.valueOf(amountMedicaments);
    }

    private String getUserCity(AllUserDataEntity userdata) {
        final String userCity = userdata.getPersonalData().getCity();
        // An empty or null city is sent as a single space instead of an empty string.
        return (TextUtils.isEmpty(userCity)) ? " " : userCity;
    }
}
