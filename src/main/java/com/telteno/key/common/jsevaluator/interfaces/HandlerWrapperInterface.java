/*
 * Schedules a runnable for later execution, as HandlerWrapper does on its Handler.
 */
package com.telteno.key.common.jsevaluator.interfaces;

public interface HandlerWrapperInterface {

	void post(Runnable runnable);
}
