/*
 * Response to joinDel that uses only what AbstractResponse provides.
 */
package com.telteno.key.common.internal.http;

public class JoinDelResponse extends AbstractResponse
{
}
