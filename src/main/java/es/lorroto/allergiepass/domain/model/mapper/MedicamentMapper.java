/*
 * Converts medicaments between MedicamentEntity and MedicamentViewModel, keeping the tested
 * subtype: a MedicamentTestedEntity becomes a MedicamentTestedViewModel carrying test and test
 * date, and the reverse holds too. The medicament type is a capitalized string on the entity and a
 * MedicamentType on the view model. Dose and amount are Floats on the entity and text on the view
 * model. Null input gives null output.
 */
package es.lorroto.allergiepass.domain.model.mapper;

import android.text.TextUtils;

import java.util.Locale;

import es.lorroto.allergiepass.data.jsonentity.MedicamentEntity;
import es.lorroto.allergiepass.data.jsonentity.MedicamentTestedEntity;
import es.lorroto.allergiepass.domain.model.MedicamentType;
import es.lorroto.allergiepass.domain.model.MedicamentUnitType;
import es.lorroto.allergiepass.presentation.viewmodel.MedicamentTestedViewModel;
import es.lorroto.allergiepass.presentation.viewmodel.MedicamentViewModel;

public class MedicamentMapper {

    public MedicamentMapper() {
    }

    public MedicamentViewModel transformEntity(MedicamentEntity entity) {

        MedicamentViewModel model = null;

        if (entity == null) {
            model = null;
        } else {

            // The subtype check comes before the shared fields because it decides which object
            // those fields are written into.
            if (entity instanceof MedicamentTestedEntity) {
                model = new MedicamentTestedViewModel();
                ((MedicamentTestedViewModel)model).setTest(((MedicamentTestedEntity)entity).getTest());
                ((MedicamentTestedViewModel)model).setTestDate(((MedicamentTestedEntity)entity).getTestDate());
            } else {
                model = new MedicamentViewModel();
            }

            if (!TextUtils.isEmpty(entity.getMedicamentType())) {
                // Trimmed and uppercased with Locale.ROOT, so " Antihistamine " becomes
                // ANTIHISTAMINE whatever the device locale.
                String typeString = entity.getMedicamentType().trim().toUpperCase(Locale.ROOT);
                // valueOf throws IllegalArgumentException when the string names no MedicamentType
                // constant.
                MedicamentType typeEnum = MedicamentType.valueOf(typeString);
                if (typeEnum != null) {
                    model.setMedicamentType(typeEnum);
                }
            }
            // Copied only when present, so otherwise the view model keeps its own default.
            if (entity.getEnabled() != null) {
                model.setEnabled(entity.getEnabled());
            }
            model.setName(entity.getName());
            if (entity.getMg() != null) {
                model.setMg(entity.getMgString());
            }
            if (entity.getAmount() != null) {
                model.setAmmount(entity.getAmountString());
            }
            if (entity.getUnit() != null) {
                // Ordinal mapping; UnityTypeEntity and MedicamentUnitType must stay in the same
                // order.
                model.setUnit(MedicamentUnitType.values()[entity.getUnit().ordinal()]);
            }
        }

        return model;
    }

    public MedicamentEntity transformViewModel(MedicamentViewModel model) {

        MedicamentEntity entity = null;

        if (model == null) {
            entity = null;
        } else {
            if (model instanceof MedicamentTestedViewModel) {
                entity = new MedicamentTestedEntity();
                ((MedicamentTestedEntity)entity).setTest(((MedicamentTestedViewModel)model).getTest());
                ((MedicamentTestedEntity)entity).setTestDate(((MedicamentTestedViewModel)model).getTestDate());
            } else {
                entity = new MedicamentEntity();
            }

            if (model.getMedicamentType() != null) {
                // Writes the capitalized name, for example CORTICOSTEROID becomes
                // "Corticosteroid", which transformEntity turns back into the constant by trimming
                // and uppercasing.
                switch (model.getMedicamentType()) {
                    case ANTIHISTAMINE:
                        entity.setMedicamentType("Antihistamine");
                        break;
                    case CORTICOSTEROID:
                        entity.setMedicamentType("Corticosteroid");
                        break;
                    case ADRENALINE:
                        entity.setMedicamentType("Adrenaline");
                        break;
                    case SPRAY:
                        entity.setMedicamentType("Spray");
                        break;
                }
            }
            entity.setEnabled(model.isEnabled());
            entity.setName(model.getName());
            try {
                // Accepts a comma as the decimal separator, so "2,5" becomes 2.5f. A null string
                // (NullPointerException) or unparsable text leaves mg unset on the entity.
                entity.setMg(Float.valueOf(model.getMg().replace(",", ".")));
            } catch (NullPointerException | NumberFormatException e) {
                //Ignored
            }
            try {
                // Same parsing as mg: "10" gives 10.0f, and "1,5" gives 1.5f.
                entity.setAmount(Float.valueOf(model.getAmmount().replace(",", ".")));
            } catch (NullPointerException | NumberFormatException e) {
                //Ignored
            }
            if (model.getUnit() != null) {
                // Reverse ordinal lookup into the entity's unit enum, mirroring transformEntity.
                entity.setUnit(MedicamentEntity.UnityTypeEntity.values()[model.getUnit().ordinal()]);
            }
        }

        return entity;
    }
}
