package o

import android.util.Patterns
import app.InputState as ValidationResult
import java.util.Locale

/**
 * Validates and normalizes user-entered sensitive data according to the
 * [SensitiveDataType] of the field.
 */
class SensitiveDataValidator {
    /**
     * Character classes are kept as bare fragments so they can be spliced inside the brackets of
     * the patterns below.
     */
    private val letters = "a-zA-Z"
    private val digits = "0-9"
    private val space = " "
    private val dash = "-"
    private val plus = "+"
    private val emailSymbols = "_%+@."

    /**
     * Separators are allowed here only so users can type grouped numbers; the stripPattern removes
     * them before the length check.
     */
    private val cardNumberFormat = Regex("^[$digits$space$dash]*$")
    private val phoneFormat = Regex("^[$plus$digits$space$dash]*$")
    private val alphanumericFormat = Regex("^[$letters$digits$space$dash]*$")
    private val identifierFormat = alphanumericFormat
    private val emailChars = Regex("^[$letters$digits$dash$emailSymbols]*$")
    /**
     * Covers every character from space through tilde, so control characters and non-ASCII input
     * are rejected.
     */
    private val printableAscii = Regex("^[ -~]*$")
    private val noSpaces = Regex("^[^$space]*$")
    private val nonDigits = Regex("[^0-9]")
    private val nonAlphanumeric = Regex("[^a-zA-Z0-9]")
    /**
     * Used as the default for allowedChars and formatPattern, so a rule that sets neither accepts
     * any single-line input at those steps.
     */
    private val ANYTHING_REGEX = Regex("^.*$")
    /**
     * Replacing an empty pattern with an empty string leaves the input unchanged, so by default
     * nothing is stripped.
     */
    private val NOTHING_REGEX = Regex("")

    /**
     * Per-field validation rules.
     *
     * @param transform canonical-form mapper applied to the trimmed input once [stripPattern] is removed.
     * @param stripPattern characters removed from the input before length checks.
     * @param minLength minimum length of the stripped value.
     * @param maxLength maximum length of the stripped value.
     * @param allowedChars allowed-character pattern applied to the unstripped input.
     * @param formatPattern format pattern applied to the unstripped input.
     * @param extraCheck check that adds field-specific constraints on the unstripped input.
     */
    @Suppress("LongParameterList")
    inner class Rule(
        val transform: (String) -> String = { it },
        val stripPattern: Regex = NOTHING_REGEX,
        val minLength: Int = 1,
        val maxLength: Int = 30,
        val allowedChars: Regex = ANYTHING_REGEX,
        val formatPattern: Regex = ANYTHING_REGEX,
        val extraCheck: (String) -> Boolean = { true },
    )

    /**
     * A new Rule is built on every call, so each validate call gets its own instance.
     */
    fun ruleFor(dataType: SensitiveDataType): Rule =
        when (dataType) {
            // Emails are normalized to lower case and must not contain spaces.
            SensitiveDataType.EMAIL ->
                Rule(
                    transform = { it.lowercase(Locale.ROOT) },
                    allowedChars = emailChars,
                    formatPattern = noSpaces,
                    maxLength = 255,
                    extraCheck = ::isEmailAddress,
                )

            // Card numbers may contain spaces and dashes; only digits are kept.
            SensitiveDataType.CC_NUMBER ->
                Rule(
                    stripPattern = nonDigits,
                    minLength = 12,
                    maxLength = 19,
                    formatPattern = cardNumberFormat,
                )

            // Phone numbers may contain '+', spaces and dashes; only digits are kept.
            SensitiveDataType.PHONE ->
                Rule(
                    stripPattern = nonDigits,
                    minLength = 7,
                    maxLength = 15,
                    formatPattern = phoneFormat,
                )

            // Identifiers are alphanumeric, possibly grouped by spaces or
            // dashes. The length is checked with every separator stripped.
            SensitiveDataType.PASSPORT_NUMBER ->
                Rule(
                    transform = { it.uppercase(Locale.ROOT) },
                    stripPattern = nonAlphanumeric,
                    minLength = 8,
                    maxLength = 9,
                    formatPattern = identifierFormat,
                )

            // Any printable ASCII is accepted, but separators and other symbols are stripped
            // before the 6 to 30 length check.
            SensitiveDataType.DRIVERS_LICENSE ->
                Rule(
                    transform = { it.uppercase(Locale.ROOT) },
                    stripPattern = nonAlphanumeric,
                    minLength = 6,
                    maxLength = 30,
                    allowedChars = printableAscii,
                )

            // Usernames are lowercased and must not contain spaces.
            SensitiveDataType.USERNAME ->
                Rule(
                    transform = { it.lowercase(Locale.ROOT) },
                    minLength = 2,
                    maxLength = 32,
                    formatPattern = noSpaces,
                )

            // Social security numbers keep only letters and digits, upper-cased.
            SensitiveDataType.SSN ->
                Rule(
                    transform = { it.uppercase(Locale.ROOT) },
                    stripPattern = nonAlphanumeric,
                    minLength = 6,
                    maxLength = 30,
                    allowedChars = printableAscii,
                )

            // Bank numbers keep only letters and digits, upper-cased.
            SensitiveDataType.BANK_NUMBER ->
                Rule(
                    transform = { it.uppercase(Locale.ROOT) },
                    stripPattern = nonAlphanumeric,
                    minLength = 7,
                    maxLength = 34,
                    formatPattern = alphanumericFormat,
                )
        }

    /**
     * The checks run in a fixed order and the first failure wins: characters, format, length, then
     * the extra check.
     */
    fun validate(
        input: String,
        dataType: SensitiveDataType,
    ): ValidationResult {
        val rule = ruleFor(dataType)
        val trimmed = input.trim()

        // The length limits apply to this value, not to the raw input. For example, "4111
        // 1111-1111 1111" strips to 16 digits, which fits the card range of 12 to 19, and "+1
        // 555-0100" strips to "15550100", which is 8 digits.
        val stripped = rule.transform(trimmed.replace(rule.stripPattern, ""))

        return when {
            // The character and format patterns are anchored with ^ and $, so they must match the
            // whole trimmed input, separators included.
            !rule.allowedChars.containsMatchIn(trimmed) -> ValidationResult.Error.UnsupportedChar

            !rule.formatPattern.containsMatchIn(trimmed) -> ValidationResult.Error.InvalidParams

            stripped.length < rule.minLength -> ValidationResult.Error.ItemTooShort(rule.minLength)

            stripped.length > rule.maxLength -> ValidationResult.Error.ItemTooLong(rule.maxLength)

            // The extra check sees the trimmed input before stripping or case mapping, so an email
            // is checked exactly as typed.
            !rule.extraCheck(trimmed) -> ValidationResult.Error.InvalidEmail

            else -> ValidationResult.Text(stripped)
        }
    }

    /**
     * Relies on the Android platform's built-in email pattern and requires the whole value to
     * match it.
     */
    private fun isEmailAddress(value: String) = Patterns.EMAIL_ADDRESS.matcher(value).matches()
}
