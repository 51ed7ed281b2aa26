/*
 * Sends item, comment, chat, favourite and search requests to the server. Each method builds a
 * Retrofit call through the lazily created ItemApi proxy and enqueues it asynchronously with an
 * ApiCallback. The callback is given the event class that carries the outcome, so callers receive
 * results through that event rather than a return value. The single instance owns its own Retrofit
 * and OkHttp client inherited from BaseService, separate from the one UserService builds.
 */
package com.elberio.bsell.api;

import com.elberio.bsell.api.service.ItemApi;
import com.elberio.bsell.api.model.request.ItemListParam;
import com.elberio.bsell.api.model.request.PostCommentParam;
import com.elberio.bsell.api.model.request.PostItemRequest;
import com.elberio.bsell.event.CommentListEvent;
import com.elberio.bsell.event.CommentResultEvent;
import com.elberio.bsell.event.CommentsEvent;
import com.elberio.bsell.event.DeleteItemEvent;
import com.elberio.bsell.event.EditItemEvent;
import com.elberio.bsell.event.FavoriteEvent;
import com.elberio.bsell.event.ItemDetailEvent;
import com.elberio.bsell.event.ItemListEvent;
import com.elberio.bsell.event.MessageListEvent;
import com.elberio.bsell.event.MessageResultEvent;
import com.elberio.bsell.event.PostItemResultEvent;
import com.elberio.bsell.event.ProfileItemsEvent;
import com.elberio.bsell.event.ResultEvent;
import com.elberio.bsell.event.SubmitResultEvent;
import com.elberio.bsell.network.ApiCallback;

import java.util.HashMap;

public class ItemService extends BaseService {

    /**
     * Created on first getInstance call and reused after that, so the API proxy and HTTP client
     * are built only once for item calls.
     */
    private static ItemService instance;
    private ItemApi api = null;

    public static ItemService getInstance() {
        if (instance == null) {
            instance = new ItemService();
        }

        return instance;
    }

    public void searchItems(ItemListParam param) {
        // The search result arrives as an ItemListEvent, the same event type that searchKeyword
        // produces.
        getApi().searchItems(param).enqueue(new ApiCallback(ItemListEvent.class));
    }

    public void getItemDetail(String itemSlug) {
        getApi().getItemDetail(itemSlug).enqueue(new ApiCallback(ItemDetailEvent.class));
    }

    public void postItem(PostItemRequest param) {
        // postItem and updateItem share PostItemResultEvent, so a listener cannot tell creation
        // from update by event type alone.
        getApi().postItem(param).enqueue(new ApiCallback(PostItemResultEvent.class));
    }

    public void updateItem(PostItemRequest param, Integer itemId) {
        getApi().updateItem(param, itemId).enqueue(new ApiCallback(PostItemResultEvent.class));
    }

    public void editItem(Integer itemId) {
        // This fetches the item's current data for editing. The change itself is sent later
        // through updateItem.
        getApi().editItem(itemId).enqueue(new ApiCallback(EditItemEvent.class));
    }

    public void deleteItem(Integer itemId) {
        getApi().deleteItem(itemId).enqueue(new ApiCallback(DeleteItemEvent.class));
    }

    public void loadComments(Integer itemId, int currentPage){
        // Comment pages arrive as CommentListEvent. Replies to a single comment use loadReplies
        // and CommentsEvent instead.
        getApi().getItemComments(itemId, currentPage).enqueue(new ApiCallback(CommentListEvent.class));
    }

    public void loadChat(Integer itemId, Integer chatId, Integer currentPage){
        // The chat id and page are sent as form fields, not in the path; see
        // ItemApi.getChatMessages.
        getApi().getChatMessages(itemId, chatId, currentPage).enqueue(new ApiCallback(MessageListEvent.class));
    }

    public void postChatMessage(Integer itemId, Integer chatId, String message){
        getApi().postChatMessage(itemId, chatId, message).enqueue(new ApiCallback(MessageResultEvent.class));
    }

    public void postChatImage(Integer itemId, Integer chatId, String md5) {
        // The md5 string is sent as the "image" form field. Both chat posts report through
        // MessageResultEvent.
        getApi().postChatImage(itemId, chatId, md5).enqueue(new ApiCallback(MessageResultEvent.class));
    }

    public void postComment(Integer itemId, String comment){
        // Item id and text are wrapped in one JSON body object, unlike postReply, which sends form
        // fields.
        getApi().postComment(new PostCommentParam(itemId, comment)).enqueue(new ApiCallback(CommentResultEvent.class));
    }

    public void markSold(Integer itemId, int isSold){
        getApi().markSold(itemId, isSold).enqueue(new ApiCallback(ResultEvent.class));
    }

    public void reportItem(Integer itemId, String category, String message){
        getApi().reportItem(itemId, category, message).enqueue(new ApiCallback(SubmitResultEvent.class));
    }

    public void setFavorite(Integer itemId, boolean isFav){
        // The requested state is handed to the callback in metaData under "isFav", so the
        // FavoriteEvent handler knows which toggle this reply answers.
        HashMap<String, Object> metaData = new HashMap<>();
        metaData.put("isFav", isFav);
        // The favourite flag is sent in the URL path as an int, not as a boolean.
        getApi().favoriteItem(itemId, isFav ? 0 : 1).enqueue(new ApiCallback(FavoriteEvent.class, metaData));
    }

    public void loadReplies(long commentId, int currentPage) {
        // The reply comes back as a plain list of Comment objects, delivered as CommentsEvent.
        getApi().getReplies(commentId, currentPage).enqueue(new ApiCallback(CommentsEvent.class));
    }

    public void postReply(long commentId, String reply) {
        getApi().postReply(commentId, reply).enqueue(new ApiCallback(CommentResultEvent.class));
    }

    public void loadUserItems(String userSlug, Integer currentPage){
        getApi().getUserItems(userSlug, currentPage).enqueue(new ApiCallback(ProfileItemsEvent.class));
    }

    public void searchKeyword(String keyword, String sortBy, int currentPage) {
        // Keyword, sort key and page go as form fields. The reply shares ItemListEvent with
        // searchItems.
        getApi().searchKeyword(keyword, sortBy, currentPage).enqueue(new ApiCallback(ItemListEvent.class));
    }

    /**
     * The proxy is created on first use from getRetrofit, which also builds the HTTP client on
     * that first call.
     */
    public ItemApi getApi() {
        if(api == null){
            api = getRetrofit().create(ItemApi.class);
        }
        return api;
    }
}
