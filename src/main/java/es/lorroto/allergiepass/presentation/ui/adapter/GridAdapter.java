/*
 * Supplies a grid of cards built from ConfigItem entries. Each card shows an asset image and the
 * item's display name, plus an optional info icon that opens the item's URL in WebViewActivity.
 * getView reuses recycled card views through a holder stored in the view's tag. The mShowInfo flag
 * is fixed at construction and decides whether the info icon is forced visible.
 */
package es.lorroto.allergiepass.presentation.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.data.asset.ConfigItem;
import es.lorroto.allergiepass.presentation.ui.activity.WebViewActivity;

import java.util.List;

public class GridAdapter extends BaseAdapter {

    private final List<ConfigItem> mList;
    /**
     * Set only by the two-argument constructor. The one-argument constructor leaves it false.
     */
    private boolean mShowInfo = false;

    /**
     * getItemViewType chooses between these two values.
     */
    private static final int ITEM_VIEW_TYPE_ITEM = 0;
    private static final int ITEM_VIEW_TYPE_ADD = 1;

    public GridAdapter(List<ConfigItem> list) {
        mList = list;
    }

    public GridAdapter(List<ConfigItem> list, boolean showInfo) {
        mList = list;
        mShowInfo = showInfo;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        final GridViewModelHolder gridViewModelHolder;
        // A fresh card inflates the layout and stores its holder as the tag. A recycled card reads
        // the holder back, so findViewById runs only once per view.
        if (convertView == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.card_guide, parent, false);
            gridViewModelHolder = new GridViewModelHolder(convertView);
            convertView.setTag(gridViewModelHolder);
        } else {
            gridViewModelHolder = (GridViewModelHolder) convertView.getTag();
        }

        // Only ever sets the icon to visible. When the flag is false, the icon keeps whatever
        // visibility it already has.
        if (mShowInfo) {
            gridViewModelHolder.ivInfo.setVisibility(View.VISIBLE);
        }

        // Loads the image from the app's assets folder by appending the item's image id to a fixed
        // asset path. Glide fills the ImageView asynchronously.
        Glide.with(context)
                .load(Uri.parse("file:///android_asset/images/allergien_500x333/" + mList.get(position).getImage_id()))
                .into(gridViewModelHolder.ivImage);

        gridViewModelHolder.tvName.setText(mList.get(position).getDisplay_name());
        // The listener is replaced on every bind, so a recycled card opens the item at its current
        // position, which the anonymous class captures through the final parameter.
        gridViewModelHolder.ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same extra keys that WebViewActivity.newIntent uses, with the display
                // name as title and the tiny URL as the page.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(WebViewActivity.EXTRA_TITLE, mList.get(position).getDisplay_name());
                intent.putExtra(WebViewActivity.EXTRA_URL, mList.get(position).getTiny_url());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Because getCount equals the list size, every position passed here is below the size and
        // gets ITEM_VIEW_TYPE_ITEM.
        return position < mList.size() ? ITEM_VIEW_TYPE_ITEM : ITEM_VIEW_TYPE_ADD;
    }

    public class GridViewModelHolder {
        private final ImageView ivImage;
        private final ImageView ivInfo;
        private final TextView tvName;
        private final RelativeLayout rlSelected;

        public GridViewModelHolder(View convertView) {
            tvName = (TextView) convertView.findViewById(R.id.allergy_title);
            ivImage = (ImageView) convertView.findViewById(R.id.allergy_image);
            ivInfo = (ImageView) convertView.findViewById(R.id.allergy_info);
            rlSelected = (RelativeLayout) convertView.findViewById(R.id.allergy_selected);
        }
    }
}
