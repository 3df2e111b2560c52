/*
 * Models a license whose creation time (epoch seconds) and length (days) arrive as strings. It
 * adds the two to get the end in seconds and subtracts the current time from the injectable clock,
 * which lets tests fix the time. Both time and subscriptionLength must be set before any date
 * call, or the !! calls throw.
 */
package com.telteno.idp.domain.model

import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.sign

class IdpLicense @JvmOverloads constructor(
    var feature: String? = null,
    var id: String? = null,
    var time: String? = null,
    var subscriptionLength: String? = null,
    var verificationStatus: String? = null,
    var currentTimeInMillis:() -> Long = { System.currentTimeMillis() }
) {

    fun getEndDate(): Calendar {

        val date = Calendar.getInstance()
        date.timeInMillis = TimeUnit.SECONDS.toMillis(creationTimeAsLong())
        date.add(Calendar.SECOND, subscriptionLengthAsSeconds())
        return date

    }

    fun getSecondsUntilExpiration(): Long {
        return endOfSubscription - currentTimeInSeconds
    }

    fun getHoursUntilExpiration(): Long {
        return TimeUnit.SECONDS.toHours(getSecondsUntilExpiration())
    }

    // For example, -43200 seconds truncates to 0 days, so the method returns -1.
    fun getDaysUntilExpiration(): Long {
        val secondsUntilExpiration = getSecondsUntilExpiration()
        val daysUntilExpiration = TimeUnit.SECONDS.toDays(secondsUntilExpiration)

        // Once expired, count a partial day as a whole one
        return daysUntilExpiration - if ((secondsUntilExpiration.sign == -1)) { 1 } else  { 0 }
    }

    fun expired(): Boolean {
        return type == LicenseType.FIXED && getSecondsUntilExpiration() <= 0L
    }

    // Any fraction after the dot is dropped, so "1700000000.75" gives 1700000000.
    private fun creationTimeAsLong(): Long {
        return time!!.substringBefore(".").toLong()
    }

    // Days may be fractional: "1.5" gives 129600 seconds.
    private fun subscriptionLengthAsSeconds(): Int {
        return (subscriptionLength!!.toFloat() * TimeUnit.DAYS.toSeconds(1).toFloat()).toInt()
    }

    private val endOfSubscription: Long
        get() = creationTimeAsLong() + subscriptionLengthAsSeconds()

    private val currentTimeInSeconds: Long
        get() = TimeUnit.MILLISECONDS.toSeconds(currentTimeInMillis())

    // Only a length of exactly "-1" marks a continuous license, which expired() never reports as
    // expired.
    val type: LicenseType
        get() = if (subscriptionLength == "-1") LicenseType.CONTINUOUS else LicenseType.FIXED

}
