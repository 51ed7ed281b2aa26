package com.elberio.bsell;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.elberio.bsell.adapter.MessageListAdapter;
import com.elberio.bsell.api.ItemService;
import com.elberio.bsell.api.model.Message;
import com.elberio.bsell.api.model.User;
import com.elberio.bsell.api.model.response.MessageList;
import com.elberio.bsell.api.model.response.MessageResult;
import com.elberio.bsell.event.ImageItem;
import com.elberio.bsell.event.MessageListEvent;
import com.elberio.bsell.event.MessageResultEvent;
import com.elberio.bsell.utils.AppHelper;
import com.elberio.bsell.utils.AppPreferences;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat about one item. Messages come newest first and the list is drawn bottom up, so the paging
 * footer sits at the top. The typing and connecting indicators stay hidden: no realtime channel.
 */
public class MessageActivity extends BaseListActivity<Message> {

    Toolbar toolbar;
    SwipeRefreshLayout srlMessage;
    RecyclerView rvMessageList;
    TextView tvItemName;
    TextView tvItemPrice;
    RelativeLayout rlLoading;
    EditText etMessage;
    AppCompatImageView ivItemThumbnail;
    AppCompatImageView ivSend;
    ProgressBar pbPostMessage;
    TextView tvTitle;
    TextView tvSubTitle;
    AppCompatTextView tvTyping;
    AppCompatTextView tvConnecting;
    View itemContainer;

    /**
     * The same list as items, under the name MessageListAdapter reads.
     */
    public ArrayList<Message> messages;
    public Integer currentUserId = -1;
    public Integer lastReadId = -1;
    Integer itemId;
    Integer chatId;
    String itemSlug;
    String userSlug;
    MessageListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);

        itemId = getIntent().getIntExtra("com.elberio.bsell.EXTRA_ITEM_ID", -1);
        chatId = getIntent().getIntExtra("com.elberio.bsell.EXTRA_CHAT_ID", -1);
        User user = AppPreferences.getInstance(this).getUser();
        if (user != null) {
            currentUserId = user.id;
        }

        setupToolbar(toolbar, true);
        getSupportActionBar().setTitle("");
        tvTyping.setVisibility(View.GONE);
        tvConnecting.setVisibility(View.GONE);
        itemContainer.setVisibility(View.GONE);

        rvMessageList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, true));
        setupSwipeRefreshLayout(srlMessage);
        srlMessage.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });

        loadNextPage();
        trackScreen("MessageActivity");
    }

    public void itemDetail() {
        if (itemSlug != null) {
            startActivity(AppHelper.getInstance().itemDetailIntent(this, itemSlug));
        }
    }

    public void profileDetail() {
        if (userSlug != null) {
            startActivity(AppHelper.getInstance().userProfileIntent(this, userSlug));
        }
    }

    public void sendMessage() {
        String message = etMessage.getText().toString().trim();
        if (message.isEmpty()) return;

        showSending(true);
        ItemService.getInstance().postChatMessage(itemId, chatId, message);
    }

    public void chooseImage() {
        AppHelper.getInstance().openImagePicker(this, 1);
    }

    void showSending(boolean sending) {
        pbPostMessage.setVisibility(sending ? View.VISIBLE : View.GONE);
        ivSend.setVisibility(sending ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9898 && resultCode == RESULT_OK) {
            List<Image> images = ImagePicker.getImages(data);
            if (images != null && images.size() == 1) {
                showSending(true);
                AppHelper.getInstance().startImageService(this, images.get(0).getPath(), 0);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    void fetchPage() {
        ItemService.getInstance().loadChat(itemId, chatId, pageNumber);
    }

    @Override
    void updateEmptyView(boolean shouldShow) {
    }

    @Override
    void updateView() {
        messages = items;
        adapter = new MessageListAdapter(this);
        rvMessageList.setAdapter(adapter);
    }

    @Override
    void updateAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    void finishLoading() {
        super.finishLoading();
        rlLoading.setVisibility(View.GONE);
        srlMessage.setRefreshing(false);
    }

    @Subscribe
    public void onMessageList(MessageListEvent event) {
        if (checkResponse(event)) {
            MessageList messageList = event.getBody();
            if (!messageList.isSuccess) {
                finishLoading();
                showToast(R.string.error_something_wrong);
                return;
            }
            if (messageList.chatId != -1) {
                chatId = messageList.chatId;
            }
            lastReadId = messageList.lastReadId;
            itemSlug = messageList.itemSlug;
            userSlug = messageList.userSlug;
            tvTitle.setText(messageList.getRecipientName());
            tvSubTitle.setText(messageList.location);
            tvItemName.setText(messageList.itemTitle);
            tvItemPrice.setText(messageList.itemPrice);
            AppHelper.getInstance().loadThumbnail(this, ivItemThumbnail, messageList.getThumbnail());
            itemContainer.setVisibility(View.VISIBLE);
            handleItems(messageList.messages);
        }
    }

    @Subscribe
    public void onImageEncoded(ImageItem image) {
        if (image.imgString == null) {
            showSending(false);
            showToast(R.string.error_something_wrong);
            return;
        }
        ItemService.getInstance().postChatImage(itemId, chatId, image.imgString);
    }

    @Subscribe
    public void onMessageResult(MessageResultEvent event) {
        showSending(false);
        if (!event.isSuccessful()) {
            showMessage(event.getErrorMessage());
            return;
        }
        MessageResult result = event.getBody();
        if (result.isSuccess && result.message != null) {
            if (result.chatId != -1) {
                chatId = result.chatId;
            }
            if (result.message.messageType != 1) {
                etMessage.setText("");
            }
            if (messages == null) {
                startRefresh();
            } else {
                messages.add(0, result.message);
                adapter.notifyDataSetChanged();
                rvMessageList.scrollToPosition(0);
            }
        } else {
            showToast(R.string.error_something_wrong);
        }
    }
}
