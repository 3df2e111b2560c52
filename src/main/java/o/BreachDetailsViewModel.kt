/*
 * Builds the state for one breach's detail screen. On creation it starts a coroutine on the
 * dispatcher that normalizes the breach's field names and turns either the breach's PII entries or
 * the supplied items into display fields. It then prunes password fields, derives instruction
 * keys, and posts the fields, count, leaked-field resource ids and instructions to LiveData. The
 * two transforms and the String extensions for field names and per-field advice are the steps of
 * that pipeline. checkPassword is a separate path that calls the repository in viewModelScope and
 * reports through isSearching, passwordResult and uiAction.
 */
package o

import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.BreachDataType
import com.telteno.idp.domain.model.EmailItem
import com.telteno.idp.domain.model.Item
import com.telteno.idp.domain.model.OtherPiiItem
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData as LiveValue
import androidx.lifecycle.ViewModel as BaseViewModel
import androidx.lifecycle.viewModelScope
import o.AccessResult as Result
import o.ContactRepository as PasswordRepository
import o.ItemAction as UiAction
import o.LeakInstructions as LeakInstruction

/**
 * items must be non-null whenever the breach is CENSORED, or has field names and is not FULL,
 * since those paths read it with !!.
 */
class BreachDetailsViewModel(
    val item: Item,
    private val items: ArrayList<Item>?,
    var breach: Breach,
    private val passwordRepository: PasswordRepository,
    val dispatcher: CoroutineDispatcher = Dispatchers.IO  // Runs the transformations (transformItemsToFieldResources, transformBreachToFieldResources)
): BaseViewModel() {

    /**
     * True only while checkPassword is waiting on the repository.
     */
    val isSearching: LiveValue<Boolean> = LiveValue(false)
    /**
     * Holds the error paired with the action that produced it; it is reset to null before each new
     * result.
     */
    val passwordResult: LiveValue<Pair<Result.Error, UiAction>> = LiveValue()
    /**
     * Set only on success, after being cleared, so a success from an earlier call is not left
     * showing after a later failure.
     */
    val uiAction: LiveValue<UiAction> = LiveValue()

    /**
     * Starts false, and each of the three init branches posts false again when it finishes.
     */
    val isProcessing = LiveValue(false)

    // UI modifiers
    val date = LiveValue(breach.date)
    /**
     * Like date, these capture values from the breach passed at construction; assigning a new
     * breach later does not refresh them.
     */
    val site = LiveValue(breach.site)
    val severity = LiveValue(breach.severity)

    // Fields leaked from this breach
    val fields = LiveValue<List<ItemizedBreachField>>()
    /**
     * Pairs of a string resource id and the icon FieldIcons.iconFor returns for it; non-empty only
     * for SEMI breaches.
     */
    val leakedFieldIds = LiveValue<List<Pair<Int, Int>>>()

    // Instructions to take after this breach
    val leakInstructions = LiveValue<List<LeakInstruction>>()

    /**
     * Receives numberofUnknownFields, which both transforms leave at its default of 0.
     */
    val count = LiveValue(0)

    /**
     * Posted true only in the CENSORED branch.
     */
    val isDone = LiveValue(false)
    private fun scope() = viewModelScope
    /**
     * Used to fill hidden card digits and to replace asterisks in masked values.
     */
    private val mask: String = "•"
    val isEditable = LiveValue(true)
    val isEnabled = LiveValue(true)

    /**
     * Processing starts as soon as the view model is built, so every constructor argument is read
     * right away.
     */
    init {
        scope().launch(dispatcher) {
            // Process the breach data in the background

            withContext(dispatcher) {
                // Process data if the breach lists its fields, else depending on the data type

                val breachFieldNames = breach.fields

                // A breach that lists any field takes this path whatever its data type; only a
                // breach with no fields is checked for CENSORED.
                if (breachFieldNames != null && breachFieldNames.isNotEmpty()) {
                    // The order of this list sets the display order and the item sort order; raw
                    // names such as cc_number are mapped to canonical names afterwards.
                    val expectedSiteFields =
                        listOf("email", "username", "password", "cc_number", "cc_type", "cc_bin", "cc_last_four", "cc_expiration", "cc_code", "passport_country", "passport_number",
                            "passport_issue_date", "passport_exp_date", "ssn", "ssn_last_four", "drivers_license", "national_id", "bank_number", "full_name", "dob", "phone",
                            "address_1", "address_2", "postal_code", "city", "state", "country", "geolocation")

                    // Format breach fields to a standard list of field names (in code terms) for later processing
                    val breachFields = breachFieldNames.map { it.normalizeFieldName() }

                    // Known fields come first in expectedSiteFields order, then unknown ones in
                    // their listed order; [password, email, hobby] becomes [email, password,
                    // hobby]. A known field appears once even if listed twice, but repeated
                    // unknown names are kept.
                    val breachFieldsNew = expectedSiteFields.filter { breachFields.contains(it) } + (breachFields - expectedSiteFields)

                    // Each pair is (source name, canonical name), e.g. (cc_bin, cc_credit_card),
                    // so several source names can feed one displayed field.
                    val webFields = breachFieldsNew.map {
                        Pair(it, it.canonicalFieldName())
                    }

                    // Maps each expected name to its position, e.g. email to 0 and password to 2,
                    // for ItemOrderComparator.
                    val defaultIndices = expectedSiteFields.withIndex().associate { (index, value) -> Pair(value, index) }

                    // Sort voucher items by the expected field order
                    val sortedItems = items?.sortedWith(ItemOrderComparator(defaultIndices))

                    // FULL breaches read values from breach.pii; every other type uses the items
                    // sorted by expected field order.
                    val resources = if (breach.breach_data_type == BreachDataType.FULL) {
                        // Full data so transform from site data
                        transformBreachToFieldResources(breach, webFields)
                    } else {
                        // Otherwise transform from voucher data
                        transformItemsToFieldResources(sortedItems!!)
                    }

                    // Holds instruction keys that are later turned into LeakInstruction objects.
                    val instructions = mutableListOf<String>()

                    // Create instructions based on leaked information
                    // First check whether the password is hashed or in plaintext
                    val plainText = breach.pii?.filter { it["meta"].toString().contains("plaintext") }
                    // True when some PII entry's meta map has a non-empty password_type other than
                    // "plaintext". plainText, by contrast, matches "plaintext" anywhere in the
                    // meta's string form.
                    val hashedPassword = breach.pii?.any {
                        val time = (it["meta"] as? Map<*, *>)?.get("password_type") as? String
                        time != "plaintext" && !time.isNullOrEmpty()
                    } == true

                    // True when at most one PII entry has a password key, and also when pii is
                    // null, because the size then falls back to 0.
                    val onePassword = (breach.pii?.filter { it.containsKey("password") }?.size ?: 0) <= 1

                    // "be_cautious" always ends up last in this list; the single-password key may
                    // be put in front of it at index 0.
                    val miscellaneous = mutableListOf("be_cautious")
                    // Add instructions for all types of leaked data
                    if (breach.breach_data_type != BreachDataType.SEMI) {
                        // Non-SEMI breaches get urgent password advice only when the site address
                        // is known and the breach is not a public paste.
                        if (!breach.site_address.isNullOrBlank() && !breach.is_public_paste) {
                            // Do this if the breach site address is known and the breach is not a public paste
                            when {
                                // Plaintext takes precedence over hashed, so when both exist every
                                // hashed password field is removed.
                                !plainText.isNullOrEmpty() -> {
                                    // Plaintext password requires urgent actions
                                    instructions.addAll(
                                        listOf(if (onePassword) "change_single_password_immediately" else "password_everywhere_immediately",
                                            "change_reused_password"))

                                    // Remove all hashed password entries
                                    resources.removePasswordFields()
                                }
                                // With only hashed passwords, one hashed field is kept to show
                                // that a password leaked.
                                hashedPassword -> {
                                    // Hashed password
                                    instructions.addAll(
                                        listOf("change_single_password_immediately", "change_reused_password"))

                                    // Keep only first hashed password entry at most
                                    resources.removePasswordFields(true)
                                }
                                else -> {
                                    // Nothing urgent found
                                    miscellaneous.add(0, "change_single_password_immediately")
                                }
                            }
                        } else {
                            // No site address or public paste

                            when {
                                // Several plaintext passwords give only
                                // "password_everywhere_immediately"; a single one gives the two
                                // more specific keys.
                                !plainText.isNullOrEmpty() -> {
                                    // Plaintext password data (no access to site though)
                                    instructions.addAll(
                                        if (onePassword) listOf("change_password_all_services", "dont_use_same_password")
                                        else listOf("password_everywhere_immediately"))

                                    // Remove all hashed password entries
                                    resources.removePasswordFields()
                                }
                                // Without site access, hashed passwords add no instruction and are
                                // all hidden.
                                hashedPassword ->
                                    // Do not show hashed passwords
                                    resources.removePasswordFields()
                            }
                        }

                    } else {
                        // Semi data: advise based on the voucher items
                        if (breachFieldNames.contains("password")) {
                            // A SEMI breach that leaked a password advises confirming the e-mail
                            // when an e-mail item exists, otherwise using unique passwords.
                            if (items?.find { it is EmailItem } != null) {
                                instructions.add("confirm_your_email")
                            } else {
                                instructions.add("always_use_unique_password")
                            }
                        }
                    }

                    // Canonical names without repeats; cc_bin and cc_last_four together give a
                    // single cc_credit_card.
                    val breachFieldsDistinct = webFields.map { it.second }.distinct()

                    val leakedFieldIds: List<Pair<Int, Int>> = if (breach.breach_data_type == BreachDataType.SEMI) {
                        // Canonical fields that no item covers are looked up by reflection as
                        // string resources named leaked_field_<name>; names without such a
                        // resource are dropped.
                        breachFieldsDistinct.filter { it !in items!!.map { it1 -> it1.typeString.canonicalFieldName() } }.mapNotNull {
                            try {
                                val id = R.string::class.java.getField("leaked_field_$it").getInt(null)
                                Pair(id, FieldIcons.iconFor(id, 0, null))
                            } catch (e: NoSuchFieldException) { null }
                        }
                    } else mutableListOf()

                    // Fields-specific instructions
                    val fieldInstructions = breachFieldsDistinct.map { it.fieldInstructions() }.flatten()

                    // Fields actions are appended to normal instructions
                    val allInstructions = (instructions + fieldInstructions + miscellaneous).distinct()

                    // Keys are deduplicated in the order general, per-field, then miscellaneous,
                    // so cc_expiration and cc_code add contact_card_issuer once. A key whose
                    // construction throws NoSuchFieldException is reported and skipped. The
                    // card-issuer instruction survives only if cc_credit_card, cc_expiration or
                    // cc_code leaked, so a breach with only cc_type loses it. The passport
                    // police-report instruction needs passport_number.
                    val leakInstructions = allInstructions
                        .mapNotNull {
                            try {
                                LeakInstruction(it)
                            } catch (e: NoSuchFieldException) {
                                ErrorReporter.report(this)
                                null
                            }
                        }
                        .filter { it.titleRes != R.string.leak_instructions_contact_card_issuer_title || listOf("cc_credit_card", "cc_expiration", "cc_code").any { it in breachFieldsDistinct } }
                        .filter { it.titleRes != R.string.leak_instructions_file_stolen_passport_police_report_title || "passport_number" in breachFieldsDistinct }

                    // Then, add instructions and resources to livedata and set normal UI state (loader off, UI on)
                    scope().launch(dispatcher) {
                        // Update different livedata
                        fields.postValue(resources.fields.toMutableList())
                        // Qualified because the local vals of the same name shadow these
                        // properties.
                        this@BreachDetailsViewModel.leakedFieldIds.postValue(leakedFieldIds)
                        // Always 0 here, since neither transform sets a count.
                        count.postValue(resources.numberofUnknownFields)
                        this@BreachDetailsViewModel.leakInstructions.postValue(leakInstructions)

                        isProcessing.postValue(false)
                    }
                } else if (breach.breach_data_type == BreachDataType.CENSORED) {
                    // Display actual breach fields
                    val resources = transformItemsToFieldResources(items!!)

                    // postValue is used because this runs on the background dispatcher rather than
                    // the main thread.
                    scope().launch(dispatcher) {
                        fields.postValue(resources.fields.toMutableList())
                        count.postValue(resources.numberofUnknownFields)
                        // An empty list still gets posted so observers receive a value.
                        leakInstructions.postValue(mutableListOf()) // Nothing specifically urgent, keep this empty and show just standard instructions

                        // Update different livedata
                        isProcessing.postValue(false)
                        // Only this branch marks the screen as done.
                        isDone.postValue(true)
                    }
                } else {
                    // A breach with no field names that is not CENSORED posts no fields or
                    // instructions.
                    scope().launch(dispatcher) {
                        // A breach with no field names that is not CENSORED has nothing to
                        // process, so the processing flag is cleared.
                        isProcessing.postValue(false)
                    }
                }
            }
        }
    }

    // Aggregated data required to populate the UI once everything has been processed
    data class BreachDataFieldResources(val fields: MutableList<ItemizedBreachField>, val numberofUnknownFields: Int = 0) {
        /**
         * By default every hashed password field is removed; with hashed = true all but the first
         * are removed, so three hashed entries leave one. Password fields whose isHashed is false
         * are never touched.
         */
        fun removePasswordFields(hashed: Boolean = false) {
            if (hashed) {
                // Only keep first hashed password field, the others are redundant
                fields.removeAll(fields.filter { isHashedPasswordField(it) }.drop(1))
                return
            }
            fields.removeAll(::isHashedPasswordField)
        }

        /**
         * A field counts only when it is both hashed and named password.
         */
        private fun isHashedPasswordField(field: ItemizedBreachField) = field.isHashed && field.fieldName == "password"
    }

    /**
     * For each canonical name, it gathers values from every PII entry that has any of the source
     * names mapped to it. Card and SSN values are rebuilt from the source keys, while other fields
     * are read under their canonical name.
     */
    fun transformBreachToFieldResources(breach: Breach, oldFields: List<Pair<String, String>>): BreachDataFieldResources {
        val breachFields = oldFields.map { it.second }.distinct().flatMap { field ->
            try {
                // Source field names that map to this field
                val possibleFields = oldFields.filter { it.second == field }.map { it.first }

                // Values of this field from every PII entry that contains any of the source fields
                val answers = breach.pii?.filter { pii ->
                    possibleFields.map { pii[it] }.filter { it != null }.size > 0
                }?.flatMap { pii ->
                    val answer = pii[field]
                    // Each case yields (value, isHashed) pairs; only the password case can set
                    // isHashed to true.
                    when {
                        // A geolocation list gives one value per element.
                        field == "geolocation" && answer is ArrayList<*> ->
                            // Geolocation may come as a list of values
                            answer.map { Pair(it.toString(), false) }
                        // isHashed is true only when meta exists and its text lacks "plaintext";
                        // with no meta, null == false is false, so the value is treated as not
                        // hashed.
                        field == "password" ->
                            listOf(Pair(answer.toString(), pii["meta"]?.toString()?.contains("plaintext") == false))
                        // Starts from 16 mask characters.
                        field == "cc_credit_card" -> {
                            var cardString = mask.repeat(16)

                            pii["cc_bin"]?.toString()?.let {
                                // The BIN overwrites the leading mask characters: "123456" gives
                                // "123456" followed by ten masks.
                                cardString = it + cardString.drop(it.length)
                            }

                            pii["cc_last_four"]?.toString()?.let {
                                // The last four then replace the final four masks, giving
                                // "123456", six masks, "1234".
                                cardString = cardString.dropLast(4) + it
                            }

                            listOf(Pair(cardString, false))
                        }
                        // ssn_last_four "1234" becomes seven masks plus "1234"; a national_id
                        // keeps its own length with asterisks masked. One entry can add both.
                        field == "ssn_last_four" -> listOfNotNull(
                            pii["ssn_last_four"]?.toString()?.let {
                                // Replace asterisks and add new placeholders
                                Pair(mask.repeat(7) + it.replace("*", mask), false)
                            },
                            pii["national_id"]?.toString()?.let {
                                // Same, without the added placeholders
                                Pair(it.replace("*", mask), false)
                            })
                        else -> listOf(Pair(answer.toString(), false))
                    }
                }?.distinct()

                // A null pii list yields one field holding only its name; an empty list yields no
                // field at all.
                if (answers == null) {
                    listOf(ItemizedBreachField(field))
                } else {
                    // The first and last flags are found by equality, which picks out single
                    // positions because answers has no repeats.
                    answers.map { pair ->
                        // Field name, value, is first value, is hashed, is last value, value count
                        ItemizedBreachField(
                            field,
                            pair.first,
                            pair == answers.first(),
                            pair.second,
                            pair == answers.last(),
                            answers.size)
                    }
                }
            } catch (e: NoSuchFieldException) {
                // A field that throws NoSuchFieldException is reported and contributes nothing.
                ErrorReporter.report(this)
                emptyList()
            }
        }

        // numberofUnknownFields is left at its default of 0.
        return BreachDataFieldResources(breachFields.distinct().toMutableList())
    }

    /**
     * EmailItem shows its address; any other item is cast to OtherPiiItem, so another Item type
     * throws ClassCastException. Each field has a count of 1.
     */
    private fun transformItemsToFieldResources(fields: List<Item>): BreachDataFieldResources {
        return BreachDataFieldResources(fields.mapNotNull {
            val answer = if (it is EmailItem) it.email_addr else (it as OtherPiiItem).displayValue.replace("*", mask)
            try {
                ItemizedBreachField(it.typeString.canonicalFieldName(), answer, count = 1)
            } catch (e: NoSuchFieldException) { null }
        }.toMutableList())
    }

    // Instructions for a single canonical field name
    fun String.fieldInstructions(): List<String> {
        // Keys here feed LeakInstruction; names not listed give no instructions.
        return when (this) {
            "cc_credit_card" -> listOf("contact_card_issuer", "keep_an_eye")
            "cc_expiration" -> listOf("contact_card_issuer", "keep_an_eye")
            "cc_type" -> listOf("contact_card_issuer", "keep_an_eye")
            "cc_code" -> listOf("contact_card_issuer", "keep_an_eye")
            "bank_number" -> listOf("keep_eye_on_account")
            "address_1" -> listOf("do_not_provide_address")
            "address_2" -> listOf("do_not_provide_address")
            "country" -> listOf("do_not_provide_address")
            "state" -> listOf("do_not_provide_address")
            "city" -> listOf("do_not_provide_address")
            "postal_code" -> listOf("do_not_provide_address")
            "geolocation" -> listOf("do_not_provide_address")
            "dob" -> listOf("do_not_provide_birthdate")
            "phone" -> listOf("contact_sim_card_provider", "remove_phone_number", "use_other_authentication")
            "drivers_license" -> listOf("driving_license_police_report", "driving_license_inform_bank")
            "passport_country" -> listOf("file_stolen_passport_police_report", "do_not_provide_passport_detail")
            "passport_number" -> listOf("file_stolen_passport_police_report", "do_not_provide_passport_detail")
            "passport_issue_date" -> listOf("file_stolen_passport_police_report", "do_not_provide_passport_detail")
            "passport_exp_date" -> listOf("file_stolen_passport_police_report", "do_not_provide_passport_detail")
            "ssn_last_four" -> listOf("ssn_police_report", "inform_bank")
            else -> emptyList()
        }
    }

    /**
     * Lowercases and strips everything except letters, digits and underscores: "Credit-Card
     * Number" becomes "creditcardnumber".
     */
    private fun String.normalizeFieldName() = this.lowercase(Locale.getDefault()).filter { it == '_' || it.isLetterOrDigit() }
    /**
     * Folds several source names into one display name; any other name maps to itself.
     */
    fun String.canonicalFieldName(): String {
        return when (this) {
            "cc_bin" -> "cc_credit_card"
            "cc_number" -> "cc_credit_card"
            "cc_last_four" -> "cc_credit_card"
            "ssn" -> "ssn_last_four"
            "national_id" -> "ssn_last_four"
            else -> this
        }
    }

    /**
     * Runs in viewModelScope without a dispatcher argument, so setValue is called on the main
     * thread. Both outputs are cleared first; a result that is neither Error nor Success leaves
     * both null.
     */
    fun checkPassword(password: String) {
        scope().launch {
            isSearching.setValue(true)

            // Suspends until the repository returns, while isSearching stays true.
            val result = passwordRepository.api.resendConfirmation(password)

            uiAction.setValue(null)
            passwordResult.setValue(null)

            when (result) {
                is Result.Error -> passwordResult.setValue(Pair(result, UiAction.RESEND_CONFIRMATION))
                // The confirmation was sent
                is Result.Success -> uiAction.setValue(UiAction.RESEND_CONFIRMATION)
                else -> {}
            }

            isSearching.setValue(false)
        }
    }
}
