/*
 * Creates an ApiEvent subclass from a Response or from a Throwable for ApiCallback. A missing
 * constructor and any other instantiation failure both surface as a RuntimeException naming the
 * class, without the original exception attached.
 */
package com.elberio.bsell.network;

import com.elberio.bsell.event.ApiEvent;

import retrofit2.Response;

/**
 * Builds events reflectively. Every event class therefore needs a public constructor taking
 * exactly Response, or exactly Throwable.
 */
public class EventFactory {
	
	/**
	 * getConstructor finds only a public constructor declared with exactly Response, so one taking
	 * Object, for example, is not found.
	 */
	public static <ResponseType, EventType extends ApiEvent> EventType createEvent(Class<? extends ApiEvent<ResponseType>> eventClass, Response<ResponseType> response) {
		try {
		// The cast to EventType is unchecked; the caller's expected type is taken as given.
		return (EventType) eventClass.getConstructor(Response.class).newInstance(response);
		} catch(NoSuchMethodException nsme) {
			throw new RuntimeException("Not suitable constructor " + eventClass.getCanonicalName());
		} catch(Exception e) {
			throw new RuntimeException("Cannot instantiate " + eventClass.getCanonicalName());
		}
	}
	
	public static <ResponseType, EventType extends ApiEvent> EventType createEvent(Class<? extends ApiEvent<ResponseType>> eventClass, Throwable throwable) {
		try {
		// An exception thrown inside the event's own constructor, such as from ErrorMessages, also
		// ends up as "Cannot instantiate".
		return (EventType) eventClass.getConstructor(Throwable.class).newInstance(throwable);
		} catch(NoSuchMethodException nsme) {
			throw new RuntimeException("Not suitable constructor " + eventClass.getCanonicalName());
		} catch(Exception e) {
			throw new RuntimeException("Cannot instantiate " + eventClass.getCanonicalName());
		}
	}

}
