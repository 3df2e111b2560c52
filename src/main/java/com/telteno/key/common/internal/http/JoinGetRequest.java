package com.telteno.key.common.internal.http;

/** Request join_strict/get: only the user and device of AbstractRequest. */
public class JoinGetRequest extends AbstractRequest
{
}
