/*
 * Checks the item store behind LimitedItemsRepository, which keeps its data in the app
 * preferences. The first test covers the breach count's default and its round trip. The second
 * covers the one-time move of the old user-init flag into the status string.
 */
package o

import android.content.Context
import app.AppPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The ID-protection item store (AutoSpaceFriendlyType) on the app preferences. */
@RunWith(RobolectricTestRunner::class)
class LimitedItemsStorageTest {

    @Before
    fun setUp() {
        AppPreferences.preferences = RuntimeEnvironment.getApplication().getSharedPreferences("KeyStorage", Context.MODE_PRIVATE)
    }

    @Test
    fun breachCountDefaultsToZeroAndKeepsTheRecordedCount() = runBlocking {
        // A local koinApplication rather than startKoin, so no global graph is left running for
        // other tests.
        val koin = org.koin.dsl.koinApplication { modules(getConfigs()) }.koin
        val store = koin.get<LimitedItemsRepository>()
        assertEquals(0, store.getBreachesCount())
        store.recordBreaches(4)
        assertEquals(4, store.getBreachesCount())
        // Recording breaches stores no item set, so loadItems still returns null.
        assertNull(store.loadItems())
    }

    @Test
    fun oldUserInitFlagMovesToTheStatusOnce() {
        AppPreferences.putString("IDP_USER_INIT_PASSED", "false")
        // An old "false" flag becomes the "FAILED" status.
        assertEquals("FAILED", LimitedItemsStorage.syncUserInitStatus())
        // The old key is emptied, so a second call finds nothing left to move.
        assertEquals("", AppPreferences.getString("IDP_USER_INIT_PASSED"))
    }
}
