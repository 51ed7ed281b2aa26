/*
 * Declares the item-related HTTP endpoints for Retrofit, which creates the implementation through
 * getRetrofit().create. Each path is relative and is joined to the base URL set in BaseService.
 * @Path values are substituted into the URL. @Body objects are serialised to JSON by the
 * snake-case Gson converter. Methods marked @FormUrlEncoded send their @Field values as form
 * fields. Every method returns a Call, which the services enqueue with an ApiCallback.
 */
package com.elberio.bsell.api.service;

import com.elberio.bsell.api.model.Comment;
import com.elberio.bsell.api.model.ProfileItem;
import com.elberio.bsell.api.model.SyncData;
import com.elberio.bsell.api.model.request.DataSyncParam;
import com.elberio.bsell.api.model.request.ItemListParam;
import com.elberio.bsell.api.model.request.PostCommentParam;
import com.elberio.bsell.api.model.request.PostItemRequest;
import com.elberio.bsell.api.model.response.CommentList;
import com.elberio.bsell.api.model.response.CommentResult;
import com.elberio.bsell.api.model.response.EditItemResult;
import com.elberio.bsell.api.model.response.ItemDetail;
import com.elberio.bsell.api.model.response.ItemList;
import com.elberio.bsell.api.model.response.MessageList;
import com.elberio.bsell.api.model.response.MessageResult;
import com.elberio.bsell.api.model.response.PostItemResult;
import com.elberio.bsell.api.model.response.Result;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.ArrayList;

public interface ItemApi {

    /**
     * The whole filter object is sent as a JSON body, with field names turned into snake case by
     * the converter.
     */
    @POST("v1/item/search")
    Call<ItemList> searchItems(@Body ItemListParam param);

    /**
     * Both the slug and the page number are path segments. The reply is a bare list of profile
     * items.
     */
    @POST("v1/user/{userSlug}/items/{currentPage}")
    Call<ArrayList<ProfileItem>> getUserItems(@Path("userSlug") String userSlug, @Path("currentPage") int currentPage);

    @POST("v2/comment/post")
    Call<CommentResult> postComment(@Body PostCommentParam param);

    @POST("v1/post/item")
    Call<PostItemResult> postItem(@Body PostItemRequest param);

    @POST("v1/update/item/{itemId}")
    Call<PostItemResult> updateItem(@Body PostItemRequest param, @Path("itemId") Integer itemId);

    /**
     * The like value is sent as an int path segment.
     */
    @POST("v1/item/{itemId}/favorite/{like}")
    Call<Result> favoriteItem(@Path("itemId") Integer itemId, @Path("like") int like);

    /**
     * The slug takes the place of the numeric id used in the other item paths.
     */
    @POST("v1/item/{itemSlug}")
    Call<ItemDetail> getItemDetail(@Path("itemSlug") String itemSlug);

    @POST("v2/item/{itemId}/comments/{currentPage}")
    Call<CommentList> getItemComments(@Path("itemId") Integer itemId, @Path("currentPage") Integer currentPage);

    /**
     * Unlike most paged calls, the page number and chat id are sent in the form body, and only the
     * item id is in the path.
     */
    @FormUrlEncoded
    @POST("v2/item/{itemId}/chat")
    Call<MessageList> getChatMessages(@Path("itemId") Integer itemId, @Field("chatId") Integer chatId, @Field("currentPage") Integer currentPage);

    @FormUrlEncoded
    @POST("v1/item/{itemId}/post/chat")
    Call<MessageResult> postChatMessage(@Path("itemId") Integer itemId, @Field("chatId") Integer chatId, @Field("message") String message);

    @FormUrlEncoded
    @POST("v2/item/{itemId}/post/image/chat")
    Call<MessageResult> postChatImage(@Path("itemId") Integer itemId, @Field("chatId") Integer chatId, @Field("image") String md5);

    @POST("v1/item/{itemId}/sold/{sold}")
    Call<Result> markSold(@Path("itemId") Integer itemId, @Path("sold") int sold);

    /**
     * Returns a plain list rather than a wrapper result type, so no paging metadata comes with it.
     */
    @POST("v2/comment/{commentId}/reply/{currentPage}")
    Call<ArrayList<Comment>> getReplies(@Path("commentId") long commentId, @Path("currentPage") Integer currentPage);

    @FormUrlEncoded
    @POST("v2/comment/reply/post")
    Call<CommentResult> postReply(@Field("commentId") long commentId, @Field("comment") String reply);

    @FormUrlEncoded
    @POST("v1/item/{itemId}/report")
    Call<Result> reportItem(@Path("itemId") Integer itemId, @Field("reason") String category, @Field("content") String message);

    @FormUrlEncoded
    @POST("v1/keyword/items")
    Call<ItemList> searchKeyword(@Field("keyword") String keyword, @Field("sortBy") String sortBy, @Field("currentPage") int currentPage);

    @POST("v1/edit/item/{itemId}")
    Call<EditItemResult> editItem(@Path("itemId") Integer itemId);

    /**
     * The only item call sent with DELETE. The others use POST, even for reads.
     */
    @DELETE("v1/delete/item/{itemId}")
    Call<Result> deleteItem(@Path("itemId") Integer itemId);

    /**
     * Sends a DataSyncParam JSON body and parses the reply as SyncData.
     */
    @POST("v2/item/sync_all")
    Call<SyncData> syncAll(@Body DataSyncParam param);

}
