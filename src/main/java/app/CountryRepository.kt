package app

import o.SensitiveDataType

/** Checks a user-entered sensitive data item with the ID-protection backend before it is added. */
interface CountryRepository {
    suspend fun checkInput(value: String, type: SensitiveDataType): Result
}
