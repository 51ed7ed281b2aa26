package com.elberio.bsell.network;

import android.os.Handler;
import android.os.Looper;

import com.squareup.a.b_2;
import com.squareup.a.i;

/**
 * Bus subclass that keeps all posting on the main looper. The handler is bound to that looper when
 * the bus is created.
 */
public class MainThreadBus extends b_2 {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public MainThreadBus() {
		super(i.b);
	}
	
	// Always delivers on the main thread, re-posting through the handler when called from elsewhere.
	@Override
	public void a(final Object event) {
		if(Looper.myLooper() == Looper.getMainLooper()) {
			super.a(event);
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Re-enters this method on the main thread, where the looper check now passes.
					MainThreadBus.this.a(event);
				}
			});
		}
	}
}
