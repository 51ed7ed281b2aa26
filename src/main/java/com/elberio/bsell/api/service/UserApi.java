/*
 * Declares the user-account HTTP endpoints for Retrofit, which generates the implementation used
 * by UserService. Paths are relative to the base URL from BaseService. Parameter objects annotated
 * @Body go as snake-case JSON, while @FormUrlEncoded methods send literal form field names. Calls
 * with no parameters, such as logout or getEditProfile, rely on the UID and AT headers added by
 * the BaseService interceptor to identify the user.
 */
package com.elberio.bsell.api.service;

import com.elberio.bsell.api.model.ReturnUserList;
import com.elberio.bsell.api.model.request.LoginUserParam;
import com.elberio.bsell.api.model.request.RegisterUserParam;
import com.elberio.bsell.api.model.request.ResetPhonePasswordParam;
import com.elberio.bsell.api.model.request.SocialLoginUserParam;
import com.elberio.bsell.api.model.request.UpdatePhoneParam;
import com.elberio.bsell.api.model.response.ActivityList;
import com.elberio.bsell.api.model.response.EditProfileResult;
import com.elberio.bsell.api.model.response.InboxList;
import com.elberio.bsell.api.model.response.LoginUser;
import com.elberio.bsell.api.model.response.NewNotifiResult;
import com.elberio.bsell.api.model.response.RecoverPhonePwResult;
import com.elberio.bsell.api.model.response.Result;
import com.elberio.bsell.api.model.response.UpdatePhoneResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.ArrayList;

public interface UserApi {

    /**
     * Login, social login and registration all parse the reply as LoginUser.
     */
    @POST("v1/user/login")
    Call<LoginUser> login(@Body LoginUserParam param);

    @POST("v1/user/social_login")
    Call<LoginUser> socialLogin(@Body SocialLoginUserParam param);

    @POST("v1/user/register")
    Call<LoginUser> register(@Body RegisterUserParam param);

    @FormUrlEncoded
    @POST("v1/user/forgot/password")
    Call<Result> forgotPassword(@Field("email") String email);

    @POST("v1/user/logout")
    Call<Result> logout();

    @POST("v2/user/update")
    Call<LoginUser> update(@Body RegisterUserParam param);

    /**
     * The target user's id and the follow flag are both path segments.
     */
    @POST("v1/user/{userId}/follow/{follow}")
    Call<Result> follow(@Path("userId") Integer userId, @Path("follow") int follow);

    /**
     * The token is placed in the URL path.
     */
    @POST("v1/register/gcm/{token}")
    Call<Result> registerGcm(@Path("token") String token);

    @POST("v1/user/{userSlug}/profile")
    Call<LoginUser> getProfile(@Path("userSlug") String userSlug);

    /**
     * Followers and followings pages share one reply type, a bare list of ReturnUserList.
     */
    @POST("v1/user/{userSlug}/followers/{currentPage}")
    Call<ArrayList<ReturnUserList>> getFollowers(@Path("userSlug") String userSlug, @Path("currentPage") Integer currentPage);

    @POST("v1/user/{userSlug}/followings/{currentPage}")
    Call<ArrayList<ReturnUserList>> getFollowings(@Path("userSlug") String userSlug, @Path("currentPage") Integer currentPage);

    @POST("v1/user/edit")
    Call<EditProfileResult> getEditProfile();

    @FormUrlEncoded
    @POST("v1/user/cover/update")
    Call<Result> updateCover(@Field("imageStr") String imageStr, @Field("isLocal") boolean isLocal, @Field("isCoverImage") boolean isCoverImg);

    @FormUrlEncoded
    @POST("v1/user/pw/update")
    Call<Result> updatePassword(@Field("currentPw") String currentPw, @Field("newPw") String newPw, @Field("cNewPw") String cNewPw);

    @POST("v2/user/phone/update")
    Call<UpdatePhoneResult> updatePhone(@Body UpdatePhoneParam param);

    @FormUrlEncoded
    @POST("v2/user/phone/password")
    Call<RecoverPhonePwResult> recoverPhonePassword(@Field("auth_code") String authCode);

    @POST("v2/user/phone/password/reset")
    Call<Result> resetPhonePassword(@Body ResetPhonePasswordParam param);

    /**
     * Activities, inbox and archived lists are all paged through a currentPage path segment.
     */
    @POST("v2/user/activities/{currentPage}")
    Call<ActivityList> getActivities(@Path("currentPage") Integer currentPage);

    @POST("v2/user/inbox/{currentPage}")
    Call<InboxList> getInbox(@Path("currentPage") Integer currentPage);

    @POST("v2/user/archived/{currentPage}")
    Call<InboxList> getArchived(@Path("currentPage") Integer currentPage);

    @POST("v2/user/mark/activities")
    Call<Result> markActivities();

    @FormUrlEncoded
    @POST("v2/user/archive/message/{id}")
    Call<Result> archiveMessage(@Path("id") Integer id, @Field("archive") int archive);

    @POST("v2/user/mark/message/{id}")
    Call<Result> markMessage(@Path("id") Integer id);

    /**
     * Sent with DELETE, like ItemApi.deleteItem. The other inbox actions use POST.
     */
    @DELETE("v2/user/delete/message/{id}")
    Call<Result> deleteMessage(@Path("id") Integer id);

    /**
     * No parameters are sent, so the result depends on the user identified by the request headers.
     */
    @POST("v1/user/checknotifi")
    Call<NewNotifiResult> checkNotifications();

    @POST("v1/user/verify/email")
    Call<Result> verifyEmail();

    /**
     * Lives under the item path but returns users. UserService.loadUserList reaches it with load
     * type 3.
     */
    @POST("v1/item/{itemSlug}/users/{currentPage}")
    Call<ArrayList<ReturnUserList>> getItemUsers(@Path("itemSlug") String itemSlug, @Path("currentPage") Integer currentPage);

}
