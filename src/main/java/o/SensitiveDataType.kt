/*
 * Lists the kinds of sensitive data. Gson reads and writes each constant by its @SerializedName
 * string, not by its Kotlin name.
 */
package o

import com.google.gson.annotations.SerializedName

enum class SensitiveDataType {
    @SerializedName("email")
    EMAIL,

    @SerializedName("cc_number")
    CC_NUMBER,

    @SerializedName("ssn")
    SSN,

    @SerializedName("phone")
    PHONE,

    @SerializedName("passport_number")
    PASSPORT_NUMBER,

    @SerializedName("bank_number")
    BANK_NUMBER,

    @SerializedName("drivers_license")
    DRIVERS_LICENSE,

    @SerializedName("username")
    USERNAME;

    companion object
}
