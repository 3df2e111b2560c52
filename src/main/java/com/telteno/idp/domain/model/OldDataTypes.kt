/*
 * Keeps the LimitedEmails name pointing at OldLimitedEmails.
 */
package com.telteno.idp.domain.model

typealias LimitedEmails = OldLimitedEmails
