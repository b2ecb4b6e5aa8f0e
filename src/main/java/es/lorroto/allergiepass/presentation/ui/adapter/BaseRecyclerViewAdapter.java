/*
 * Feeds one RecyclerView with a mixed list of card models, choosing a custom view class for each
 * model's type. getItemViewType turns an item's RecyclerViewItemType into its ordinal.
 * onCreateViewHolder maps that ordinal back to the type and builds the matching view, which must
 * implement RecyclerViewItem. onBindViewHolder passes the model to that view. The list can be
 * replaced or filtered by type, and each change triggers a full refresh.
 */
package es.lorroto.allergiepass.presentation.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import es.lorroto.allergiepass.presentation.allergies.cards.view.AllergyCardView;
import es.lorroto.allergiepass.presentation.allergies.cards.view.AllergyRevocationCardView;
import es.lorroto.allergiepass.presentation.allergies.cards.view.AllergyValidationCardView;
import es.lorroto.allergiepass.presentation.allergies.cards.view.ListButtonView;
import es.lorroto.allergiepass.presentation.allergies.cards.view.MedicamentsCardView;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItem;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemModel;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewItemType;
import es.lorroto.allergiepass.presentation.allergies.cards.view.RecyclerViewListener;
import es.lorroto.allergiepass.presentation.doctor.DoctorSearchResultView;
import es.lorroto.allergiepass.presentation.doctor.view.DoctorItemView;
import es.lorroto.allergiepass.presentation.history.HistoryEntryCardView;
import es.lorroto.allergiepass.presentation.ui.view.ExpandableCardView;
import es.lorroto.allergiepass.presentation.ui.view.InfoTitleExpandableView;

import java.util.List;

/**
 * Base Adapter for RecyclerView to show different kinds of cards
 */
public class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, in which case the adapter reports no items. The caller's list object is used
     * directly, so removeItemsByType changes the caller's list too.
     */
    private List<RecyclerViewItemModel> mList;
    /**
     * Handed only to views created after it is set, so call setOnClickListener before the
     * RecyclerView starts creating holders.
     */
    private RecyclerViewListener onClickListener;

    /**
     * Swaps in the new list and redraws everything, with no per-item change tracking.
     */
    public void updateList(List<RecyclerViewItemModel> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public BaseRecyclerViewAdapter(List<RecyclerViewItemModel> mList) {
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // viewType is the ordinal produced by getItemViewType, so values()[viewType] recovers the
        // same enum constant.
        switch (RecyclerViewItemType.values()[viewType]) {
            case ALLERGY_CARD:
                view = new AllergyCardView(parent.getContext());
                break;

            case ALLERGY_VALIDATION:
                view = new AllergyValidationCardView(parent.getContext());
                break;

            case ALLERGY_REVOCATION:
                view = new AllergyRevocationCardView(parent.getContext());
                break;

            case MEDICATION:
                view = new MedicamentsCardView(parent.getContext());
                break;

            case EXPLANDABLE_TEXT:
                view = new InfoTitleExpandableView(parent.getContext());
                break;

            case EXPANDABLE_CARD:
                view = new ExpandableCardView(parent.getContext());
                break;

            case BUTTON:
                view = new ListButtonView(parent.getContext());
                break;

            case DOCTOR_SEARCH_RESULT:
                view = new DoctorSearchResultView(parent.getContext());
                break;

            case DOCTOR:
                view = new DoctorItemView(parent.getContext());
                break;

            case HISTORY_ENTRY:
                view = new HistoryEntryCardView(parent.getContext());
                break;

            default: break;
        }

        // Every view built above is cast to RecyclerViewItem so it can report clicks through the
        // shared listener.
        if (view != null) {
            ((RecyclerViewItem) view).setInternalClickListener(onClickListener);
        }

        return new BaseCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder generalHolder, int position) {
        BaseCardViewHolder holder = (BaseCardViewHolder) generalHolder;

        // The holder forwards the model to its RecyclerViewItem view, which fills itself in.
        holder.setData(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        RecyclerViewItemModel item = mList.get(position);

        // Returns the ordinal of the item's type, or -1 when the item has no type.
        return item.getType() != null ? item.getType().ordinal() : -1;
    }

    public void removeItemsByType(RecyclerViewItemType type) {
        if (mList != null) {
            boolean removed = false;
            // Walks backwards so that removing index i does not shift items not yet checked. With
            // types [A, B, A], removing A deletes index 2 and then index 0, leaving [B].
            for (int i = mList.size() - 1; i >= 0; i--) {
                if (mList.get(i).getType() == type) {
                    mList.remove(i);
                    removed = true;
                }
            }

            // Refreshes only when at least one item was removed.
            if (removed) {
                notifyDataSetChanged();
            }
        }
    }

    public void setOnClickListener(RecyclerViewListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public class BaseCardViewHolder extends RecyclerView.ViewHolder {

        /**
         * Keeps the item view already cast to RecyclerViewItem, so setData needs no cast on each
         * bind.
         */
        private RecyclerViewItem view;

        public BaseCardViewHolder(View itemView) {
            super(itemView);
            view = (RecyclerViewItem) itemView;
        }

        public void setData(RecyclerViewItemModel data) {
            view.setData(data);
        }
    }
}
