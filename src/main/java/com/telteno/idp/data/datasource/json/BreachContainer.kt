/*
 * Holds the breach list for one email entry in BreachesContainer, plus the is_pii flag.
 */
package com.telteno.idp.data.datasource.json

import com.telteno.idp.domain.model.Breach

data class BreachContainer(
    val is_pii: Boolean,
    val breaches: List<Breach>,
)
