/*
 * Holds the data that one doctor card shows: the doctor entity, an optional heading, and whether
 * the edit action is offered. It reports its list item type as DOCTOR.
 */
package es.lorroto.allergiepass.presentation.doctor.view;

import es.lorroto.allergiepass.data.jsonentity.DoctorEntity;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemType;

public class DoctorItemViewModel implements RecyclerViewItemModel {

    private DoctorEntity doctorResultEntity;
    /**
     * Stays off unless setShowEdit(true) is called, so cards hide the edit control by default.
     */
    private boolean showEdit = false;
    /**
     * Left null by the one-argument constructor, and DoctorItemView then hides the heading.
     */
    private String title;

    public DoctorItemViewModel(DoctorEntity doctorResultEntity){
        this.doctorResultEntity = doctorResultEntity;
    }

    public DoctorItemViewModel(DoctorEntity doctorResultEntity, String title){
        this.title = title;
        this.doctorResultEntity = doctorResultEntity;
    }

    public DoctorEntity getDoctorEntity() {
        return doctorResultEntity;
    }

    public void setDoctorResultEntity(DoctorEntity doctorResultEntity) {
        this.doctorResultEntity = doctorResultEntity;
    }

    @Override
    public RecyclerViewItemType getType() {
        return RecyclerViewItemType.DOCTOR;
    }

    public String getTitle() {
        return title;
    }

    public boolean showEditAction(){
        return showEdit;
    }

    public void setShowEdit(boolean show){
        this.showEdit = show;
    }
}
