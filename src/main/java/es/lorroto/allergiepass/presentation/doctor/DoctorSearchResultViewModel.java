/*
 * Wraps one doctor search result so the shared recycler adapter can show it as a row of type
 * DOCTOR_SEARCH_RESULT. It also offers a static lookup that turns a specialization value into
 * display text. The presenter builds one of these for each entity in a search response. When a row
 * is picked, the presenter reads the entity back out to save the chosen doctor.
 */
package es.lorroto.allergiepass.presentation.doctor;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.jsonentity.DoctorSearchResponse;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemType;

public class DoctorSearchResultViewModel implements RecyclerViewItemModel {
    /**
     * Null after the no-arg constructor until setDoctorResultEntity is called.
     * SearchDoctorPresenter.selectDoctor reads it without a null check.
     */
    private DoctorSearchResponse.DoctorResultEntity doctorResultEntity;

    public DoctorSearchResultViewModel () {
    }

    public DoctorSearchResultViewModel (DoctorSearchResponse.DoctorResultEntity doctorResultEntity) {
        this.doctorResultEntity = doctorResultEntity;
    }

    public DoctorSearchResponse.DoctorResultEntity getDoctorResultEntity () {
        return doctorResultEntity;
    }

    public void setDoctorResultEntity (DoctorSearchResponse.DoctorResultEntity doctorResultEntity) {
        this.doctorResultEntity = doctorResultEntity;
    }

    @Override
    public RecyclerViewItemType getType () {
        // A fixed tag, the same for every instance, that tells the adapter which row layout to
        // use.
        return RecyclerViewItemType.DOCTOR_SEARCH_RESULT;
    }

    /**
     * Reads each label from string resources through the application context, so the text follows
     * the device locale. A value with no case here gives "". A null argument makes the enum switch
     * throw NullPointerException.
     */
    public static String getSpecializationtName (DoctorSearchResponse.DoctorSpecializationType specializationType) {
        String name;

        switch (specializationType) {
            case PAEDIATRICIAN:
                name = App.getAppContext().getString(R.string.DOCTOR_DATA_SPECIALIZATION_PAEDIATRICIAN);
                break;
            case PULMONOLOGIST:
                name = App.getAppContext().getString(R.string.DOCTOR_DATA_SPECIALIZATION_PULMONOLOGIST);
                break;
            case DERMATOLOGIST:
                name = App.getAppContext().getString(R.string.DOCTOR_DATA_SPECIALIZATION_DERMATOLOGIST);
                break;
            case GENERAL:
                name = App.getAppContext().getString(R.string.DOCTOR_DATA_SPECIALIZATION_GENERAL);
                break;
            case SPECIALIST:
                name = App.getAppContext().getString(R.string.DOCTOR_DATA_SPECIALIZATION_SPECIALIST);
                break;
            case OTHER:
                name = App.getAppContext().getString(R.string.DOCTOR_DATA_SPECIALIZATION_OTHER);
                break;
            default:
                name = "";
        }

        return name;
    }
}
