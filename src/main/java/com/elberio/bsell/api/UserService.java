/*
 * Sends account, profile, inbox, follow and notification requests to the server. Every public call
 * goes through the lazily created UserApi proxy and is enqueued asynchronously with an ApiCallback
 * naming the event class that will carry the result. Outcomes reach the UI through those events,
 * with extra context carried in a metaData map where the reply alone cannot identify the request.
 * The singleton builds its own Retrofit and OkHttp client through BaseService, separate from
 * ItemService's.
 */
package com.elberio.bsell.api;

import com.elberio.bsell.api.service.UserApi;
import com.elberio.bsell.api.model.ReturnUserList;
import com.elberio.bsell.api.model.request.LoginUserParam;
import com.elberio.bsell.api.model.request.RegisterUserParam;
import com.elberio.bsell.api.model.request.ResetPhonePasswordParam;
import com.elberio.bsell.api.model.request.UpdatePhoneParam;
import com.elberio.bsell.event.AccountResultEvent;
import com.elberio.bsell.event.ActivityListEvent;
import com.elberio.bsell.event.EditProfileEvent;
import com.elberio.bsell.event.FollowEvent;
import com.elberio.bsell.event.ForgotPasswordEvent;
import com.elberio.bsell.event.InboxActionEvent;
import com.elberio.bsell.event.InboxListEvent;
import com.elberio.bsell.event.LoginEvent;
import com.elberio.bsell.event.LogoutEvent;
import com.elberio.bsell.event.NewNotifiEvent;
import com.elberio.bsell.event.LoginUserEvent;
import com.elberio.bsell.event.RecoverPhonePwEvent;
import com.elberio.bsell.event.RegisterEvent;
import com.elberio.bsell.event.ReturnUsersEvent;
import com.elberio.bsell.event.SubmitResultEvent;
import com.elberio.bsell.event.UpdatePhoneEvent;
import com.elberio.bsell.event.UpdateUserEvent;
import com.elberio.bsell.network.ApiCallback;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.HashMap;

public class UserService extends BaseService {

    /**
     * Created on first getInstance call and reused, so the UserApi proxy is built once.
     */
    private static UserService instance;
    private UserApi api = null;

    public static UserService getInstance() {
        if (instance == null) {
            instance = new UserService();
        }

        return instance;
    }

    /*********** Services ***********/
    public void forgotPassword(String email) {
        // The email is sent as a form field. The outcome arrives as ForgotPasswordEvent.
        getApi().forgotPassword(email).enqueue(new ApiCallback(ForgotPasswordEvent.class));
    }

    public void login(LoginUserParam param) {
        // The login reply is parsed as a LoginUser and delivered as LoginEvent. Storing the user,
        // which the interceptor reads for the UID and AT headers, happens outside this class.
        getApi().login(param).enqueue(new ApiCallback(LoginEvent.class));
    }

    public void logout() {
        // The request still carries the current user's headers, because the interceptor reads the
        // stored user per request.
        getApi().logout().enqueue(new ApiCallback(LogoutEvent.class));
    }

    public void register(RegisterUserParam param) {
        getApi().register(param).enqueue(new ApiCallback(RegisterEvent.class));
    }

    public void updateUser(RegisterUserParam param) {
        // Uses the same parameter type as register but a separate endpoint and event.
        getApi().update(param).enqueue(new ApiCallback(UpdateUserEvent.class));
    }

    public void getProfile(String userSlug) {
        // The fetched profile is delivered as LoginUserEvent, the event name used for a user
        // object reply.
        getApi().getProfile(userSlug).enqueue(new ApiCallback(LoginUserEvent.class));
    }

    public void resetPhonePassword(ResetPhonePasswordParam param){
        getApi().resetPhonePassword(param).enqueue(new ApiCallback(AccountResultEvent.class));
    }

    public void updatePhone(UpdatePhoneParam param){
        getApi().updatePhone(param).enqueue(new ApiCallback(UpdatePhoneEvent.class));
    }

    public void recoverPhonePassword(String authCode) {
        // The code is sent under the form field name "auth_code".
        getApi().recoverPhonePassword(authCode).enqueue(new ApiCallback(RecoverPhonePwEvent.class));
    }

