/*
 * An immutable pair of title and drawable, both fixed at construction with no setters. Subclasses
 * such as MenuItemUserViewModel add their own fields.
 */
package es.lorroto.allergiepass.presentation.viewmodel;

import android.graphics.drawable.Drawable;

/**
 * A menu entry: its title and image.
 */
public class BaseMenuItemViewModel {

    private final String title;
    private final Drawable image;

    public BaseMenuItemViewModel(String title, Drawable image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getImage() {
        return image;
    }
}
