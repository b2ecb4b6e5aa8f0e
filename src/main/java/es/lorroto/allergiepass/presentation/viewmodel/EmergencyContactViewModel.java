package es.lorroto.allergiepass.presentation.viewmodel;

import android.text.TextUtils;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.domain.model.RelationshipType;

/**
 * An emergency contact as the profile form and the contacts screen show it.
 */
public class EmergencyContactViewModel {

    private String firstName;
    private String lastName;
    private String phone;
    private RelationshipType relationship;

    public EmergencyContactViewModel() {
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public RelationshipType getRelationship() {
        return relationship;
    }

    public void setRelationship(RelationshipType relationship) {
        this.relationship = relationship;
    }

    /**
     * True when no name and no phone are given.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName) && TextUtils.isEmpty(phone);
    }

    /**
     * The relationship's label from R.array.emergency_contact_relation_array, null when none is
     * set.
     */
    public String getRelationStringRes() {
        if (relationship == null) {
            return null;
        }
        return App.getAppContext().getResources().getStringArray(R.array.emergency_contact_relation_array)[relationship.ordinal()];
    }
}
