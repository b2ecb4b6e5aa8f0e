/*
 * Groups a title with its list of menu item view models.
 */
package es.lorroto.allergiepass.presentation.viewmodel;

import java.util.List;

public class MenuSectionViewModel {

    private String title;

    private List<BaseMenuItemViewModel> items;

}
