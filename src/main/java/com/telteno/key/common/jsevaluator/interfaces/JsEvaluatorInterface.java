/*
 * Evaluates JavaScript strings or named function calls, optionally delivering the result to a
 * JsCallback.
 */
package com.telteno.key.common.jsevaluator.interfaces;

public interface JsEvaluatorInterface {

	void evaluate(final String javaScript, final JsCallback callback);

	void evaluate(final String javaScript);

	void callFunction(final JsCallback callback, final String functionName, final Object... args);
}
