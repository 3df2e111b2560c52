/*
 * Pairs a sensitive data type with a reference string, and can be serialized.
 */
package com.telteno.idp.domain.model

import java.io.Serializable

import o.SensitiveDataType

data class RefInvolved(val item_type: SensitiveDataType, val ref: String) : Serializable
