/*
 * Adds two mutable fields to the inherited medicament fields. Both start null, so a medicament
 * with no recorded test has neither a test type nor a date.
 */
package es.lorroto.allergiepass.presentation.viewmodel;

import es.lorroto.allergiepass.data.jsonentity.MedicamentTestedEntity;

import java.util.Date;

/**
 * A medicament with how and when it was tested.
 */
public class MedicamentTestedViewModel extends MedicamentViewModel {

    private MedicamentTestedEntity.TestType test;
    /**
     * getTestDate returns the stored Date object itself, so changing it changes this model.
     */
    private Date testDate;

    public MedicamentTestedViewModel() {
    }

    public MedicamentTestedEntity.TestType getTest() {
        return test;
    }

    public void setTest(MedicamentTestedEntity.TestType test) {
        this.test = test;
    }

    public Date getTestDate() {
        return testDate;
    }

    public void setTestDate(Date testDate) {
        this.testDate = testDate;
    }
}
