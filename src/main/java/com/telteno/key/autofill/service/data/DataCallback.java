/*
 * Asynchronous lookups answer through one of these; reason is a format string for messageArgs.
 */
package com.telteno.key.autofill.service.data;

/** Gets the result of an autofill data lookup, or why there is none. */
public interface DataCallback<T> {

    void onLoaded(T data);

    void onDataNotAvailable(String reason, Object... messageArgs);
}
