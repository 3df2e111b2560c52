/*
 * Request carrying only a locale string, the same shape as UserInitializationRequest.
 */
package com.telteno.idp.data.datasource.json

import com.telteno.key.common.internal.http.AbstractRequest

class UserUpdateLocaleRequest(val locale: String) : AbstractRequest()
