/*
 * Posts runnables through an Android Handler, so they run on the looper thread that created this
 * wrapper.
 */
package com.telteno.key.common.jsevaluator;

import android.os.Handler;

import com.telteno.key.common.jsevaluator.interfaces.HandlerWrapperInterface;

public class HandlerWrapper implements HandlerWrapperInterface {

	private final Handler mHandler = new Handler();

	@Override
	public void post(final Runnable runnable) {
		mHandler.post(runnable);
	}
}
