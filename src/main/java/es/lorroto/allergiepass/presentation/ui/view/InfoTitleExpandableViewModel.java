/*
 * Holds the title, info text and start state for one expandable info row, and reports
 * EXPLANDABLE_TEXT as its item type so a list can pick the matching view. Both constructors leave
 * startCollpased false. The view's XML constructor sets it to true by default.
 */
package es.lorroto.allergiepass.presentation.ui.view;

import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemType;

public class InfoTitleExpandableViewModel implements RecyclerViewItemModel {


    private String infoTitle;

    private String infoText;

    private boolean isOpened;
    private boolean startCollpased;



    public InfoTitleExpandableViewModel() {

    }

    /**
     * Either string may be null; the view turns a null or empty value into "" when the model is
     * applied.
     */
    public InfoTitleExpandableViewModel(String infoTitle, String infoText) {
        this.infoTitle=infoTitle;
        this.infoText=infoText;
    }

    /**
     * Fixed for every instance, so every model of this class maps to the same item type.
     */
    @Override
    public RecyclerViewItemType getType() {
        return RecyclerViewItemType.EXPLANDABLE_TEXT;
    }

    public boolean isStartCollpased() {
        return startCollpased;
    }

    public void setStartCollpased(boolean startCollpased) {
        this.startCollpased = startCollpased;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }
}
