/*
 * Contract for a list row view: set up its layout, accept a click listener, and show or return its
 * model.
 */
package es.lorroto.allergiepass.presentation.allergies.cards.view;

public interface RecyclerViewItem {
    void initialize();
    void setInternalClickListener(RecyclerViewListener listener);
    void setData(RecyclerViewItemModel data);
    RecyclerViewItemModel getData();
}