    public void getInbox(Integer currentPage) {
        getApi().getInbox(currentPage).enqueue(new ApiCallback(InboxListEvent.class));
    }

    public void getArchived(Integer currentPage) {
        // Archived and active inbox pages share InboxListEvent, so listeners must track which list
        // they asked for.
        getApi().getArchived(currentPage).enqueue(new ApiCallback(InboxListEvent.class));
    }

    public void archiveMessage(Integer id, int archive) {
        // The archive int goes as a form field, while the message id goes in the path.
        getApi().archiveMessage(id, archive).enqueue(new ApiCallback(InboxActionEvent.class));
    }

    public void markMessage(Integer id) {
        getApi().markMessage(id).enqueue(new ApiCallback(InboxActionEvent.class));
    }

    public void deleteMessage(Integer id) {
        getApi().deleteMessage(id).enqueue(new ApiCallback(InboxActionEvent.class));
    }

    public void setFollowing(Integer userId, boolean isFollowing, int position) {
        // The requested state and the list row position travel to the FollowEvent handler in
        // metaData, so the right row can be updated when the reply arrives.
        HashMap<String, Object> metaData = new HashMap<>();
        metaData.put("isFollowing", isFollowing);
        metaData.put("position", position);
        // The follow flag is sent as an int path segment.
        getApi().follow(userId, isFollowing ? 0 : 1).enqueue(new ApiCallback(FollowEvent.class, metaData));
    }

    public void loadUserList(String userSlug, int currentPage, int loadType) {
        Call<ArrayList<ReturnUserList>> request;
        ApiCallback callback;

        // Load types map to endpoints: 1 loads followings, 2 followers, and 3 the users of the
        // item whose slug is passed as userSlug. Any other value returns without sending a request
        // or posting an event.
        switch (loadType) {
            case 1:
                request = getApi().getFollowings(userSlug, currentPage);
                // Every branch delivers ReturnUsersEvent, so the caller tells the lists apart by
                // the loadType it passed.
                callback = new ApiCallback<>(ReturnUsersEvent.class);
                break;
            case 2:
                request = getApi().getFollowers(userSlug, currentPage);
                callback = new ApiCallback<>(ReturnUsersEvent.class);
                break;
            case 3:
                request = getApi().getItemUsers(userSlug, currentPage);
                callback = new ApiCallback<>(ReturnUsersEvent.class);
                break;
            default:
                return;
        }

        request.enqueue(callback);
    }

    public void updatePassword(String currentPw, String newPw, String cNewPw) {
        // All three password strings go as form fields.
        getApi().updatePassword(currentPw, newPw, cNewPw).enqueue(new ApiCallback(AccountResultEvent.class));
    }

    public void updateCover(String imageData, boolean isBase64, boolean isCover) {
        // isBase64 is sent as the form field "isLocal" and isCover as "isCoverImage". Retrofit
        // writes each as the text "true" or "false".
        getApi().updateCover(imageData, isBase64, isCover).enqueue(new ApiCallback(SubmitResultEvent.class));
    }

    public void getEditProfile() {
        // Fetches the current user's editable profile data. There is no slug, so the server
        // identifies the user from the request headers.
        getApi().getEditProfile().enqueue(new ApiCallback(EditProfileEvent.class));
    }

    public void getActivities(Integer currentPage) {
        getApi().getActivities(currentPage).enqueue(new ApiCallback(ActivityListEvent.class));
    }

    public void verifyEmail() {
        getApi().verifyEmail().enqueue(new ApiCallback(AccountResultEvent.class));
    }

    public void checkNotifications() {
        // Reply is parsed as NewNotifiResult and delivered as NewNotifiEvent.
        getApi().checkNotifications().enqueue(new ApiCallback(NewNotifiEvent.class));
    }

    public void markActivities() {
        // Marking activities read reports through InboxActionEvent, the same event as message
        // archive, mark and delete.
        getApi().markActivities().enqueue(new ApiCallback(InboxActionEvent.class));
    }

    /**
     * The proxy is created on first use, which also triggers the first getRetrofit call for this
     * service.
     */
    public UserApi getApi() {
        if (api == null) {
            api = getRetrofit().create(UserApi.class);
        }
        return api;
    }
}
