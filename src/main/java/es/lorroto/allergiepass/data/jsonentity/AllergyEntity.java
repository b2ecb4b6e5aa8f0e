/*
 * Holds one allergy record as Gson maps it, plus a validation result that Gson never writes, since
 * the field is transient. getModifiedFields compares this record with a newer one and returns a
 * sparse AllergyEntity holding only the newer values of changed fields, or null when none of the
 * compared fields differ. It delegates each test item to TestItem.getModifiedFields, which fills
 * in a display name from the "TESTS" entries of ConfigHelper. equals and hashCode cover every
 * serialized field but leave out validation.
 */
package es.lorroto.allergiepass.data.jsonentity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import es.lorroto.allergiepass.data.asset.ConfigHelper;
import es.lorroto.allergiepass.data.asset.ConfigItem;
import es.lorroto.allergiepass.data.jsonentity.validation.Validation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AllergyEntity implements ModifiedFields {
    @SerializedName("deleted")
    private Boolean deleted;

    @SerializedName("changedAfterValidation")
    private Boolean changedAfterValidation;

    @SerializedName("uniqueIdentifier")
    private String uniqueIdentifier;

    @SerializedName("identifier")
    private String identifier;
    @SerializedName("specialName")
    private String specialName;
    @SerializedName("generalName")
    private String generalName;
    @SerializedName("allergen")
    private String allergen;

    @SerializedName("reactionDate")
    private Date reactionDate;
    @SerializedName("symptomsString")
    private String symptomsString;
    @SerializedName("remarksString")
    private String remarksString;


    @SerializedName("diagnoseDate")
    private Date diagnoseDate;

    @SerializedName("ahaValidated")
    private Boolean ahaValidated;
    @SerializedName("doctorValidated")
    private Boolean doctorValidated;
    @SerializedName("specialistValidated")
    private Boolean specialistValidated;

    @SerializedName("testItems")
    private List<TestItem> testItems;

    @SerializedName("patientProofRemarks")
    private String patientProofRemarks;

    @SerializedName("clinicalManifestation")
    private String clinicalManifestation;

    /**
     * Transient, so Gson neither reads nor writes it and equals and hashCode ignore it; a freshly
     * parsed entity has null here until setValidation is called.
     */
    public transient Validation validation;

    public Validation getValidation() {
        return validation;
    }

    public void setValidation(Validation validation) {
        this.validation = validation;
    }

    @Override
    public ModifiedFields getModifiedFields(ModifiedFields other) {
        ModifiedFields ret = null;
        AllergyEntity diff = new AllergyEntity();
        boolean modified = false;
        // Equal records return null at once. Records that differ only in fields that are not
        // diffed, such as uniqueIdentifier, also end up null, because modified never becomes true.
        if (other != null && !this.equals(other)) {
            other = (AllergyEntity) other;

            // A null flag is set to false on both this and other, so the call changes the caller's
            // objects: afterwards a missing deleted flag reads false.
            if (this.deleted == null) {
                this.deleted = false;
            }
            if (((AllergyEntity) other).deleted == null) {
                ((AllergyEntity) other).deleted = false;
            }
            if (this.deleted != ((AllergyEntity) other).deleted) {
                modified = true;
                diff.deleted = ((AllergyEntity) other).deleted;
            }

            if (this.changedAfterValidation == null) {
                this.changedAfterValidation = false;
            }
            if (((AllergyEntity) other).changedAfterValidation == null) {
                ((AllergyEntity) other).changedAfterValidation = false;
            }
            if (this.changedAfterValidation != ((AllergyEntity) other).changedAfterValidation) {
                modified = true;
                diff.changedAfterValidation = ((AllergyEntity) other).changedAfterValidation;
            }

            // TextUtils.equals treats two nulls as equal but null and "" as different, so clearing
            // a text to "" counts as a change.
            if (!TextUtils.equals(this.specialName, ((AllergyEntity) other).specialName)) {
                modified = true;
                diff.specialName = ((AllergyEntity) other).specialName;
            }
            if (!TextUtils.equals(this.generalName, ((AllergyEntity) other).generalName)) {
                modified = true;
                diff.generalName = ((AllergyEntity) other).generalName;
            }
            if (!TextUtils.equals(this.symptomsString, ((AllergyEntity) other).symptomsString)) {
                modified = true;
                diff.symptomsString = ((AllergyEntity) other).symptomsString;
            }
            // A date set on this but null on other also counts, because equals(null) is false; the
            // diff then carries the null.
            if ((this.diagnoseDate == null && ((AllergyEntity) other).diagnoseDate != null) || (this.diagnoseDate != null && !this.diagnoseDate.equals(((AllergyEntity) other).diagnoseDate))) {
                modified = true;
                diff.diagnoseDate = ((AllergyEntity) other).diagnoseDate;
            }

            // Items are paired by position, not by identifier. A missing list counts as empty.
            // Lists of different sizes count as a change, but only paired items go into
            // diff.testItems.
            List<TestItem> otherItems = ((AllergyEntity) other).testItems;
            if (this.testItems != otherItems && (this.testItems == null || !this.testItems.equals(otherItems))) {
                int thisSize = this.testItems == null ? 0 : this.testItems.size();
                int otherSize = otherItems == null ? 0 : otherItems.size();
                if (thisSize != otherSize) {
                    modified = true;
                }
                // Taking the smaller size means the loop never indexes a null list: with this list
                // null and the other list of 3 items, thisSize is 0, n is 0, and only the size
                // check marks the change. With sizes 3 and 2, n is 2 and only items 0 and 1 are
                // compared.
                int n = Math.min(thisSize, otherSize);
                for (int i = 0; i < n; i++) {
                    TestItem thisItem = this.testItems.get(i);
                    TestItem otherItem = otherItems.get(i);
                    // The result is null when the pair is equal or when only the name or
                    // identifier differs, since TestItem diffs only the tested flag.
                    ModifiedFields diffItem = thisItem.getModifiedFields(otherItem);
                    if (diffItem != null) {
                        // The list is created lazily, so diff.testItems stays null unless at least
                        // one paired item changed.
                        if (diff.testItems == null) {
                            diff.testItems = new ArrayList<>();
                        }
                        modified = true;
                        diff.testItems.add((TestItem) diffItem);
                    }
                }
            }

            if (!TextUtils.equals(this.remarksString, ((AllergyEntity) other).remarksString)) {
                modified = true;
                diff.remarksString = ((AllergyEntity) other).remarksString;
            }
            if (!TextUtils.equals(this.patientProofRemarks, ((AllergyEntity) other).patientProofRemarks)) {
                modified = true;
                diff.patientProofRemarks = ((AllergyEntity) other).patientProofRemarks;
            }
            if (!TextUtils.equals(this.clinicalManifestation, ((AllergyEntity) other).clinicalManifestation)) {
                modified = true;
                diff.clinicalManifestation = ((AllergyEntity) other).clinicalManifestation;
            }

            // compareTo runs only when both dates are set, because the first clause already
            // catches the case where only this date is set.
            if ((this.reactionDate != null && ((AllergyEntity) other).reactionDate == null) ||
                    (this.reactionDate == null && ((AllergyEntity) other).reactionDate != null) ||
                    (this.reactionDate != null && this.reactionDate.compareTo(((AllergyEntity) other).reactionDate) != 0)) {
                modified = true;
                diff.reactionDate = ((AllergyEntity) other).reactionDate;
            }

            if ((this.diagnoseDate != null && ((AllergyEntity) other).diagnoseDate == null) ||
                    (this.diagnoseDate == null && ((AllergyEntity) other).diagnoseDate != null) ||
                    (this.diagnoseDate != null && this.diagnoseDate.compareTo(((AllergyEntity) other).diagnoseDate) != 0)) {
                modified = true;
                diff.diagnoseDate = ((AllergyEntity) other).diagnoseDate;
            }

            if (!TextUtils.equals(this.allergen, ((AllergyEntity) other).allergen)) {
                modified = true;
                diff.allergen = ((AllergyEntity) other).allergen;
            }

            // When nothing differs, ret stays null and the empty diff object is discarded.
            if (modified) {
                ret = diff;
            }
        }
        return ret;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Boolean getChangedAfterValidation() {
        return changedAfterValidation;
    }

    public void setChangedAfterValidation(Boolean changedAfterValidation) {
        this.changedAfterValidation = changedAfterValidation;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getGeneralName() {
        return generalName;
    }

    public void setGeneralName(String generalName) {
        this.generalName = generalName;
    }

    public String getSpecialName() {
        return specialName;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    public Date getReactionDate() {
        return reactionDate;
    }

    public void setReactionDate(Date reactionDate) {
        this.reactionDate = reactionDate;
    }

    public String getSymptomsString() {
        return symptomsString;
    }

    public void setSymptomsString(String symptomsString) {
        this.symptomsString = symptomsString;
    }

    public Date getDiagnoseDate() {
        return diagnoseDate;
    }

    public void setDiagnoseDate(Date diagnoseDate) {
        this.diagnoseDate = diagnoseDate;
    }

    public List<TestItem> getTestItems() {
        return testItems;
    }

    public void setTestItems(List<TestItem> testItems) {
        this.testItems = testItems;
    }

    public String getRemarksString() {
        return remarksString;
    }

    public void setRemarksString(String remarksString) {
        this.remarksString = remarksString;
    }

    public Boolean getAhaValidated() {
        return ahaValidated;
    }

    public void setAhaValidated(Boolean ahaValidated) {
        this.ahaValidated = ahaValidated;
    }

    public Boolean getDoctorValidated() {
        return doctorValidated;
    }

    public void setDoctorValidated(Boolean doctorValidated) {
        this.doctorValidated = doctorValidated;
    }

    public Boolean getSpecialistValidated() {
        return specialistValidated;
    }

    public void setSpecialistValidated(Boolean specialistValidated) {
        this.specialistValidated = specialistValidated;
    }

    public String getPatientProofRemarks() {
        return patientProofRemarks;
    }

    public void setPatientProofRemarks(String patientProofRemarks) {
        this.patientProofRemarks = patientProofRemarks;
    }

    public String getClinicalManifestation() {
        return clinicalManifestation;
    }

    public void setClinicalManifestation(String clinicalManifestation) {
        this.clinicalManifestation = clinicalManifestation;
    }

    /**
     * True only when a validation has been attached and its status is OK.
     */
    public boolean isValidated() {
        return getValidation() != null && getValidation().getStatus() == Validation.ValidationStatusType.OK;
    }

    public String getAllergen() {
        return allergen;
    }

    public void setAllergen(String allergen) {
        this.allergen = allergen;
    }

    /**
     * Null-safe comparison of every serialized field. The test items are compared through
     * List.equals, which needs the same TestItem values in the same order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AllergyEntity)) return false;

        AllergyEntity that = (AllergyEntity) o;

        if (deleted != null ? !deleted.equals(that.deleted) : that.deleted != null)
            return false;
        if (changedAfterValidation != null ? !changedAfterValidation.equals(that.changedAfterValidation) : that.changedAfterValidation != null)
            return false;
        if (uniqueIdentifier != null ? !uniqueIdentifier.equals(that.uniqueIdentifier) : that.uniqueIdentifier != null)
            return false;
        if (identifier != null ? !identifier.equals(that.identifier) : that.identifier != null)
            return false;
        if (specialName != null ? !specialName.equals(that.specialName) : that.specialName != null)
            return false;
        if (generalName != null ? !generalName.equals(that.generalName) : that.generalName != null)
            return false;
        if (reactionDate != null ? !reactionDate.equals(that.reactionDate) : that.reactionDate != null)
            return false;
        if (symptomsString != null ? !symptomsString.equals(that.symptomsString) : that.symptomsString != null)
            return false;
        if (diagnoseDate != null ? !diagnoseDate.equals(that.diagnoseDate) : that.diagnoseDate != null)
            return false;
        if (testItems != null ? !testItems.equals(that.testItems) : that.testItems != null)
            return false;
        if (remarksString != null ? !remarksString.equals(that.remarksString) : that.remarksString != null)
            return false;
        if (ahaValidated != null ? !ahaValidated.equals(that.ahaValidated) : that.ahaValidated != null)
            return false;
        if (doctorValidated != null ? !doctorValidated.equals(that.doctorValidated) : that.doctorValidated != null)
            return false;
        if (specialistValidated != null ? !specialistValidated.equals(that.specialistValidated) : that.specialistValidated != null)
            return false;
        if (patientProofRemarks != null ? !patientProofRemarks.equals(that.patientProofRemarks) : that.patientProofRemarks != null)
            return false;
        if (allergen != null ? !allergen.equals(that.allergen) : that.allergen != null)
            return false;
        return !(clinicalManifestation != null ? !clinicalManifestation.equals(that.clinicalManifestation) : that.clinicalManifestation != null);

    }

    /**
     * Folds the same fields as equals with the usual multiplier of 31, so equal records hash
     * alike.
     */
    @Override
    public int hashCode() {
        int result = deleted != null ? deleted.hashCode() : 0;
        result = 31 * result + (changedAfterValidation != null ? changedAfterValidation.hashCode() : 0);
        result = 31 * result + (uniqueIdentifier != null ? uniqueIdentifier.hashCode() : 0);
        result = 31 * result + (identifier != null ? identifier.hashCode() : 0);
        result = 31 * result + (specialName != null ? specialName.hashCode() : 0);
        result = 31 * result + (generalName != null ? generalName.hashCode() : 0);
        result = 31 * result + (reactionDate != null ? reactionDate.hashCode() : 0);
        result = 31 * result + (symptomsString != null ? symptomsString.hashCode() : 0);
        result = 31 * result + (diagnoseDate != null ? diagnoseDate.hashCode() : 0);
        result = 31 * result + (testItems != null ? testItems.hashCode() : 0);
        result = 31 * result + (remarksString != null ? remarksString.hashCode() : 0);
        result = 31 * result + (ahaValidated != null ? ahaValidated.hashCode() : 0);
        result = 31 * result + (doctorValidated != null ? doctorValidated.hashCode() : 0);
        result = 31 * result + (specialistValidated != null ? specialistValidated.hashCode() : 0);
        result = 31 * result + (patientProofRemarks != null ? patientProofRemarks.hashCode() : 0);
        result = 31 * result + (clinicalManifestation != null ? clinicalManifestation.hashCode() : 0);
        result = 31 * result + (allergen != null ? allergen.hashCode() : 0);
        return result;
    }

    /**
     * One test entry of an allergy: an identifier that is matched against config items, a name,
     * and whether it was tested.
     */
    public static class TestItem implements ModifiedFields {
        @SerializedName("identifier")
        private String identifier;
        @SerializedName("name")
        private String name;
        @SerializedName("tested")
        private Boolean tested;

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Boolean getTested() {
            return tested;
        }

        public void setTested(Boolean tested) {
            this.tested = tested;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TestItem)) return false;

            TestItem testItem = (TestItem) o;

            if (identifier != null ? !identifier.equals(testItem.identifier) : testItem.identifier != null)
                return false;
            if (name != null ? !name.equals(testItem.name) : testItem.name != null) return false;
            return !(tested != null ? !tested.equals(testItem.tested) : testItem.tested != null);
        }

        @Override
        public int hashCode() {
            int result = identifier != null ? identifier.hashCode() : 0;
            result = 31 * result + (name != null ? name.hashCode() : 0);
            result = 31 * result + (tested != null ? tested.hashCode() : 0);
            return result;
        }

        /**
         * Unlike the outer class, a non-TestItem argument yields null instead of throwing.
         * Example: this tested is null and other tested is true; this is set to false, the flags
         * differ, and the diff carries true, the other's identifier and the looked-up name.
         */
        @Override
        public ModifiedFields getModifiedFields(ModifiedFields other) {
            ModifiedFields ret = null;
            TestItem diff = new TestItem();
            boolean modified = false;
            if (other != null && other instanceof TestItem && !this.equals(other)) {
                if (this.tested == null) {
                    this.tested = false;
                }
                if (((TestItem) other).tested == null) {
                    ((TestItem) other).tested = false;
                }
                if (this.tested != ((TestItem) other).tested) {
                    modified = true;
                    diff.tested = ((TestItem) other).tested;
                    diff.identifier = ((TestItem) other).identifier;
                    // The name is taken from config, not from other, so it stays null when the
                    // config map is null or no entry has a matching id.
                    HashMap<String, List<ConfigItem>> menuItemTypes = ConfigHelper.getInstance().getItemTypeHashMap();
                    if (menuItemTypes != null) {
                        List<ConfigItem> menuItems = menuItemTypes.get("TESTS");
                        for (ConfigItem item : menuItems) {
                            // Ids are matched against the other item's identifier, and the first
                            // match wins.
                            if (item.getId().equals(((TestItem) other).getIdentifier())) {
                                diff.setName(item.getDisplay_name());
                                break;
                            }
                        }
                    }
                }
                if (modified) {
                    ret = diff;
                }
            }
            return ret;
        }

    }
}
