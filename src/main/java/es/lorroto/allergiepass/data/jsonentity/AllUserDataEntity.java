package es.lorroto.allergiepass.data.jsonentity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * All the data of one user: what is stored encrypted in the local database and sent as the
 * "data" blob to the web service. The serialized names are the stored format.
 */
public class AllUserDataEntity {

    @SerializedName("personalData")
    private PersonalDataEntity personalData;

    @SerializedName("emergencyContacts")
    private List<EmergencyContactEntity> emergencyContacts;

    @SerializedName("allergies")
    private List<AllergyEntity> allergies;

    @SerializedName("medicaments")
    private List<MedicamentEntity> medicaments;

    @SerializedName("testedMedicaments")
    private List<MedicamentTestedEntity> testedMedicaments;

    @SerializedName("medicamentStorage")
    private String medicamentStorage;

    /**
     * The single doctor of older data. LocalStorage moves it into doctors.
     */
    @SerializedName("doctor")
    private DoctorEntity doctor;

    @SerializedName("doctors")
    private List<DoctorEntity> doctors;

    /**
     * Base64 JPEG.
     */
    @SerializedName("userProfilePic")
    private String userProfilePic;

    /**
     * Declared as exactly List<History>, so the History list adapter reads it.
     */
    @SerializedName("historyList")
    private List<History> historyList;

    public AllUserDataEntity() {
    }

    public PersonalDataEntity getPersonalData() {
        return personalData;
    }

    public void setPersonalData(PersonalDataEntity personalData) {
        this.personalData = personalData;
    }

    public List<EmergencyContactEntity> getEmergencyContacts() {
        return emergencyContacts;
    }

    public void setEmergencyContacts(List<EmergencyContactEntity> emergencyContacts) {
        this.emergencyContacts = emergencyContacts;
    }

    public List<AllergyEntity> getAllergies() {
        return allergies;
    }

    public void setAllergies(List<AllergyEntity> allergies) {
        this.allergies = allergies;
    }

    public List<MedicamentEntity> getMedicaments() {
        return medicaments;
    }

    public void setMedicaments(List<MedicamentEntity> medicaments) {
        this.medicaments = medicaments;
    }

    public List<MedicamentTestedEntity> getTestedMedicaments() {
        return testedMedicaments;
    }

    public void setTestedMedicaments(List<MedicamentTestedEntity> testedMedicaments) {
        this.testedMedicaments = testedMedicaments;
    }

    public String getMedicamentStorage() {
        return medicamentStorage;
    }

    public void setMedicamentStorage(String medicamentStorage) {
        this.medicamentStorage = medicamentStorage;
    }

    public DoctorEntity getDoctor() {
        return doctor;
    }

    public void setDoctor(DoctorEntity doctor) {
        this.doctor = doctor;
    }

    public List<DoctorEntity> getDoctors() {
        return doctors;
    }

    public void setDoctors(List<DoctorEntity> doctors) {
        this.doctors = doctors;
    }

    public String getUserProfilePic() {
        return userProfilePic;
    }

    public void setUserProfilePic(String userProfilePic) {
        this.userProfilePic = userProfilePic;
    }

    /**
     * Created empty on first use, so entries can always be added.
     */
    public List<History> getHistoryList() {
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        return historyList;
    }
}
