/*
 * Data behind one list row, identified by the kind of row it needs.
 */
package es.lorroto.allergiepass.presentation.allergies.cards.view;

public interface RecyclerViewItemModel {
    RecyclerViewItemType getType();
}
