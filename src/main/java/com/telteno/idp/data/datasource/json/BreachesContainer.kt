/*
 * Maps each email key to the BreachContainer that holds its breaches.
 */
package com.telteno.idp.data.datasource.json

data class BreachesContainer(val emails: Map<String, BreachContainer>)
