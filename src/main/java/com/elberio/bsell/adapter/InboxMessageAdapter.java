/*
 * Feeds the InboxFragment's message list into a RecyclerView, using one row layout for read
 * messages and another for unread ones. getItemType maps each Inbox to type 2 (read) or 3
 * (unread), getLayoutRes turns that type into a layout, and InboxViewHolder fills the row and
 * handles taps and a long-press context menu. All data is read by position from the fragment's
 * items list, and every user action goes back to a fragment method together with the message id
 * and the row position.
 */
package com.elberio.bsell.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elberio.bsell.R;
import com.elberio.bsell.api.model.Inbox;
import com.elberio.bsell.fragment.InboxFragment;
import com.elberio.bsell.utils.AppHelper;

public class InboxMessageAdapter extends BaseFragmentListAdapter {

    public InboxMessageAdapter(InboxFragment fragment) {
        super(fragment);
    }

    @Override
    int getItemType(int position) {
        // position indexes the fragment's items list directly, so it must be below that list's
        // size.
        Inbox inbox = ((InboxFragment) fragment).items.get(position);
        // 2: read message, 3: unread message
        return inbox.isRead ? 2 : 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return newViewHolder(parent, type);
    }

    public InboxViewHolder newViewHolder(ViewGroup parent, int type) {

        // attachToRoot is false because RecyclerView adds the row view itself, and the context
        // comes from the fragment's activity.
        return new InboxViewHolder(LayoutInflater.from(((InboxFragment) fragment).getActivity()).inflate(getLayoutRes(type), parent, false));
    }

    @Override
    void bindItem(RecyclerView.ViewHolder holder, int position) {
        // The cast holds for holders made by newViewHolder, which returns InboxViewHolder for
        // every type.
        bindItem((InboxViewHolder) holder, position);
    }

    void bindItem(InboxViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    int getLayoutRes(int type) {
        switch (type) {
            case 2:
                return R.layout.view_read_message;
            case 3:
                return R.layout.view_unread_message;
        }

        // Any type other than 2 or 3 falls back to the base adapter's layout.
        return super.getLayoutRes(type);

    }


    class InboxViewHolder extends RecyclerView.ViewHolder implements MenuItem.OnMenuItemClickListener, View.OnClickListener, View.OnCreateContextMenuListener {

        @BindView(R.id.ivProfile)
        AppCompatImageView ivProfile;

        @BindView(R.id.tvFullName)
        AppCompatTextView tvFullName;

        @BindView(R.id.tvDate)
        AppCompatTextView tvDate;

        @BindView(R.id.tvMessage)
        AppCompatTextView tvMessage;

        @BindView(R.id.ivItem)
        AppCompatImageView ivItem;
        /**
         * bind captures item and position, and the click and menu handlers read them later, so
         * they describe the row as it was last bound.
         */
        Inbox item;
        int position;

        public InboxViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position) {
            this.position = position;
            // The same row object is reused for different positions, so every field and listener
            // is set again on each bind.
            this.item = ((InboxFragment) fragment).items.get(position);
            tvFullName.setText(item.userName);
            tvDate.setText(item.sendDate);
            tvMessage.setText(item.message);


            // Both images load through AppHelper with the fragment, each passing a default
            // drawable alongside the image address.
            AppHelper.getInstance().loadThumbnailFromFragment(fragment, ivProfile, item.getProfileImage(), R.drawable.ic_default_profile);
            AppHelper.getInstance().loadImageWithSizeFromFragment(fragment, ivItem, item.getItemThumbnail(), R.drawable.ic_item_thumbnail);
            ivProfile.setOnClickListener(this);
            ivItem.setOnClickListener(this);
            itemView.setOnClickListener(this);

            // Long-pressing the row opens the menu built in onCreateContextMenu.
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View view) {
            Context context;
            Intent intent;
            // A tap on the item image opens the item's detail, a tap on the profile image opens
            // the sender's profile, and any other tap, such as one on the row itself, opens the
            // chat.
            switch (view.getId()) {
                case R.id.ivItem:
                    context = ((InboxFragment) fragment).getContext();
                    intent = AppHelper.getInstance().itemDetailIntent(((InboxFragment) fragment).getContext(), item.itemSlug);
                    break;
                case R.id.ivProfile:
                    context = ((InboxFragment) fragment).getContext();
                    intent = AppHelper.getInstance().userProfileIntent(((InboxFragment) fragment).getContext(), item.userSlug);

                    break;
                default:
                    // Only the chat path marks an unread message as read, and it does so before
                    // the chat screen starts.
                    if (!item.isRead) {
                        ((InboxFragment) fragment).markAsRead(item.id, position);
                    }
                    context = ((InboxFragment) fragment).getContext();
                    intent = AppHelper.getInstance().messageIntent(((InboxFragment) fragment).getContext(), item.itemId, item.chatId);
            }
            // Each branch sets both context and intent, so this single call serves all three
            // cases.
            context.startActivity(intent);
        }


        // menu ids: 1 mark read, 2 archive, 3 delete, 4 move back to inbox
        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            // An archived list offers only "move back" (id 4); otherwise "mark read" (id 1)
            // appears only for unread messages, followed by archive (id 2).
            contextMenu.setHeaderTitle("Message Options");
            if (((InboxFragment) fragment).archived) {
                contextMenu.add(Menu.NONE, 4, Menu.NONE, R.string.title_move_inbox).setOnMenuItemClickListener(this);
            } else {

                if (!item.isRead)
                    contextMenu.add(Menu.NONE, 1, Menu.NONE, R.string.title_mark_read_message).setOnMenuItemClickListener(this);

                contextMenu.add(Menu.NONE, 2, Menu.NONE, R.string.title_archive_message).setOnMenuItemClickListener(this);
            }

            // Delete is added in every case, with order Menu.FIRST (1) while the others use
            // Menu.NONE (0), so it sorts last; for example, an unread inbox message shows mark
            // read, archive, delete.
            contextMenu.add(Menu.NONE, 3, Menu.FIRST, R.string.title_delete_message).setOnMenuItemClickListener(this);
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            int menuId = menuItem.getItemId();

            // Each id passes the item's id and row position to a fragment method; delete goes
            // through confirmDelete rather than deleting right away.
            switch (menuId) {
                case 1:
                    ((InboxFragment) fragment).markAsRead(item.id, position);
                    break;
                case 2:
                    ((InboxFragment) fragment).archiveMessage(item.id, position);
                    break;
                case 4:
                    ((InboxFragment) fragment).markAsUnread(item.id, position);
                    break;
                case 3:
                    ((InboxFragment) fragment).confirmDelete(item.id, position);
                    break;
            }
            // Returns true for every id, including ids not listed, so the click always counts as
            // handled.
            return true;
        }
    }
}
