package o

/**
 * One value of a field leaked in a breach, as listed on the breach details screen: the field's
 * name, its value, whether it opens or closes the run of values of that field, whether it is a
 * hashed password, and how many values the field has. The title is the "leaked_field_" string of
 * the name, looked up by reflection, so an unknown name throws NoSuchFieldException.
 */
data class ItemizedBreachField(
    val fieldName: String,
    val value: Any? = null,
    val isFirst: Boolean = true,
    val isHashed: Boolean = false,
    val isLast: Boolean = true,
    val count: Int = 0) {

    val title: Int = R.string::class.java.getField("leaked_field_$fieldName").getInt(null)

    val type: String get() = fieldName
    val masked: Boolean get() = isHashed
    val isRequired: Boolean get() = isFirst
    val highlighted: Boolean get() = isLast

    /** Only card numbers and national ids carry a subtitle. */
    val labelRes: Int? = when (fieldName) {
        "cc_credit_card" -> R.string.credit_card_breach_subtitle
        "ssn_last_four" -> R.string.social_security_breach_subtitle
        else -> null
    }

    /** The value as shown; a missing value shows as an empty string. */
    fun displayText(): String = value?.toString() ?: ""
}
