/*
 * Binds a list of offers to RecyclerView rows that show each offer's title, and routes a row click
 * to one of three listener callbacks chosen by the offer's type. The adapter holds the caller's
 * list by reference; updateList swaps in a new one and redraws every row. The listener is optional
 * and is read at click time, so setting it after rows are bound still takes effect. The view type
 * is the type's enum ordinal, but every type inflates the same layout.
 */
package es.lorroto.allergiepass.presentation.offers;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.viewmodel.OfferViewModel;

import java.util.List;

/** Adapter for displaying offer cards. */
public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.OfferViewModelHolder> {
  /**
   * Its size is the item count. Because the list is held by reference, changes made to it
   * elsewhere show only after a notify call such as the one in updateList.
   */
  private List<OfferViewModel> mOfferList;
  private OnItemClickListener mListener;

  public interface OnItemClickListener {
    /** On click web offer. */
    void onClickWeb(OfferViewModel offer);

    /** On click allergy offer. */
    void onClickAllergy(String url);

    /** On click image web offer. */
    void onClickImageWeb(String imageUrl, String url);
  }

  public OfferAdapter(List<OfferViewModel> offerList) {
    mOfferList = offerList;
  }

  @Override
  public OfferAdapter.OfferViewModelHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.offer_item_view, viewGroup, false);
    return new OfferViewModelHolder(view);
  }

  @Override
  public void onBindViewHolder(OfferAdapter.OfferViewModelHolder holder, int position) {
    final OfferViewModel item = mOfferList.get(position);
    holder.setViewData(item);
    holder.tvName.setText(item.getTitle());
    // A new listener is set on every bind because holders are reused for other positions, and each
    // listener captures the item of the current position.
    holder.getView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mListener != null) {
          // A type other than the three handled cases falls through and the click does nothing.
          switch (item.getType()) {
            case WEB:
              mListener.onClickWeb(item);
              break;
            case ALLERGIE:
              mListener.onClickAllergy(item.getUrl());
              break;
            case IMAGE_WEB:
              mListener.onClickImageWeb(item.getImageUrl(), item.getUrl());
              break;
          }
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return mOfferList.size();
  }

    @Override
    public int getItemViewType(int position) {
        OfferViewModel item = mOfferList.get(position);
        return item.getType().ordinal();
    }
    
    public void updateList(List<OfferViewModel> offers) {
        mOfferList = offers;
        notifyDataSetChanged();
    }

  public void setOnItemClickListener(final OnItemClickListener listener) {
    this.mListener = listener;
  }

  /** View holder for offers list. */
  public class OfferViewModelHolder extends RecyclerView.ViewHolder {
    private final View view;
    private final TextView tvName;
    /**
     * Replaced on every bind, so it always reflects the offer currently shown by this holder.
     */
    private OfferViewModel viewData;

    public OfferViewModelHolder(View itemView) {
      super(itemView);
      view = itemView;
      view.setClickable(true);
      tvName = (TextView) itemView.findViewById(R.id.offer_item_text);
    }

    public OfferViewModel getViewData() {
      return viewData;
    }

    public void setViewData(OfferViewModel viewData) {
      this.viewData = viewData;
    }

    public View getView() {
      return view;
    }
  }
}
