package es.lorroto.allergiepass.presentation.allergies.cards.view;

/**
 * A button row of a card list: its text and the action its click reports.
 */
public class ListButtonViewModel implements RecyclerViewItemModel {

    private final String action;
    private final String text;

    public ListButtonViewModel(String action, String text) {
        this.action = action;
        this.text = text;
    }

    public String getAction() {
        return action;
    }

    public String getText() {
        return text;
    }

    @Override
    public RecyclerViewItemType getType() {
        return RecyclerViewItemType.BUTTON;
    }
}
