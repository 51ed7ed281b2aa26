/*
 * Retrofit callback that turns each call outcome into an ApiEvent of the given class and posts it
 * on the app bus. onResponse builds a success event from a 2xx Response, or a failure event that
 * wraps the HTTP message; onFailure wraps the transport Throwable. Both copy the optional extras
 * map onto the event before posting it. Subclasses can override the empty onResponseReceived and
 * onError hooks, which run before the event is built.
 */
package com.elberio.bsell.network;

import android.text.TextUtils;

import com.elberio.bsell.ElberioBsApplication;
import com.elberio.bsell.event.ApiEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

public class ApiCallback<T> implements Callback<T> {

    /**
     * When null, no event is built or posted; only the hooks run.
     */
    private Class<? extends ApiEvent<T>> eventClass;
    private HashMap<String, Object> extras;

    public ApiCallback(Class<? extends ApiEvent<T>> eventClass) {
        this(eventClass, null);
    }

    public ApiCallback(Class<? extends ApiEvent<T>> eventClass, HashMap<String, Object> extras) {
        this.eventClass = eventClass;
        this.extras = extras;
    }


    /**
     * When response.isSuccessful() is false, the text of response.message() becomes the error, or "Something wrong"
     * if that text is empty.
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        ApiEvent<T> apiEvent = null;
        try {
            // The hook runs first; if it throws, the catch below still posts a generic failure
            // event.
            onResponseReceived(response);

            if (eventClass != null) {
                if (!response.isSuccessful()) {
                    String message = response.message();
                    if (TextUtils.isEmpty(message)) message = "Something wrong";
                    apiEvent = EventFactory.createEvent(eventClass, new RuntimeException(message));
                } else {
                    apiEvent = EventFactory.createEvent(eventClass, response);
                }
            }
        } catch (Exception e) {
            // Reached when the hook or EventFactory throws; any event built so far is replaced by
            // a "Something wrong" failure event.
            if (eventClass != null)
                apiEvent = EventFactory.createEvent(eventClass, new RuntimeException("Something wrong"));
        } finally {
            // Done in finally so the extras reach success and error events alike. Without an event
            // class nothing is posted, as in onFailure.
            if (apiEvent != null) {
                if (extras != null) apiEvent.setExtra(extras);
                ElberioBsApplication.getBus().post(apiEvent);
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

        // Unlike onResponse, this path has no try, so an exception from this hook stops the event
        // from being posted.
        onError(t);

        if (eventClass != null) {
            ApiEvent<T> apiEvent = EventFactory.createEvent(eventClass, t);
            if (extras != null) apiEvent.setExtra(extras);
            ElberioBsApplication.getBus().post(apiEvent);
        }
    }

    /**
     * Empty hook, called with every response, successful or not, before the event is built.
     */
    public void onResponseReceived(Response<T> response) {

    }

    /**
     * Empty hook, called only for transport failures that reach onFailure, before the event is
     * built.
     */
    public void onError(Throwable t) {

    }
}
