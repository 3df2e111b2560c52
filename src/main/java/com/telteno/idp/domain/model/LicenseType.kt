/*
 * Two license kinds: fixed or continuous.
 */
package com.telteno.idp.domain.model

enum class LicenseType {
    FIXED,
    CONTINUOUS
}
