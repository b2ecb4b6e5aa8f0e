package es.lorroto.allergiepass.presentation.viewmodel;

import android.graphics.drawable.Drawable;

import es.lorroto.allergiepass.domain.model.GenderType;

/**
 * A user's tile in the main menu: the user's local id, name, picture and gender.
 */
public class MenuItemUserViewModel extends BaseMenuItemViewModel {

    private final Long id;
    private GenderType gender;

    public MenuItemUserViewModel(Long id, String title, Drawable image) {
        super(title, image);
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public GenderType getGender() {
        return gender;
    }

    public void setGender(GenderType gender) {
        this.gender = gender;
    }
}
