package com.telteno.idp.main.di

import app.AppPreferences
import kotlinx.coroutines.runBlocking
import o.BreachRepository
import o.Result2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The unseen-breach check: when it asks the backend, and what it broadcasts from the answer. */
@RunWith(RobolectricTestRunner::class)
class UnseenBreachCheckerTest {
    private val app = RuntimeEnvironment.getApplication()
    private var answer: Result2<Boolean> = Result2.Success(true)
    private var asked = 0
    private var due = true
    private val repository = object : BreachRepository {
        override val source = object : BreachRepository.Source {
            override suspend fun hasNewBreach(): Result2<Boolean> = answer.also { asked++ }
        }
    }
    private val checker = UnseenBreachChecker(app, { due }, repository)

    @Before
    fun setUp() {
        AppPreferences.preferences = app.getSharedPreferences("unseen-breach-test", 0).apply { edit().clear().commit() }
    }

    @Test
    fun skipsWhenLockedNotDueOrFirstCall() = runBlocking {
        AppPreferences.put("locked", "1")
        assertTrue(checker.check() is Result2.Skipped)
        AppPreferences.put("locked", "0")

        due = false
        assertTrue(checker.check() is Result2.Skipped)
        due = true

        AppPreferences.put("idp_unseen_first_time_call", true)
        assertTrue(checker.check() is Result2.Skipped)
        assertEquals(0, asked)
    }

    @Test
    fun broadcastsLicenceStateAndNewBreaches() = runBlocking {
        assertEquals(Result2.Success(true), checker.check())
        assertEquals(listOf("check Idp License", "NEW_BRCH_DIALOG_ACTION"), actions())
        assertEquals(true, shadowOf(app).broadcastIntents[0].getBooleanExtra("isIdpLicenseValid", false))

        shadowOf(app).clearBroadcastIntents()
        answer = Result2.Success(false)
        checker.check()
        assertEquals(listOf("check Idp License"), actions())

        shadowOf(app).clearBroadcastIntents()
        answer = Result2.Failure.Error("offline")
        assertEquals(Result2.Failure.Error("offline"), checker.check())
        assertEquals(listOf("check Idp License"), actions())
        assertEquals(false, shadowOf(app).broadcastIntents[0].getBooleanExtra("isIdpLicenseValid", true))
    }

    private fun actions() = shadowOf(app).broadcastIntents.map { it.action }
}
