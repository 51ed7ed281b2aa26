/*
 * Base for the bus events that carry one API call's outcome: a Retrofit Response on success, or a
 * Throwable with a status code and a user-facing message on failure. Subclasses only pass their
 * constructor arguments through. A receiver checks isSuccessful before calling getBody, and can
 * read the optional extras map that ApiCallback copies onto the event.
 */
package com.elberio.bsell.event;

import com.elberio.bsell.network.ErrorMessages;

import retrofit2.Response;

import java.util.HashMap;

public abstract class ApiEvent<T> {

    private Response<T> response;
    private Throwable throwable;
    private int statusCode;
    private String statusMessage;
    private String errorMessage;
    private HashMap<String, Object> extra;

    public ApiEvent(Response<T> response) {
        this.response = response;
        // A success event always reports 200, whatever code the Response itself carries.
        this.statusCode = 200;
        this.throwable = null;
        this.errorMessage = null;
        this.statusMessage = null;
        this.extra = null;
    }

    public ApiEvent(Throwable throwable) {
        this.response = null;
        this.throwable = throwable;
        // An IOException becomes the no_network text; any other Throwable gives its own message.
        this.errorMessage = ErrorMessages.toUserMessage(throwable);
        this.statusMessage = null;
        // -1 marks a failure with no HTTP status; the three-argument constructor takes a real one.
        this.statusCode = -1;
        this.extra = null;
    }

    public ApiEvent(Throwable throwable, int statusCode, String statusMessage) {
        this.response = null;
        this.throwable = throwable;
        this.errorMessage = ErrorMessages.toUserMessage(throwable);
        this.statusMessage = statusMessage;
        this.statusCode = statusCode;
        this.extra = null;
    }

    public void setExtra(HashMap<String, Object> extra) {
        this.extra = extra;
    }

    public HashMap<String, Object> getExtra() { return extra; }

    public Object getExtraValue(String key) {
        if (extra != null) return extra.get(key);
        return null;
    }

    public boolean hasExtraValue(String key) {
        return (extra != null && extra.containsKey(key));
    }

    public Response<T> getResponse() {
        return response;
    }

    /**
     * Throws NullPointerException on an event built from a Throwable, since response is null then.
     */
    public T getBody() { return response.body(); }

    public int getStatusCode() { return statusCode; }

    public String getStatusMessage() { return statusMessage; }

    public Throwable getThrowable() { return throwable; }

    public String getErrorMessage() { return errorMessage; }

    /**
     * Events that ApiCallback builds from a non-2xx response carry a RuntimeException, so they
     * count as failures here.
     */
    public boolean isSuccessful() {
        return (throwable == null);
    }
}
