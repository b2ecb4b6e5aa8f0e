/*
 * Callback a row view uses to report a click, passing an action string and the row itself.
 */
package es.lorroto.allergiepass.presentation.allergies.cards.view;

public interface RecyclerViewListener {
    void onClickListener(String action, RecyclerViewItem item);
}
