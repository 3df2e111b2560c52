/*
 * Request carrying a single locale string, used for user initialization.
 */
package com.telteno.idp.data.datasource.json

import com.telteno.key.common.internal.http.AbstractRequest

class UserInitializationRequest(val locale: String) : AbstractRequest()
