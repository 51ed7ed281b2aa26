/*
 * Shows one paged list of messages, either the live inbox or the archive depending on a flag given
 * at creation, and applies row actions to it. Each action records the row's position in
 * selectedPosition before asking UserService; the reply arrives as an InboxActionEvent whose
 * result code tells messageUpdate whether to mark that row read or remove it, after which the
 * position is reset. Pages are fetched from the inbox or archive endpoint and come back as
 * InboxListEvent, and only the live inbox reports its unread count to the host.
 */
package com.elberio.bsell.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elberio.bsell.InboxActivity;
import com.elberio.bsell.R;
import com.elberio.bsell.adapter.InboxMessageAdapter;
import com.elberio.bsell.api.UserService;
import com.elberio.bsell.api.model.Inbox;
import com.elberio.bsell.event.InboxActionEvent;
import com.elberio.bsell.event.InboxListEvent;
import com.elberio.bsell.utils.AppHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class InboxFragment extends BaseListFragment<ArrayList<Inbox>> {

    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    @BindView(R.id.rvInbox)
    RecyclerView rvInbox;

    @BindView(R.id.srlInbox)
    SwipeRefreshLayout srlInbox;

    @BindView(R.id.rlLoading)
    View rlLoading;

    InboxMessageAdapter adapter = null;
    /**
     * Read from the arguments in onCreateView; before that it is false whatever was passed to
     * newInstance.
     */
    public boolean archived = false;
    InboxActivity activity;
    /**
     * Row index of the action awaiting a reply, or -1 when none is pending; messageUpdate and
     * onResume both read it.
     */
    int selectedPosition = -1;

    public static InboxFragment newInstance(boolean archived) {
        InboxFragment fragment = new InboxFragment();
        Bundle args = new Bundle();
        // The flag travels in the arguments so it survives the system recreating the fragment.
        args.putBoolean("com.acme.bsell.IS_ARC", archived);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // getArguments is non-null only when the fragment was built through newInstance, so
        // creating it another way fails here.
        archived = args.getBoolean("com.acme.bsell.IS_ARC");

        return inflater.inflate(R.layout.fragment_inbox, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Other hosts leave activity null, which the unread-count update checks for.
        if (context instanceof InboxActivity) {
            activity = (InboxActivity) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        tvEmpty.setText(archived ? R.string.msg_no_archived_messages : R.string.msg_no_messages);
        styleSwipeRefresh(srlInbox);
        srlInbox.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });

        rvInbox.setLayoutManager(new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false));
        rvInbox.setHasFixedSize(true);
        DividerItemDecoration itemDecoration =
                new DividerItemDecoration(rvInbox.getContext(), DividerItemDecoration.VERTICAL);
        rvInbox.addItemDecoration(itemDecoration);

        loadNextPage();
    }

    /**
     * An action whose answer came while another screen was in front (the chat a row opens) never
     * reached this list, so it is loaded again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (selectedPosition != -1 && items != null) startRefresh();
    }

    /**
     * Sends the read request; a reply code of 2 then flags items[position] as read without
     * reloading.
     */
    public void markAsRead(Integer id, int position) {
        selectedPosition = position;
        UserService.getInstance().markMessage(id);
    }

    public void markAsUnread(Integer id, int position) {
        selectedPosition = position;
        // Same archive call as archiveMessage, but with 0 instead of 1.
        UserService.getInstance().archiveMessage(id, 0);
    }

    public void archiveMessage(Integer id, int position) {
        selectedPosition = position;
        UserService.getInstance().archiveMessage(id, 1);
    }

    public void confirmDelete(final Integer messageId, int position) {
        // Recorded before the dialog opens; the delete request itself goes out only from the Yes
        // button.
        selectedPosition = position;
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.confirm_title)
                .setMessage(R.string.message_confirm_delete)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserService.getInstance().deleteMessage(messageId);
                    }
                })
                .setNegativeButton("No", null)
                .create()
                .show();
    }

    @Override
    void updateEmptyView(boolean isEmpty) {
        tvEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    void updateAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    void updateView() {
        // A new adapter over this fragment replaces any earlier one; updateAdapter relies on it
        // being set.
        adapter = new InboxMessageAdapter(this);
        rvInbox.setAdapter(adapter);
    }

    @Override
    void finishLoading() {
        super.finishLoading();
        rlLoading.setVisibility(View.GONE);
        srlInbox.setRefreshing(false);
    }

    @Override
    public void startRefresh() {
        super.startRefresh();
        srlInbox.setRefreshing(true);
    }

    @Override
    void fetchPage() {
        if (archived) {
            // Same pageNumber, different endpoint depending on the mode.
            UserService.getInstance().getArchived(pageNumber);
        } else {
            UserService.getInstance().getInbox(pageNumber);
        }
    }

    @Subscribe
    public void messageUpdate(InboxActionEvent event) {
        if (event.isSuccessful()) {
            if (event.getBody().isSuccess) {
                // The result message holds the code of the action that was applied
                switch (event.getBody().message) {
                    case "2":
                        items.get(selectedPosition).isRead = true;
                        adapter.notifyDataSetChanged();
                        AppHelper.getInstance().showToast(getContext(), getString(R.string.message_mark_as_read));
                        break;
                    case "5":
                        items.remove(selectedPosition);
                        adapter.notifyDataSetChanged();
                        AppHelper.getInstance().showToast(getContext(), getString(R.string.message_move_to_inbox));
                        break;
                    case "3":
                        items.remove(selectedPosition);
                        adapter.notifyDataSetChanged();
                        AppHelper.getInstance().showToast(getContext(), getString(R.string.message_archived_msg));
                        break;
                    case "4":
                        items.remove(selectedPosition);
                        adapter.notifyDataSetChanged();
                        AppHelper.getInstance().showToast(getContext(), getString(R.string.message_deleted_msg));
                        break;
                }
            }
        }
        // Reset on every reply, whether or not the action succeeded, which also stops onResume
        // from reloading.
        selectedPosition = -1;
    }

    @Subscribe
    public void retrieveInboxMsgEvent(InboxListEvent event) {
        // Both branches hand a successful page to handleItems and end loading on a refused one;
        // only the live inbox passes the unread count to the host.
        if (archived) {
            if (checkResponse(event)) {
                if (event.getBody().isSuccess) {
                    handleItems(event.getBody().inboxMessages);
                } else {
                    finishLoading();
                }
            }
        } else {
            if (checkResponse(event)) {
                if (event.getBody().isSuccess) {
                    handleItems(event.getBody().inboxMessages);
                    if (activity != null) {
                        activity.setUnreadInboxCount(event.getBody().unreadCount);
                    }
                } else {
                    finishLoading();
                }
            }
        }
    }
}
