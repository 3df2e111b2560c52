/*
 * Groups eight per-type PII quotas and derives from them which types still have room, the total
 * remaining allowance, and whether more than one type has a quota at all.
 */
package com.telteno.idp.domain.model

import o.SensitiveDataType

data class PIILimits(
    val emails: PIILimit = PIILimit(),
    val ssn: PIILimit = PIILimit(),
    val cc_number: PIILimit = PIILimit(),
    val phone: PIILimit = PIILimit(),
    val passport_number: PIILimit = PIILimit(),
    val bank_number: PIILimit = PIILimit(),
    val drivers_license: PIILimit = PIILimit(),
    val username: PIILimit = PIILimit()
) {
    /**
     * Types are added in declaration order, so the result is empty when every allowance is used
     * up.
     */
    fun getItemTypesWithAllowanceLeft(): List<SensitiveDataType> =
        mutableListOf<SensitiveDataType>().apply {
            if (emails.allowanceLeft > 0) add(SensitiveDataType.EMAIL)
            if (ssn.allowanceLeft > 0) add(SensitiveDataType.SSN)
            if (cc_number.allowanceLeft > 0) add(SensitiveDataType.CC_NUMBER)
            if (phone.allowanceLeft > 0) add(SensitiveDataType.PHONE)
            if (passport_number.allowanceLeft > 0) add(SensitiveDataType.PASSPORT_NUMBER)
            if (bank_number.allowanceLeft > 0) add(SensitiveDataType.BANK_NUMBER)
            if (drivers_license.allowanceLeft > 0) add(SensitiveDataType.DRIVERS_LICENSE)
            if (username.allowanceLeft > 0) add(SensitiveDataType.USERNAME)
        }

    private fun getLimitList(): List<PIILimit> =
        listOf(emails, ssn, cc_number, phone, passport_number, bank_number, drivers_license, username)

    /**
     * Overused quotas count as zero, not negative: emails 5/2 plus ssn 1/3 gives 3 + 0 = 3.
     */
    fun getRemainingAllowance(): Int = getLimitList().sumBy(PIILimit::allowanceLeft)

    /**
     * Counts the quotas whose limit is above zero, whatever their use; at least two are needed for
     * true.
     */
    val hasMultiPiiQuota : Boolean get() = getLimitList().filter { it.limit > 0 }.let { it.size > 1 }
}
