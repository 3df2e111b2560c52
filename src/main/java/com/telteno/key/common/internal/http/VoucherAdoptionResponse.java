package com.telteno.key.common.internal.http;

/** Response keycode/adopt: only the common result fields. */
public class VoucherAdoptionResponse extends AbstractResponse
{
}
