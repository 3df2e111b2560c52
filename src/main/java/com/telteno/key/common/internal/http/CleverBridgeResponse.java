/*
 * Empty response type, so no part of the reply body is mapped to a field.
 */
package com.telteno.key.common.internal.http;

public class CleverBridgeResponse {}
