/*
 * Lists the user menu entries in a RecyclerView, followed by one extra trailing row. Each position
 * below the list size shows a user entry's title. The position equal to the list size gets its own
 * view type and a click listener on its image. Both kinds of row are inflated from the same
 * menu_item_view layout.
 */
package es.lorroto.allergiepass.presentation.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.viewmodel.MenuItemUserViewModel;

import java.util.List;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewModelHolder> {

    /**
     * Final reference. The adapter keeps the caller's list, and any notification of later changes
     * to it is left to the caller.
     */
    private final List<MenuItemUserViewModel> mUserList;

    private static final int ITEM_VIEW_TYPE_ITEM = 0;
    private static final int ITEM_VIEW_TYPE_ADD = 1;

    public UserAdapter(List<MenuItemUserViewModel> userList) {
        mUserList = userList;
    }

    @Override
    public UserViewModelHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        final View view = layoutInflater.inflate(R.layout.menu_item_view, viewGroup, false);
        return new UserViewModelHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewModelHolder holder, int position) {
        // Position equal to the list size is the extra row added by getItemCount, so it is not
        // looked up in the list.
        if (position == mUserList.size()) {
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            // Only the title is bound for a user row.
            MenuItemUserViewModel item = mUserList.get(position);
            holder.tvName.setText(item.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        // One more than the number of users. For example, three users give four rows, and row 3 is
        // the trailing entry.
        return mUserList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Same boundary as onBindViewHolder: positions below the list size are user rows, and the
        // last position gets ITEM_VIEW_TYPE_ADD.
        return position < mUserList.size() ? ITEM_VIEW_TYPE_ITEM : ITEM_VIEW_TYPE_ADD;
    }

    /**
     * Looks up the text and image views once per inflated row so that binding reuses them.
     */
    public class UserViewModelHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImage;
        private final TextView tvName;

        public UserViewModelHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.menu_item_text);
            ivImage = (ImageView) itemView.findViewById(R.id.menu_item_image);
        }
    }
}
