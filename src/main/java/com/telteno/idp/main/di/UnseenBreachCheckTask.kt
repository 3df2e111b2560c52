/*
 * Adapts the checker into a suspend invokable that runs one check and discards its result.
 */
package com.telteno.idp.main.di

import kotlinx.coroutines.CoroutineScope

class UnseenBreachCheckTask (
    private val checker: UnseenBreachChecker,
) {
    suspend operator fun invoke(scope:CoroutineScope){
        checker.check()
    }
}
