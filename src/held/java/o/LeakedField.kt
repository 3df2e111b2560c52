/*
 * Holds one leaked field and derives its display data. The constructor fixes typeId through
 * reflection, and both subtitleRes and formattedValue then branch on that id. Only a credit-card
 * number or the last four SSN digits get a subtitle. Only passport dates and card expiry are
 * reformatted.
 */
package o

/**
 * A leaked data field. Its type id is looked up by name in [AutoFill.Fields],
 * and its value is formatted for display based on that type.
 */
internal data class LeakedField(
    val name: String,
    val value: Any? = null,
    val visible: Boolean = true,
    val required: Boolean = false,
    val enabled: Boolean = true,
    val index: Int = 0)  {

    val typeId: Int

	init {
	    val idField = "leaked_field_$name"
		// getField throws if AutoFill.Fields has no public field with this name, so an unknown
		// name fails construction. getInt(null) reads the field as a static int.
		val field = AutoFill.Fields::class.java.getField(idField)
		typeId = field.getInt(null)
	}

    /**
     * This is declared after the init block, so typeId is already assigned when this initializer
     * runs.
     */
    val subtitleRes: Int? = when (typeId) {
        AutoFill.Fields.leaked_field_cc_credit_card -> AutoFill.Fields.credit_card_breach_subtitle
        AutoFill.Fields.leaked_field_ssn_last_four -> AutoFill.Fields.social_security_breach_subtitle
        else -> null
    }

    val formattedValue: String
        get() {
            var formattedVal = value
            value?.let {
                formattedVal = when (typeId) {
                    AutoFill.Fields.leaked_field_passport_exp_date,
                    AutoFill.Fields.leaked_field_passport_issue_date -> DateFormatter.convert(
                        it.toString(),
                        Util.sourceFormat,
                        "yyyy-MM-dd"
                    )
                    AutoFill.Fields.leaked_field_cc_expiration ->
                        DateFormatter.convert(it.toString(), "MM/yyyy", "MM/yy")
                    else -> formattedVal
                }
            }
            // A null value gives an empty string. Any other value gives the toString of the
            // converted or original value.
            return (formattedVal ?: "").toString()
        }
}
