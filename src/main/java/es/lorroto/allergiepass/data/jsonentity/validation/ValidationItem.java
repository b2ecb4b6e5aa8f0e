/*
 * Pairs an allergy's unique identifier with a checksum of its content. The checksum joins the
 * non-null fields of an AllergyEntity in a fixed order, formats dates as yyyy-MM-dd and sorts test
 * items by identifier. CypherUtils.calculateDataChecksum then turns that string into the checksum.
 * Items built from a bare id list carry no checksum.
 */
package es.lorroto.allergiepass.data.jsonentity.validation;

import com.google.gson.annotations.SerializedName;

import es.lorroto.allergiepass.data.CypherUtils;
import es.lorroto.allergiepass.data.jsonentity.AllergyEntity;
import es.lorroto.allergiepass.util.DateUtils;

import java.util.Collections;
import java.util.Comparator;

public class ValidationItem {

    @SerializedName("id")
    private String uuid;

    @SerializedName("checksum")
    private String checksum;

    public ValidationItem()
    {

    }

    /**
     * Used by AllergyItemsDeserializer when the JSON holds only ids; the checksum stays null.
     */
    public ValidationItem(String uuid) {
        this.uuid = uuid;
    }

    /**
     * A null allergy yields an item with both fields null.
     */
    public ValidationItem(AllergyEntity allergy) {
        if (allergy != null)
        {
            this.uuid = allergy.getUniqueIdentifier();
            this.checksum = getAllergyChecksum(allergy);
        }
    }

    /**
     * The allergy must not be null. Null fields are skipped and the others are appended with no
     * separator, so an allergy with unique id "u1", identifier "a" and no other fields is
     * checksummed as the string "u1a".
     */
    public static String getAllergyChecksum(AllergyEntity allergy)
    {
        StringBuilder sb = new StringBuilder();
        if (allergy.getUniqueIdentifier()!=null)
        {
            sb.append(allergy.getUniqueIdentifier());
        }
        if (allergy.getIdentifier()!=null)
        {
            sb.append(allergy.getIdentifier());
        }
        if (allergy.getGeneralName()!=null)
        {
            sb.append(allergy.getGeneralName());
        }
        if (allergy.getAllergen()!=null)
        {
            sb.append(allergy.getAllergen());
        }
        if (allergy.getSpecialName()!=null)
        {
            sb.append(allergy.getSpecialName());
        }
        if (allergy.getReactionDate()!=null)
        {
            sb.append(DateUtils.getFormattedDate(allergy.getReactionDate(), "yyyy-MM-dd"));
        }
        if (allergy.getSymptomsString()!=null)
        {
            sb.append(allergy.getSymptomsString());
        }
        if (allergy.getDiagnoseDate()!=null)
        {
            sb.append(DateUtils.getFormattedDate(allergy.getDiagnoseDate(), "yyyy-MM-dd"));
        }
        if (allergy.getTestItems()!=null && allergy.getTestItems().size()>0)
        {
            // Sorts the entity's own test item list in place, so this call reorders the allergy;
            // null identifiers sort first. Sorting makes the checksum independent of stored order.
            Collections.sort(allergy.getTestItems(), new Comparator<AllergyEntity.TestItem>() {
                @Override
                public int compare(AllergyEntity.TestItem lhs, AllergyEntity.TestItem rhs) {
                    if (lhs.getIdentifier() == null || rhs.getIdentifier() == null) {
                        return lhs.getIdentifier() == rhs.getIdentifier() ? 0 : (lhs.getIdentifier() == null ? -1 : 1);
                    }
                    return lhs.getIdentifier().compareTo(rhs.getIdentifier());
                }
            });
            for (AllergyEntity.TestItem testedItem : allergy.getTestItems())
            {
                if (testedItem.getIdentifier() != null) {
                    sb.append(testedItem.getIdentifier());
                }
                if (testedItem.getName() != null) {
                    sb.append(testedItem.getName());
                }
                // A null tested flag is written as "0", the same as false, so the two give the
                // same checksum.
                if (testedItem.getTested() != null) {
                    sb.append(!testedItem.getTested() ? "0" : "1");
                } else {
                    sb.append("0");
                }
            }
        }
        if (allergy.getRemarksString()!=null)
        {
            sb.append(allergy.getRemarksString());
        }
        String data = sb.toString();
        return CypherUtils.calculateDataChecksum(data);
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
