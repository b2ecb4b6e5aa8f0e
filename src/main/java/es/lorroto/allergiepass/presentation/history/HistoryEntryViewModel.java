/*
 * Wraps one History record as a list item that reports the HISTORY_ENTRY type. The record is kept
 * as given and handed back unchanged through getHistory.
 */
package es.lorroto.allergiepass.presentation.history;

import es.lorroto.allergiepass.data.jsonentity.History;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemType;

/**
 * One entry of the allergy history list.
 */
public class HistoryEntryViewModel implements RecyclerViewItemModel {

    private final History history;

    public HistoryEntryViewModel(History history) {
        this.history = history;
    }

    public History getHistory() {
        return history;
    }

    @Override
    public RecyclerViewItemType getType() {
        // The type is fixed for every instance, whatever the record holds.
        return RecyclerViewItemType.HISTORY_ENTRY;
    }
}
