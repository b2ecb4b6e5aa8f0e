/*
 * Medicament JSON model that adds which test was done and when. Gson maps the codes under "test"
 * to the nested enum's constants.
 */
package es.lorroto.allergiepass.data.jsonentity;

import com.google.gson.annotations.SerializedName;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;

import java.util.Date;

public class MedicamentTestedEntity extends MedicamentEntity {

    @SerializedName("test")
    private TestType test;

    @SerializedName("testDate")
    private Date testDate;

    public MedicamentTestedEntity() {
    }

    public TestType getTest() {
        return test;
    }

    public void setTest(final TestType test) {
        this.test = test;
    }

    public Date getTestDate() {
        return testDate;
    }

    public void setTestDate(Date testDate) {
        this.testDate = testDate;
    }


    public enum TestType {
        @SerializedName("MEDICAMENT_MODULE_MEDICAMENT_TEST1") Provoziert,
        @SerializedName("MEDICAMENT_MODULE_MEDICAMENT_TEST2") Getestet,
        @SerializedName("MEDICAMENT_MODULE_MEDICAMENT_TEST3") Empfohlen;

        /**
         * Uses the ordinal as the index into the medicament_test_types array, so the labels must
         * follow the order of the constants. Empfohlen, ordinal 2, reads the third entry. Needs
         * the application context to be set.
         */
        @Override public String toString() {
            return App.getAppContext().getResources()
                    .getStringArray(R.array.medicament_test_types)[ordinal()];
        }
    }

}
