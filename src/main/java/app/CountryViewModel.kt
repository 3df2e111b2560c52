/*
 * Holds the state for a screen where the user picks a country and submits an email or phone value
 * to be checked. The country list is built lazily from a raw JSON resource into alphabetic section
 * headers and CountryData rows. onSubmit validates the input locally and only calls the repository
 * when validation returns InputState.Text. The repository result then drives isLoading, isError
 * with errorMessage, resultEvent, and for coded rejections, validationState.
 */
package app

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.Result.Error
import app.Result.Response
import app.Result.Response.Failure.Rejected
import com.google.gson.Gson
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModel as BaseViewModel
import o.SensitiveDataType
import o.SensitiveDataValidator as InputValidator

class CountryViewModel(
    private val repository: CountryRepository,
    private val validator: InputValidator,
    private val context: Context,
) : BaseViewModel() {

    /**
     * isLoading is true only while the coroutine in onSubmit runs.
     */
    val isLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    val isError: MutableLiveData<Boolean> = MutableLiveData(false)
    val resultEvent: MutableLiveData<Response> = MutableLiveData()

    val selectedCountry: MutableLiveData<CountryData> = MutableLiveData()
    /**
     * PHONE makes onSubmit prepend the selected dial code, and the value also picks the validator
     * rule.
     */
    var inputType: SensitiveDataType = SensitiveDataType.EMAIL
    /**
     * errorMessage is set only by Error results and is never cleared here.
     */
    var errorMessage: String = ""
    val validationState: MutableLiveData<InputState> = MutableLiveData(InputState.Text(""))

    interface CountryListElement
    data class CountryListItemHeader(val header: String) : CountryListElement
    data class CountryData(
        val englishName: String,
        val nativeName: String,
        val countryCode: String,
        val dialCode: String,
        private val order: Int?,
        private val areaCodes: List<String>,
    ) : CountryListElement {
        companion object {
            @JvmStatic
            fun flagEmoji(countryCode: String): String {
                // These offsets shift 'A' onto the first regional indicator symbol. For "US", 'U'
                // (0x55) gives 0x55 - 0x41 + 0x1F1E6 = 0x1F1FA, so the two symbols render as one
                // flag.
                val flagOffset = 0x1F1E6
                val asciiOffset = 0x41

                // Only the first two code points are read, so the code must be at least two
                // characters long and in uppercase A to Z.
                val firstChar = Character.codePointAt(countryCode, 0) - asciiOffset + flagOffset
                val secondChar = Character.codePointAt(countryCode, 1) - asciiOffset + flagOffset

                return String(Character.toChars(firstChar)) + String(Character.toChars(secondChar))
            }
        }
    }

    private fun loadCountries(): List<CountryListElement> {
        // Each JSON row is [name, code, dial, optional order, optional area codes]. Gson reads
        // untyped numbers as Double, which is why the order is cast to Double below.
        val jsonString = context.resources.openRawResource(R.raw.countrydata)
            .bufferedReader().use { it.readText() }
        val rawData = Gson().fromJson(jsonString, Array<Array<Any>>::class.java)

        // Letter of the last emitted section header, shared across all countries
        var previousHeader: Char? = null
        // Each row yields either a CountryData alone or a header followed by it.
        return rawData.flatMap { country ->
            val rawName = (country[0] as String).trim()
            // A name like "English (Native)" is split at its trailing parenthesised part
            val (englishName, nativeName) = if (rawName.last() == ')') {
                // The loop scans backwards and counts parentheses until they balance at the
                // matching '('. For "Foo (Bar)", index stops at 4, which gives "Foo" and "Bar".
                var openedParens = 0
                var index = rawName.length - 1
                while (index >= 0) {
                    if (rawName[index] == ')') openedParens++
                    if (rawName[index] == '(') openedParens--
                    if (openedParens == 0) break
                    index--
                }
                val englishNam = rawName.substring(0, index - 1).trim()
                val nativeNam = rawName.substring(index + 1, rawName.length - 1).trim()
                listOf(englishNam, nativeNam)
            } else {
                listOf(rawName, rawName)
            }
            val (_englishName, _nativeName) = englishName to nativeName

            val _countryCode = (country[1] as String).uppercase()

            val list = mutableListOf<CountryListElement>()
            // A header is added whenever the first letter differs from the previous one. Letters
            // appear once only if the rows are grouped by first letter.
            if (previousHeader == null || previousHeader != _englishName.first()) {
                previousHeader = _englishName.uppercase().first()
                list.add(CountryListItemHeader(previousHeader.toString()))
            }

            val _dialCode = "+${country[2]!! as String}"
            val _order = if (country.size > 3) (country[3] as Double).toInt() else null
            val _areaCodes = if (country.size > 4) (country[4] as List<String>) else emptyList()
            list.add(CountryData(_englishName, _nativeName, _countryCode, _dialCode, _order, _areaCodes))
            list
        }
    }

    /**
     * The resource is parsed on the first countries.value access, and the result is reused after
     * that.
     */
    val countries = lazy { loadCountries() }
    val input: MutableLiveData<String> = MutableLiveData("")
    /**
     * This exposes input read-only, and onSubmit reads it through this view.
     */
    val inputText: LiveData<String> = input

    fun onSubmit() {
        // With dial code "+44" and input "7700", the value validated and sent is "+447700".
        val inputToValidate = if (inputType == SensitiveDataType.PHONE) {
            "${selectedCountry.value!!.dialCode}${inputText.value!!}"
        } else {
            inputText.value!!
        }

        // Any non-Text state stops here and no request is made.
        validationState.value = validator.validate(inputToValidate, inputType)

        (validationState.value!! as? InputState.Text)?.let { state ->
            viewModelScope.launch {
                isLoading.value = true

                // The request runs in viewModelScope, so it is cancelled when the ViewModel is
                // cleared.
                val result = repository.checkInput(state.value, inputType)

                // The flags are reset only after the call returns, so observers see the previous
                // result until the new one arrives.
                isError.value = false
                resultEvent.value = null

                when (result) {
                    is Error<*> -> {
                        errorMessage = result.message as String
                        isError.value = true
                    }
                    is Response -> {
                        // Only a Rejected response with a non-null code changes validationState,
                        // and unknown codes reset it to empty text.
                        if (result is Rejected) {
                            result.code?.let { code ->
                                val limits = validator.ruleFor(inputType)
                                validationState.value = when (code) {
                                    "item_too_short" -> InputState.Error.ItemTooShort(limits.minLength)
                                    "item_too_long" -> InputState.Error.ItemTooLong(limits.maxLength)
                                    "item_unsupported_char" -> InputState.Error.UnsupportedChar
                                    "invalid_input_params" -> InputState.Error.InvalidParams
                                    "invalid_email_addr" -> InputState.Error.InvalidEmail
                                    "item_already_monitored" -> InputState.Error.AlreadyMonitored
                                    else -> InputState.Text("")
                                }
                            }
                        }

                        // Every Response, including a Rejected one, is emitted.
                        resultEvent.value = result
                    }
                }
                isLoading.value = false
            }
        }
    }
}
