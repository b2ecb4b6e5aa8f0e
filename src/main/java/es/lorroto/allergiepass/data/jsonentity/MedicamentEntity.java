/*
 * Holds one medicament entry for Gson: an enabled flag, type, name, dose in mg, amount and dosage
 * unit. The dose and amount getters format their floats for display, and the unit's toString
 * returns a localized label.
 */
package es.lorroto.allergiepass.data.jsonentity;

import com.google.gson.annotations.SerializedName;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MedicamentEntity implements ModifiedFields {
    /**
     * Gson names are fixed strings, while toString picks a label from a resource array by ordinal,
     * so the constants must stay in the same order as that array.
     */
    public enum UnityTypeEntity {
        @SerializedName("Tabletten")
        TABLETS,
        @SerializedName("Tropfen")
        DROPS,
        @SerializedName("Kapse")
        CAPSULES,
        @SerializedName("Dragees")
        DRAGEES;

        @Override
        public String toString() {
            return App.getAppContext().getResources().getStringArray(R.array.medicament_unit_labels)[this.ordinal()];
        }
    }

    @SerializedName("enabled")
    private Boolean enabled;
    @SerializedName("medicamentType")
    private String medicamentType;
    @SerializedName("name")
    private String name;
    @SerializedName("mg")
    private Float mg;
    @SerializedName("amount")
    private Float amount;
    @SerializedName("unit")
    private UnityTypeEntity unit;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getMedicamentType() {
        return medicamentType;
    }

    public void setMedicamentType(String medicamentType) {
        this.medicamentType = medicamentType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getMg() {
        return mg;
    }

    public void setMg(Float mg) {
        this.mg = mg;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public UnityTypeEntity getUnit() {
        return unit;
    }

    public void setUnit(UnityTypeEntity unit) {
        this.unit = unit;
    }

    /**
     * Always null, so medicaments never report changed fields.
     */
    @Override
    public ModifiedFields getModifiedFields(ModifiedFields other) {
        return null;
    }

    /**
     * Formats with at most two decimals and English symbols, so the separator is always a dot: 2.5
     * gives "2.5" and 10.0 gives "10". A null dose, or a format call that throws
     * IllegalArgumentException, returns null.
     */
    public String getMgString() {
        String mgString = null;
        if (mg != null) {
            try {
                final DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                mgString = df.format(mg);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return mgString;
    }

    /**
     * Same rules as getMgString, applied to the amount.
     */
    public String getAmountString() {
        String amountString = null;
        if (amount != null) {
            try {
                final DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                amountString = df.format(amount);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return amountString;
    }
}
