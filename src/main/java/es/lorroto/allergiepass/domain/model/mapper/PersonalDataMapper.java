/*
 * Converts personal data between PersonalDataEntity and PersonalDataViewModel, returning null for
 * null input. Text fields and weight are copied unchanged. Birthday and weight date are formatted
 * to strings with the dateFormat string resource and parsed back with the same resource. Gender is
 * mapped by ordinal.
 */
package es.lorroto.allergiepass.domain.model.mapper;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.jsonentity.GenderTypeEntity;
import es.lorroto.allergiepass.data.jsonentity.PersonalDataEntity;
import es.lorroto.allergiepass.presentation.viewmodel.PersonalDataViewModel;
import es.lorroto.allergiepass.util.DateUtils;

public class PersonalDataMapper {

    public PersonalDataMapper() {
    }

    public PersonalDataViewModel transformEntity(PersonalDataEntity entity) {

        PersonalDataViewModel model = null;

        if (entity == null) {
            model = null;
        } else {
            model = new PersonalDataViewModel();

            model.setFirstName(entity.getFirstName());
            model.setLastName(entity.getLastName());
            // Dates become display strings here; transformViewModel parses them with the same
            // R.string.dateFormat, so both directions depend on that one pattern.
            model.setBirthday(DateUtils.getFormattedDate(entity.getBirthday(), R.string.dateFormat));
            model.setAddress(entity.getAddress());
            model.setZipCode(entity.getZipCode());
            model.setCity(entity.getCity());
            model.setEmail(entity.getEmail());
            model.setPhone(entity.getPhone());
            model.setWeight(entity.getWeight());
            model.setWeightDate(DateUtils.getFormattedDate(entity.getWeightDate(), R.string.dateFormat));
            if (entity.getGender() != null) {
                // Ordinal lookup into GenderTypeEntity, so the entity's gender enum order must
                // line up with it.
                model.setGender(GenderTypeEntity.values()[entity.getGender().ordinal()]);
            }
        }

        return model;
    }

    public PersonalDataEntity transformViewModel(PersonalDataViewModel model) {

        PersonalDataEntity entity = null;

        if (model == null) {
            entity = null;
        } else {
            entity = new PersonalDataEntity();

            entity.setFirstName(model.getFirstName());
            entity.setLastName(model.getLastName());
            // Parses the view model's text back into a date using the pattern transformEntity
            // formatted it with.
            entity.setBirthday(DateUtils.getDateFromString(model.getBirthday(), R.string.dateFormat));
            entity.setAddress(model.getAddress());
            entity.setZipCode(model.getZipCode());
            entity.setCity(model.getCity());
            entity.setEmail(model.getEmail());
            entity.setPhone(model.getPhone());
            entity.setWeight(model.getWeight());
            entity.setWeightDate(DateUtils.getDateFromString(model.getWeightDate(), R.string.dateFormat));
            if (model.getGender() != null) {
                // Ordinal lookup, mirroring the gender conversion in transformEntity.
                entity.setGender(GenderTypeEntity.values()[model.getGender().ordinal()]);
            }
        }

        return entity;
    }
}
