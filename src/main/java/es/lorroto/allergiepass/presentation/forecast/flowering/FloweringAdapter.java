/*
 * Feeds a RecyclerView with WeatherLocalItem entries, each drawn in the same tile layout with a
 * name and, for PLANTS items, an image loaded with Glide. getItemViewType turns an item's data
 * type into its enum ordinal, and onCreateViewHolder turns that number back into the type to pick
 * the layout. Taps on a tile are passed with their item to the listener set through
 * setOnItemClickListener, if there is one.
 */
package es.lorroto.allergiepass.presentation.forecast.flowering;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.asset.DataType;
import es.lorroto.allergiepass.domain.model.WeatherLocalItem;

import java.util.List;

public class FloweringAdapter extends RecyclerView.Adapter<FloweringAdapter.WeatherLocalViewHolder> {

    private List<WeatherLocalItem> mList;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(WeatherLocalItem item);
    }

    public void updateList(List<WeatherLocalItem> list){
        // The list held until now is emptied before the new one replaces it, so a list handed in
        // earlier ends up empty. notifyDataSetChanged then redraws every row.
        mList.clear();
        mList = null;
        mList = list;
        notifyDataSetChanged();
    }

    public FloweringAdapter(List<WeatherLocalItem> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public WeatherLocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType < 0) {
            return null;
        }

        View v = null;
        // The view type is a DataType ordinal from getItemViewType, so values()[viewType] gives
        // back the item's type. PROGNOSIS and PLANTS share one layout.
        switch (DataType.values()[viewType]) {
            case PROGNOSIS:
            case PLANTS:
                v = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.weather_local_item_view, parent, false);
                break;
        }

        return new WeatherLocalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(WeatherLocalViewHolder holder, int position) {
        holder.setData(mList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        switch (mList.get(position).getDataType()) {
            case PROGNOSIS:
                return DataType.PROGNOSIS.ordinal();

            case PLANTS:
                return DataType.PLANTS.ordinal();
        }

        return -1;
    }

    public class WeatherLocalViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvName;
        private final ImageView ivImage;
        private final ImageView ivInfo;

        public WeatherLocalViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.title);
            ivImage = (ImageView) itemView.findViewById(R.id.image);
            ivInfo = (ImageView) itemView.findViewById(R.id.info);
        }

        public void setData(final WeatherLocalItem data) {

            if (data == null) {
                return;
            }

            // A new listener is set on every bind and captures this item, so a recycled tile
            // reports the item it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(data);
                    }
                }
            });

            tvName.setText(data.getName());
            // The info icon is hidden for every item type.
            ivInfo.setVisibility(View.GONE);


            switch (data.getDataType()) {
                case PROGNOSIS:
                    ivImage.setVisibility(View.GONE);
                    break;

                case PLANTS:
                    // Set visible again here because a tile reused from a PROGNOSIS row had it
                    // hidden.
                    ivImage.setVisibility(View.VISIBLE);
                    Glide.with(ivImage.getContext()).
                            load(Uri.parse(data.getImageUriString())).
                            into(ivImage);
                    break;
            }
        }
    }
}
