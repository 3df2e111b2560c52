/*
 * Receives the string and integer that script passes back through the bridge.
 */
package com.telteno.key.common.jsevaluator.interfaces;

public interface CallJavaResultInterface {

	void jsCallFinished(String mimeType, Integer result);
}
