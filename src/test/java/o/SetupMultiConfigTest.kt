/*
 * Checks how the SetupMultiConfig definitions are registered in the app's koin modules. Repeated
 * gets show which bindings are shared singletons and that JoinPut is a factory built over those
 * shared services. The last test builds bare modules with and without created-at-start and counts
 * the instances queued for eager creation.
 */
package o

import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner

/** Starts koin with the app's modules and resolves the definitions of SetupMultiConfig. */
@RunWith(RobolectricTestRunner::class)
class SetupMultiConfigTest {

    private fun start() {
        startKoin { androidContext(RuntimeEnvironment.getApplication()); modules(getConfigs()) }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun singletonsAreSharedAndBuiltFromTheirDependencies() {
        start()
        val koin = KoinJavaComponent.getKoin()
        assertSame(koin.get<Attribution>(), koin.get<Attribution>())
        assertTrue(koin.get<Attribution>() is AttributionImpl)
        assertSame(koin.get<LogEntry>(), koin.get<LogEntry>())
        // MainThread and AutofillSetting both get the same DateValue that koin hands out directly.
        assertSame(koin.get<o.DateValue>(), koin.get<MainThread>().dateValue)
        assertSame(koin.get<o.DateValue>(), koin.get<AutofillSetting>().dateValue)
        assertSame(koin.get<Username>(), koin.get<Username>())
        assertSame(koin.get<CreateFromParcel>(), koin.get<CreateFromParcel>())
        assertSame(koin.get<NewArray>(), koin.get<NewArray>())
    }

    @Test
    fun joinPutIsANewInstanceOverTheSharedServices() {
        start()
        val koin = KoinJavaComponent.getKoin()
        val joinPut = koin.get<JoinPut>()
        assertNotSame(joinPut, koin.get<JoinPut>())
        assertSame(koin.get<CreateFromParcel>(), joinPut.parcel)
        assertSame(koin.get<LogEntry>(), joinPut.logEntry)
        // The chain JoinPut to creditCvv to encrypted reaches the shared Username singleton.
        assertSame(koin.get<Username>(), joinPut.creditCvv.encrypted.username)
    }

    @Test
    fun createdAtStartQueuesTheSingletonsButNotTheFactory() {
        // SetupMultiConfig registers its definitions into the module it is given. With
        // created-at-start on, every singleton is queued for eager creation, and this module
        // queues seven.
        val module = Module(true).also { SetupMultiConfig(it) }
        assertTrue(module.eagerInstances.size == 7)
        val plain = Module(false).also { SetupMultiConfig(it) }
        // Without the flag, nothing is queued, so the queued count comes from the flag alone and
        // not from the definitions themselves.
        assertTrue(plain.eagerInstances.isEmpty())
    }
}
