/*
 * Receives the string result of one JavaScript evaluation or function call.
 */
package com.telteno.key.common.jsevaluator.interfaces;

public interface JsCallback {

	void onResult(final String result);
}
