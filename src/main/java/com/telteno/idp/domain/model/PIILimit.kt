/*
 * Tracks a quota's limit and used count; the allowance left never drops below zero.
 */
package com.telteno.idp.domain.model

import java.io.Serializable

data class PIILimit(@JvmField var limit: Int = 0, @JvmField var used: Int = 0) : Serializable {
    val allowanceLeft: Int
        get() = (limit - used).let {
            if (it >= 0) it else 0
        }
}
