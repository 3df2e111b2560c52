/*
 * A bridge object exposed to WebView script. When the page calls returnResultToJava, the call is
 * forwarded unchanged to the callback given at construction.
 */
package com.telteno.key.common.jsevaluator;

import android.webkit.JavascriptInterface;

import com.telteno.key.common.jsevaluator.interfaces.CallJavaResultInterface;

public class JavaScriptInterface {

	private final CallJavaResultInterface mCallJavaResultInterface;

	public JavaScriptInterface(final CallJavaResultInterface callback) {
		mCallJavaResultInterface = callback;
	}

	@JavascriptInterface
	public void returnResultToJava(final String callResult, final int result) {
		mCallJavaResultInterface.jsCallFinished(callResult, result);
	}
}
