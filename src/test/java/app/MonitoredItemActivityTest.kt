package app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.EmailItem
import com.telteno.idp.domain.model.LimitedItems
import com.telteno.idp.domain.model.PIILimit
import com.telteno.idp.domain.model.PIILimits
import com.telteno.key.R
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import o.IdpHelpActivity
import o.Result2
import o.SensitiveDataType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Backend stand-in: one monitored email; adding answers with a reference unless the value is refused. */
private class FakeItemsSource : MonitoredItemsSource {
    val added = mutableListOf<Pair<String, SensitiveDataType>>()
    override fun fetchAllItems(): Deferred<Result2<LimitedItems>> =
        CompletableDeferred(Result2.Success(LimitedItems(emails = mapOf("r1" to EmailItem("me@example.com")), pii_limits = PIILimits(emails = PIILimit(limit = 2, used = 1)))))
    override suspend fun removeItem(type: SensitiveDataType, item: String): Result2<Unit> = Result2.Success(Unit)
    override suspend fun addItem(item: String, type: SensitiveDataType): Result2<String> {
        added += item to type
        return if (item.contains("@")) Result2.Success("ref-42") else Result2.Failure.Error("invalid item")
    }
    override suspend fun resendConfirmEmail(item: String): Result2<Unit> = Result2.Success(Unit)
    override suspend fun primaryItem(item: String): Result2<Unit> = Result2.Success(Unit)
    override fun scanItems(): Deferred<Result2<List<Breach>>> = CompletableDeferred(Result2.Success(emptyList()))
}

@RunWith(RobolectricTestRunner::class)
class MonitoredItemActivityTest {

    private val source = FakeItemsSource()

    @Before
    fun setUp() {
        startKoin { modules(module { viewModel { MonitoredItemViewModel(source) } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    private fun addScreen(): Activity = Robolectric.buildActivity(
        MonitoredItemActivity::class.java,
        Intent().putExtra("add monitor item view", true)
    ).setup().get()

    @Test
    fun addedEmailIsReturnedToTheBreachList() {
        val activity = addScreen()
        activity.findViewById<EditText>(R.id.add_item_value).setText(" new@example.com ")
        activity.findViewById<View>(R.id.add_item_button).performClick()
        idleUntil { activity.isFinishing }

        assertEquals(listOf("new@example.com" to SensitiveDataType.EMAIL), source.added)
        val result = shadowOf(activity)
        assertEquals(201, result.resultCode)
        assertEquals("new@example.com", result.resultIntent.getStringExtra("Last Added Monitor Item Extra"))
        assertEquals("ref-42", result.resultIntent.getStringExtra("Last Added Monitor Item Reference"))
    }

    @Test
    fun refusedItemShowsTheErrorAndStays() {
        val activity = addScreen()
        activity.findViewById<EditText>(R.id.add_item_value).setText("nope")
        activity.findViewById<View>(R.id.add_item_button).performClick()
        val error = activity.findViewById<TextView>(R.id.add_item_error)
        idleUntil { error.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, error.visibility)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun withoutTheExtraTheMonitoredEmailsAreListed() {
        val activity = Robolectric.buildActivity(MonitoredItemActivity::class.java).setup().get()
        val rows = activity.findViewById<android.widget.LinearLayout>(R.id.monitored_items_rows)
        idleUntil { rows.childCount > 0 }
        assertEquals("me@example.com", rows.getChildAt(0).findViewById<TextView>(R.id.monitored_item_value).text.toString())
    }

    @Test
    fun helpOpensTheRequestedTopic() {
        val activity = Robolectric.buildActivity(
            IdpHelpActivity::class.java,
            Intent().putExtra("topic", R.id.idp_help_topic_breach)
        ).setup().get()
        val topic = activity.findViewById<o.CompHelpTopicView>(R.id.idp_help_topic_breach)
        assertEquals(View.VISIBLE, topic.bodyText.visibility)
        assertEquals(View.GONE, activity.findViewById<o.CompHelpTopicView>(R.id.idp_help_topic_add_item).bodyText.visibility)
        assertTrue(topic.bodyText.text.isNotEmpty())
    }
}
