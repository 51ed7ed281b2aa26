package com.elberio.bsell.network;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Bus subclass that keeps all posting on the main looper. The handler is bound to that looper when
 * the bus is created.
 */
public class MainThreadBus extends Bus {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public MainThreadBus() {
		super(ThreadEnforcer.MAIN);
	}
	
	// Always delivers on the main thread, re-posting through the handler when called from elsewhere.
	@Override
	public void post(final Object event) {
		if(Looper.myLooper() == Looper.getMainLooper()) {
			super.post(event);
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Re-enters this method on the main thread, where the looper check now passes.
					MainThreadBus.this.post(event);
				}
			});
		}
	}
}
