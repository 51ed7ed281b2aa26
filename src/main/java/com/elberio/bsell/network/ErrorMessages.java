/*
 * Turns a Throwable into text for the user: any IOException becomes the no_network string, and
 * anything else yields its own message.
 */
package com.elberio.bsell.network;

import com.elberio.bsell.ElberioBsApplication;
import com.elberio.bsell.R;

import java.io.IOException;

public class ErrorMessages {

	public static String toUserMessage(Throwable t) {
		if (t instanceof IOException) {
			return ElberioBsApplication.getAppContext().getString(R.string.no_network);
		} else {
			return t.getMessage();
		}
	}

}
