/*
 * Delete request that reuses every field of JoinGetRequest and adds nothing of its own.
 */
package com.telteno.key.common.internal.http;

public class JoinDelRequest extends JoinGetRequest
{
}
