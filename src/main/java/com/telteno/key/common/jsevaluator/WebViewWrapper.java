/*
 * Owns a hidden WebView that runs JavaScript strings, with results coming back through a
 * registered JavaScriptInterface rather than as evaluation return values.
 */
package com.telteno.key.common.jsevaluator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Build.VERSION;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telteno.key.common.jsevaluator.interfaces.CallJavaResultInterface;
import com.telteno.key.common.jsevaluator.interfaces.WebViewWrapperInterface;

public class WebViewWrapper implements WebViewWrapperInterface {

	@SuppressLint("SetJavaScriptEnabled")
	public WebViewWrapper(final Context context, final CallJavaResultInterface callback) {
		mWebView = new WebView(context);
		final WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Network loads are blocked, so evaluated script cannot fetch remote resources.
		settings.setBlockNetworkLoads(true);
		if (VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			WebSettings.getDefaultUserAgent(context);
		}

		final JavaScriptInterface jsInterface = new JavaScriptInterface(callback);
		// The bridge is exposed to page script under this global name, which script must use to
		// reach returnResultToJava.
		mWebView.addJavascriptInterface(jsInterface, "evgeniiJsEvaluator");
		hackToMakeItWorkOnAndroid_4_3();
	}

	private void hackToMakeItWorkOnAndroid_4_3() {

		mWebView.loadUrl("about:blank");
	}

	@Override
	public void loadUrl(final String javaScript) {
		// Below KitKat the string goes through loadUrl; from KitKat on, evaluateJavascript runs it
		// with a null callback, so any result returns only through the bridge.
		if (VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			mWebView.loadUrl(javaScript);
		} else {
			mWebView.evaluateJavascript(javaScript, null);
		}
	}

	protected WebView mWebView;
}
