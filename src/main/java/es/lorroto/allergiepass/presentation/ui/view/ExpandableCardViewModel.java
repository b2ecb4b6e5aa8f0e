/*
 * Holds the state of one expandable card: title, main text, four optional extra texts, the title
 * overflow, and the open and custom flags. ExpandableCardView fills it from XML attributes and
 * reads it when filling and toggling its views. Every field is a plain value with a getter and
 * setter.
 */
package es.lorroto.allergiepass.presentation.ui.view;

import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemType;

public class ExpandableCardViewModel implements RecyclerViewItemModel {

    private String title;
    private String mainText;
    private String extraTextB;
    private String extraTextC;
    private String extraTextD;
    private String extraTextE;
    /**
     * Title text that did not fit in the title view, written by the card's layout listener; null
     * until that listener first runs.
     */
    private String notDisplayed;
    /**
     * False by default, so a new card starts closed.
     */
    private boolean isOpen;
    /**
     * True makes the card expand its custom container instead of the text block.
     */
    private boolean isCustom;

    public ExpandableCardViewModel() {
        // Empty constructor used when the view builds its model from attributes
    }

    /**
     * Extra texts and the overflow stay null, and both flags stay false.
     */
    public ExpandableCardViewModel(String title, String mainText) {
        this.title = title;
        this.mainText = mainText;
    }

    @Override
    public RecyclerViewItemType getType() {
        // Always the same type, whatever the flags.
        return RecyclerViewItemType.EXPANDABLE_CARD;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMainText() {
        return mainText;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public String getExtraTextB() {
        return extraTextB;
    }

    public void setExtraTextB(String extraTextB) {
        this.extraTextB = extraTextB;
    }

    public String getExtraTextC() {
        return extraTextC;
    }

    public void setExtraTextC(String extraTextC) {
        this.extraTextC = extraTextC;
    }

    public String getExtraTextD() {
        return extraTextD;
    }

    public void setExtraTextD(String extraTextD) {
        this.extraTextD = extraTextD;
    }

    public String getExtraTextE() {
        return extraTextE;
    }

    public void setExtraTextE(String extraTextE) {
        this.extraTextE = extraTextE;
    }

    public String getNotDisplayed() {
        return notDisplayed;
    }

    public void setNotDisplayed(String notDisplayed) {
        this.notDisplayed = notDisplayed;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isCustom() {
        return isCustom;
    }

    public void setIsCustom(boolean isCustom) {
        this.isCustom = isCustom;
    }
}
