/*
 * Checks ServiceProviderRegistry.findByName: an upper-case name still finds its provider with
 * tenantId "6661000", and an unknown name returns null.
 */
package o

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The referral lookup start-up uses to keep or reset the stored referral. */
@RunWith(RobolectricTestRunner::class)
class ServiceProviderRegistryTest {
    @Test
    fun lookupIgnoresCaseAndMissesUnknownNames() {
        val registry = ServiceProviderRegistry()
        assertEquals("6661000", registry.findByName("RETAIL").tenantId)
        assertNull(registry.findByName("nobody"))
    }
}
