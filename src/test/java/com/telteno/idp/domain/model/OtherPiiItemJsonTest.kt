/*
 * Checks that OtherPiiItemTypeAdapter, built from a Gson and the two codecs, writes an
 * OtherPiiItem to JSON and reads back every field. It must also skip a key it does not know and
 * read the JSON literal null as null.
 */
package com.telteno.idp.domain.model

import com.google.gson.Gson
import o.DirectionCodec
import o.InsetCodec
import o.OtherPiiItemTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** A monitored PII item goes to JSON and back through its generated Gson adapter and the name tables. */
class OtherPiiItemJsonTest {
    private val adapter = OtherPiiItemTypeAdapter(Gson(), InsetCodec(), DirectionCodec())

    @Test
    fun roundTrip() {
        val item = OtherPiiItem("phone", "data_id:+358401234567", "1700000000").apply {
            ref = "r-1"
            created = 1_600_000_000L
            confirmed = true
        }
        val json = adapter.toJson(item)
        // Dropping the first character removes the opening brace, so an unknown key holding a
        // nested object leads the otherwise unchanged JSON.
        val back = adapter.fromJson("""{"unknown":{"a":1},""" + json.substring(1)) as OtherPiiItem

        assertEquals("phone", back.typeString)
        assertEquals("+358401234567", back.displayValue)
        assertEquals("1700000000", back.updated)
        assertEquals("r-1", back.ref)
        assertEquals(1_600_000_000L, back.created)
        assertEquals(true, back.confirmed)
        assertNull(adapter.fromJson("null"))
    }
}
