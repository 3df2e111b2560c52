/*
 * Runs a JavaScript string; WebViewWrapper picks loadUrl or evaluateJavascript by API level.
 */
package com.telteno.key.common.jsevaluator.interfaces;

public interface WebViewWrapperInterface {

	void loadUrl(String javaScript);
}
