package o

import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.IdpStandIn

/** The IdP user initialization (user/init) against the IdP backend stand-in: items on success, error kinds by status and error code. */
@RunWith(RobolectricTestRunner::class)
class UserInitializationLoaderTest {
    private lateinit var idp: IdpStandIn

    @Before
    fun setUp() {
        idp = IdpStandIn()
    }

    @After
    fun tearDown() = idp.close()

    private fun load() = runBlocking { UserInitializationLoader(DateValue(idp.url())).read() }

    @Test
    fun successCarriesTheItemListAndSendsTheLanguage() {
        // The default locale is changed before the call because the loader sends it in the
        // request.
        Locale.setDefault(Locale("pt", "BR"))
        val ref = idp.add("default", "email", "a@b.c")
        val result = load() as Result2.Success
        assertEquals(setOf(ref), result.items!!.keys)
        assertEquals("pt-br", idp.locale("default"))
    }

    @Test
    fun forbiddenIsALicenseWithoutTheFeatureOnlyForThatCode() {
        idp.fail("user/init", 403, "LICENSE_NO_FEATURE", "no idp")
        // A 403 maps to LicenseNoFeature only when its code is LICENSE_NO_FEATURE. Any other 403
        // code maps to a plain Forbidden.
        assertEquals(Result2.Failure.Http.LicenseNoFeature("LICENSE_NO_FEATURE", "no idp"), load())
        idp.fail("user/init", 403, "expired", "m")
        assertEquals(Result2.Failure.Http.Forbidden("expired", "m"), load())
        idp.fail("user/init", 423, null, null)
        // A 423 with no code or message maps to Locked, with both fields left null.
        assertEquals(Result2.Failure.Http.Locked(null, null), load())
    }

    @Test
    fun serverAndNetworkFailures() {
        idp.fail("user/init", 503, "unavailable", "down")
        // Only the failure's class is compared, so its other fields play no part in the check.
        assertEquals(Result2.Failure.ServerError::class, load()::class)
        idp.close()
        assertEquals(Result2.Failure.Network::class, load()::class)
    }
}
