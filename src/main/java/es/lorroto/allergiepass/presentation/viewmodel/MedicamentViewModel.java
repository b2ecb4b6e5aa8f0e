/*
 * Carries one medicament's display data as plain bean fields with getters and setters: type,
 * strength in mg, amount, unit, name and two flags. The @Parcel annotation lets Parceler marshal
 * it through MedicamentViewModel$$Parcelable, which reads and writes the protected fields
 * directly.
 */
package es.lorroto.allergiepass.presentation.viewmodel;

import es.lorroto.allergiepass.domain.model.MedicamentType;
import es.lorroto.allergiepass.domain.model.MedicamentUnitType;

import org.parceler.Parcel;

@Parcel
public class MedicamentViewModel {

    /**
     * The fields are protected, which also makes them visible within the package, so the parcel
     * wrapper in this package can set them without setters; it also relies on the implicit
     * no-argument constructor.
     */
    protected MedicamentType medicamentType;
    protected String mg;
    protected String ammount;
    protected MedicamentUnitType unit;

    protected boolean showOnlyName;
    protected String name;

    /**
     * Starts false and stays false until setEnabled or unparcelling sets it.
     */
    protected boolean enabled = false;

    public boolean isShowOnlyName() {
        return showOnlyName;
    }

    public void setShowOnlyName(boolean showOnlyName) {
        this.showOnlyName = showOnlyName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public MedicamentType getMedicamentType() {
        return medicamentType;
    }

    public void setMedicamentType(MedicamentType medicamentType) {
        this.medicamentType = medicamentType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMg() {
        return mg;
    }

    public void setMg(String mg) {
        this.mg = mg;
    }

    public String getAmmount() {
        return ammount;
    }

    public void setAmmount(String ammount) {
        this.ammount = ammount;
    }

    public MedicamentUnitType getUnit() {
        return unit;
    }

    public void setUnit(MedicamentUnitType unit) {
        this.unit = unit;
    }
}
